/*
 * Shows the device's free RAM and a row of buttons, each of which opens another screen and closes
 * this one. onCreate inflates the layout, registers this activity as the click listener for all
 * six buttons, and fills the RAM text through freerb. onClick drops taps that come within one
 * second of the last accepted tap, then picks a target by view id. Every target except the finish
 * button is started with NEW_TASK and CLEAR_TOP before finish(). On KitKat and later, onCreate
 * also stores the application context in a static field of ContextUtil.
 */
package com.dalvolix.best.cleaner.accelerator.after;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.BS.BsOptActi;
import com.dalvolix.best.cleaner.accelerator.CC.CCActivity;
import com.dalvolix.best.cleaner.accelerator.CD.CDMain;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;
import com.dalvolix.best.cleaner.accelerator.util.ContextUtil;

import java.text.DecimalFormat;

public class RBWidAfter extends AppCompatActivity implements android.view.View.OnClickListener {

    /**
     * Elapsed-realtime of the last accepted click. Starting at 0 lets the first tap through once
     * the device has been up for a second.
     */
    private long mLastClickTime = 0;
    LinearLayout finishButton;
    ImageView powerButton;
    ImageView ccButton;
    ImageView bsButton;
    ImageView cdButton;
    /**
     * Formatted form of availMem. Only freerb writes it, and it is not shown on screen.
     */
    String availableMemory;
    LinearLayout homeButton;
    TextView ramTextView;

    private void checkTimeParity(long j) {
        long remainder = j % 2L;
    }

    /**
     * Reads ActivityManager's memory info and shows availMem in units of 1024 MiB. The update is
     * skipped when the layout has no tx_ram_rbwidg view.
     */
    private void freerb() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        availableMemory = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        // Bytes to mebibytes in double arithmetic: availMem 3,000,000 gives 2.86.
        double availableMegs = (double) memoryInfo.availMem / 1048576;
        // The resource string is appended to the pattern, so it prints after the two-decimal
        // number as the format's suffix.
        DecimalFormat decimalFormat = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now_titan));
        if (ramTextView != null) {
            // Continuing the example, 2.86 / 1024 is about 0.0028 and prints as 0.00 followed by
            // the suffix.
            ramTextView.setText(decimalFormat.format(availableMegs / 1024));
        }
    }

    /**
     * Picks the clean screen by API level: CCActivity below KitKat, JunkCleanActivity from KitKat
     * on. Either way this activity finishes.
     */
    private void openCleanActi() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(this, CCActivity.class);
            // The same flags every button here uses.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            intent = new Intent(this, JunkCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Debounce: if the last accepted tap was at 5,000 ms, a tap at 5,600 is ignored and one at
        // 6,000 passes. The timestamp is updated before dispatch, so a second tap during a screen
        // launch is dropped. Unknown ids also use up the window.
        if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 1000) {
            this.mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent;
            switch (view.getId()) {
                case R.id.btn_power_rbwidg:
                    intent = new Intent(this, RBActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                case R.id.btn_cc_rbwidg:
                    openCleanActi();
                    return;
                case R.id.btn_cd_rbwidg:
                    intent = new Intent(this, CDMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                case R.id.btn_bs_rbwidg:
                    intent = new Intent(this, BsOptActi.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    checkTimeParity(System.currentTimeMillis());
                    finish();
                    return;
                case R.id.btn_home_rbwidg:
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                // Closes without starting anything.
                case R.id.btn_finish_rbwidg:
                    checkTimeParity(System.currentTimeMillis());
                    finish();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rb_widg_after);
        finishButton = (LinearLayout) findViewById(R.id.btn_finish_rbwidg);
        powerButton = (ImageView) findViewById(R.id.btn_power_rbwidg);
        ccButton = (ImageView) findViewById(R.id.btn_cc_rbwidg);
        bsButton = (ImageView) findViewById(R.id.btn_bs_rbwidg);
        cdButton = (ImageView) findViewById(R.id.btn_cd_rbwidg);
        homeButton = (LinearLayout) findViewById(R.id.btn_home_rbwidg);
        finishButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        ccButton.setOnClickListener(this);
        bsButton.setOnClickListener(this);
        cdButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        // This must be assigned before freerb below, or its null check would skip the RAM text.
        ramTextView = (TextView) findViewById(R.id.tx_ram_rbwidg);
        // The Up arrow is handled by onSupportNavigateUp, which just finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        freerb();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applies from KitKat on, the same levels at which openCleanActi opens
            // JunkCleanActivity.
            ContextUtil.sApplicationContext = getApplicationContext();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
