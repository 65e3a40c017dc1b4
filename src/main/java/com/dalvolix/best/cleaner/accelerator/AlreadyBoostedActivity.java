/*
 * Full-screen result screen that can show free RAM, a native ad with a Pro card for
 * non-subscribers, and a rate-us row. onCreate binds all views first, because freerb and the ad
 * call write into them. The rating bar routes users by score and counts each rating on the current
 * User.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.activity.SupportActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.model.User;

import java.text.DecimalFormat;

public class AlreadyBoostedActivity extends AppCompatActivity {

    private LinearLayout flNative, llRateUs;
    private CardView cvGetPro;
    private Button btnGetPro;
    private RatingBar ratingBar;
    private ImageView btnOk;
    private TextView tvRAM;

    /**
     * Reads available memory from ActivityManager and writes it to tvRAM in gibibytes.
     */
    private void freerb() {
        String st;
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        // Bytes to mebibytes, kept as a double so the fraction is not dropped.
        double availableMegs = mi.availMem / 1048576d;
        st = Formatter.formatFileSize(getBaseContext(), mi.availMem);

        // Appending the string resource makes it a literal suffix after the two-decimal number,
        // provided it holds no DecimalFormat pattern characters.
        DecimalFormat df = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now_titan));
        // Example: availMem 2,117,152,000 gives 2019.07, then 2019.07/1024 ≈ 1.97 as shown.
        tvRAM.setText(df.format(availableMegs / 1024));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_already_boosted_activity);

        flNative = findViewById(R.id.flNative);
        cvGetPro = findViewById(R.id.cvGetPro_titan);
        btnOk = findViewById(R.id.btn_ok);
        ratingBar = findViewById(R.id.ratingBar_titan);
        btnGetPro = findViewById(R.id.btnGetPro_titan);
        llRateUs = findViewById(R.id.llRateUs_titan);
        tvRAM = findViewById(R.id.textView3_titan);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The RAM figure is written only when the extra equals "RAM"; a missing or different id
        // leaves tvRAM with its layout text.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            if (id.equals("RAM")) {
                freerb();
            }
        }

        // Non-subscribers get a native ad in flNative and a visible Pro card; for subscribers both
        // keep their layout state.
        if (!BillingHelper.isSubscriber()) {
            AdHelper.addNativeWidgetAdmob(flNative);
            cvGetPro.setVisibility(View.VISIBLE);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser skips changes made in code. A rating above 3, such as 3.5, opens the
                // store page; 3 or less opens SupportActivity.
                if (fromUser) {
                    if (rating > 3) {
                        String uri = "https://play.google.com/store/apps/details?id=" + App.getContext().getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(uri));
                        startActivity(i);
                    } else {
                        startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                    }
                    // The counter is incremented, persisted, and written back to App so later
                    // reads see it.
                    User user = App.getCurrentUser();
                    user.setRateUsClicked(App.getCurrentUser().getRateUsClicked() + 1);
                    user.saveRateUsClicked();
                    App.setCurrentUser(user);
                }
            }

        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnGetPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlreadyBoostedActivity.this, ProActivity.class));
            }
        });

        // Decided once per onCreate: a count of 5 still shows the row and 6 hides it. A rating
        // made now takes effect only the next time the screen opens.
        if (App.getCurrentUser().getRateUsClicked() <= 5) {
            llRateUs.setVisibility(View.VISIBLE);
        } else {
            llRateUs.setVisibility(View.GONE);
        }

    }
}
