/*
 * Shows the battery-saver result screen with shortcuts to system settings. On each start, it hides
 * the Wi-Fi and mobile-data rows and shows the row for the connected network type again. It also
 * shows or hides the Bluetooth row by adapter state. One debounced onClick maps each button to a
 * settings screen, and the OK image finishes only this activity. The back key and up navigation
 * instead start the main activity with clear-top and new-task flags and finish this one.
 * Non-subscribers see a native ad in the frame.
 */
package com.dalvolix.best.cleaner.accelerator.BS;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

public class BSResult extends AppCompatActivity implements View.OnClickListener {
    Button displaySettingsButton;
    Button displaySettingsButtonB;
    Button bluetoothButton;
    Button wifiButton;
    Button mobileDataButton;
    Button batteryUsageButton;
    LinearLayout bluetoothLayout;
    LinearLayout mobileDataLayout;
    LinearLayout wifiLayout;
    LinearLayout mainLayout;
    ImageView okButton;
    Animation fadeAnimation;
    Animation transAnimation;
    FrameLayout adContainer;
    private long mLastClickTime = 0;
    public static final String TAG = "Battery Saver";
    /**
     * Static, so the value outlives any one instance. It is assigned only while a network is
     * connected and read straight after within checkNetworkConnection.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;

    /**
     * With no adapter at all, the Bluetooth row keeps whatever visibility it already had.
     */
    private void checkBluetooth() {

        if (BluetoothAdapter.getDefaultAdapter() != null) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled() == true) {
                bluetoothLayout.setVisibility(View.VISIBLE);
            } else {
                bluetoothLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Both rows start hidden, so with no connected network both stay hidden. Example: active Wi-Fi
     * shows only the Wi-Fi row, and active mobile data shows only the mobile row.
     */
    private void checkNetworkConnection() {
        wifiLayout.setVisibility(View.GONE);
        mobileDataLayout.setVisibility(View.GONE);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            wifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if (wifiConnected == true) {
                wifiLayout.setVisibility(View.VISIBLE);
                if (mobileConnected == true) {
                    mobileDataLayout.setVisibility(View.VISIBLE);
                }
            } else if (mobileConnected == true) {
                mobileDataLayout.setVisibility(View.VISIBLE);
            } else {
                wifiLayout.setVisibility(View.GONE);
                mobileDataLayout.setVisibility(View.GONE);
            }
        }
    }

    private void OpensettingsMobileData() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Opens the data-usage screen by explicit component name. A device whose Settings app has
        // no such activity throws ActivityNotFoundException; the tap then opens nothing.
        ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity");
        intent.setComponent(cn);
        // NEW_TASK starts the settings screen as a new task rather than inside this activity's
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void Opensettingsbluetooth() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void Opensettingsdisplay() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);

    }

    private void Opensettingswifi() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Same one-second debounce as the battery main screen: taps closer than 1000 ms to the
        // last accepted one are dropped.
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Both display-settings buttons lead to the same screen.
            case R.id.btn_display_settings_bb_psr_titan:
                Opensettingsdisplay();
                break;
            case R.id.btn_btryusage_bsr_titan:
                startActivity(new Intent(
                        Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case R.id.btn_wifi_set_psr:
                Opensettingswifi();
                break;
            case R.id.btn_mobile_data_psr_titan:
                OpensettingsMobileData();
                break;
            case R.id.btn_display_settings_aa_ps:
                Opensettingsdisplay();
                break;
            case R.id.btn_bluetooth_set_psr_titan:
                Opensettingsbluetooth();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_bs_result);

        adContainer = findViewById(R.id.flNative);
        if (!BillingHelper.isSubscriber()) {
            // Unlike the battery main screen, non-subscribers here always get the native widget
            // ad.
            AdHelper.addNativeWidgetAdmob(adContainer);
        }
        displaySettingsButton = (Button) findViewById(R.id.btn_display_settings_aa_ps);
        displaySettingsButtonB = (Button) findViewById(R.id.btn_display_settings_bb_psr_titan);
        bluetoothButton = (Button) findViewById(R.id.btn_bluetooth_set_psr_titan);
        wifiButton = (Button) findViewById(R.id.btn_wifi_set_psr);
        mobileDataButton = (Button) findViewById(R.id.btn_mobile_data_psr_titan);
        batteryUsageButton = (Button) findViewById(R.id.btn_btryusage_bsr_titan);
        // The OK control is an image view; its own listener is set at the end of onCreate rather
        // than routed through onClick.
        okButton = (ImageView) findViewById(R.id.btnOk);
        displaySettingsButton.setOnClickListener(this);
        displaySettingsButtonB.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        mobileDataButton.setOnClickListener(this);
        batteryUsageButton.setOnClickListener(this);
        bluetoothLayout = (LinearLayout) findViewById(R.id.layout_bluetooth_psr_titan);
        mobileDataLayout = (LinearLayout) findViewById(R.id.layout_mobiledata_psr_titan);
        wifiLayout = (LinearLayout) findViewById(R.id.layout_wifi_psr_titan);


        mainLayout = (LinearLayout) findViewById(R.id.layout_main_psr_titan);
        // The main layout's entry animation starts as soon as the view is built.
        transAnimation = AnimationUtils.loadAnimation(this,
                R.anim.trans_main_layout);
        mainLayout.startAnimation(transAnimation);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Wraps the current action bar title in a span so it is drawn white.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        Drawable upArrow = getResources().getDrawable(
                R.drawable.ic_arrow_back_white_foreground);
        upArrow.setColorFilter(getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // OK just finishes, returning to the activity below, unlike back and up, which jump to the
        // main activity.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the main activity rather than the previous screen, and the event
        // still reaches the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mainIntent = new Intent(BSResult.this,
                    MainActivity.class);
            // CLEAR_TOP, with a main activity already in the task, removes the activities above
            // it, so the screens passed through on the way here leave the back stack.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation matches the back key; returning true marks it handled.
        Intent mainIntent = new Intent(BSResult.this,
                MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
        return true;
    }

    @Override
    public void onStart() {
        // Runs on every start, so returning from Wi-Fi or Bluetooth settings refreshes the rows.
        super.onStart();
        checkNetworkConnection();
        checkBluetooth();

    }

}
