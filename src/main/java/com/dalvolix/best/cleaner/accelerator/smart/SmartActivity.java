/*
 * Serves as a hub of tappable rows, each launching another screen of the app, plus a back button.
 * onCreate inflates the layout, looks up ten LinearLayout rows and one ImageButton, and registers
 * the activity as the listener for all eleven, so every tap arrives at onClick. There a single
 * mLastClickTime guard ignores any tap within a second of the last accepted one. A switch on the
 * view id then starts the matching activity or, for the back button, finishes this one.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.wallpaperadviser.WallpaperAdviserActivity;

public class SmartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Row containers that act as buttons; each is read only in onCreate to attach the shared
     * listener.
     */
    LinearLayout dsLayout;
    LinearLayout lockLayout;
    LinearLayout wallpaperLayout;
    LinearLayout batteryPercLayout;
    LinearLayout limitLayout;
    LinearLayout ccLayout;
    LinearLayout backupLayout;
    LinearLayout testingLayout;
    LinearLayout rbLayout;
    LinearLayout psLayout;
    ImageButton backButton;

    /**
     * Elapsed-realtime of the last accepted tap, shared by all eleven views, so an accepted tap on
     * any view blocks taps on every other view for a second.
     */
    private long mLastClickTime = 0;

    public SmartActivity() {
    }

    @Override
    public void onClick(View view) {

        // For example, after a tap accepted at 10000 ms, a tap on another row at 10400 ms gives
        // 400 < 1000 and returns. Dropped taps do not move the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // Ids absent from the switch fall through without action. btn_ly_ds_smarty and
        // btn_ly_wallp_smarty both open ApMActivity, while btn_ly_lock_smarty opens
        // WallpaperAdviserActivity.
        switch (view.getId()) {
            case R.id.btn_ly_ds_smarty:
                startActivity(new Intent(this, ApMActivity.class));
                break;
            case R.id.btn_ly_lock_smarty:
                startActivity(new Intent(this, WallpaperAdviserActivity.class));
                break;
            case R.id.btn_ly_wallp_smarty:
                startActivity(new Intent(this, ApMActivity.class));
                break;
            case R.id.btn_ly_batteryperc_smarty:
                startActivity(new Intent(this, BatteryUsageSmartActiviry.class));
                break;
            case R.id.btn_ly_limit_smarty:
                startActivity(new Intent(this, NetworkLimitSmartActivity.class));
                break;
            case R.id.btn_ly_cc_smarty:
                startActivity(new Intent(this, CCjActivity.class));
                break;
            case R.id.btn_ly_backup_smarty:
                startActivity(new Intent(this, AppShareMain.class));
                break;
            case R.id.btn_ly_testing_smarty:
                startActivity(new Intent(this, DTMain.class));
                break;
            case R.id.btn_ly_rb_smarty:
                startActivity(new Intent(this, RBActivity.class));
                break;
            case R.id.btn_ly_ps_smarty:
                startActivity(new Intent(this, BSMain.class));
                break;
            // The back button ends this activity instead of starting another, popping it off the
            // back stack.
            case R.id.ibBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart);

        // The casts assume the layout declares these ids as LinearLayout and ImageButton; a
        // mismatch would throw ClassCastException here.
        dsLayout = (LinearLayout) findViewById(R.id.btn_ly_ds_smarty);
        lockLayout = (LinearLayout) findViewById(R.id.btn_ly_lock_smarty);
        wallpaperLayout = (LinearLayout) findViewById(R.id.btn_ly_wallp_smarty);
        batteryPercLayout = (LinearLayout) findViewById(R.id.btn_ly_batteryperc_smarty);
        limitLayout = (LinearLayout) findViewById(R.id.btn_ly_limit_smarty);
        ccLayout = (LinearLayout) findViewById(R.id.btn_ly_cc_smarty);
        backupLayout = (LinearLayout) findViewById(R.id.btn_ly_backup_smarty);
        testingLayout = (LinearLayout) findViewById(R.id.btn_ly_testing_smarty);
        rbLayout = (LinearLayout) findViewById(R.id.btn_ly_rb_smarty);
        psLayout = (LinearLayout) findViewById(R.id.btn_ly_ps_smarty);
        backButton = (ImageButton)findViewById(R.id.ibBack);


        // All eleven views share this activity as their listener, which is what lets one debounce
        // field cover them all.
        dsLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
        batteryPercLayout.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        testingLayout.setOnClickListener(this);
        rbLayout.setOnClickListener(this);
        psLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Maps the action bar's up arrow to back, finishing this screen; returning true marks the
        // navigation as handled.
        super.onBackPressed();
        return true;
    }
}
