/*
 * Shows a menu screen of tool tiles. onCreate finds each tile by id and registers this activity as
 * the one click listener for all of them; it also hides the task manager tile on newer Android
 * versions and shows a native ad only to non-subscribers. onClick allows one tap per second, then
 * maps the view id to an activity to start, to the store listing, or to finishing this screen. The
 * home tile and the hardware back key both reopen MainActivity with clear-top flags and finish
 * this screen, while the action bar up arrow only finishes it.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvolix.best.cleaner.accelerator.Antivirus.ScanProgress;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.dinfo.DInfoActivity;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.MemoryCleanActivity;

public class SDActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout deviceTestingLayout;
    LinearLayout taskManagerLayout;
    LinearLayout boosterLayout;
    LinearLayout uninstallerLayout;
    LinearLayout deviceInfoLayout;
    LinearLayout statusLayout;
    LinearLayout batteryInfoLayout;
    RelativeLayout appsShareLayout;
    LinearLayout batterySaverLayout;
    LinearLayout homeLayout;
    LinearLayout pranksLayout;
    ImageView okImage;
    FrameLayout flNativeAd;
    FrameLayout flNativeFbAd;
    /**
     * Uptime in ms of the last accepted click; 0 means none yet, so the first click passes once
     * uptime is at least 1000 ms.
     */
    private long mLastClickTime = 0;
    private Button cmdScan;
    private Button cmdScanFiles;

    private void checkTimeParity(long input) {
        long status = input % 2;
    }

    /**
     * Tries the store app's market URI first. If no activity can handle it, startActivity throws
     * ActivityNotFoundException and the same listing is opened through a web URL instead.
     */
    private void openPrankAppListing() {
        try {
            Intent i = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.love.prank"));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.love.prank")));
        }
    }

    @Override
    public void onClick(View v) {
        // One throttle shared by every tile: a click less than 1000 ms after the last accepted one
        // is dropped. For example, accepted at 5000, dropped at 5600 (600 < 1000), accepted at
        // 6100 (1100). Dropped clicks do not move the timestamp, so fast tapping cannot stretch
        // the block.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Ids with no matching case do nothing, but the click has already been counted for the
        // throttle.
        switch (v.getId()) {
            case R.id.cmdScan_titan:
                Intent intent = new Intent(this, ScanProgress.class);
                // Both scan buttons open the same screen; the only difference is the slot extra,
                // which carries the clicked button's id.
                intent.putExtra("slot", v.getId());
                startActivity(intent);
                break;
            case R.id.cmdScanFiles_titan:
                Intent intents = new Intent(this, ScanProgress.class);
                intents.putExtra("slot", v.getId());
                startActivity(intents);
                break;
            case R.id.btn_task_manager_sdone:
                startActivity(new Intent(this, MemoryCleanActivity.class));
                break;
            case R.id.btn_booster_sdone:
                startActivity(new Intent(this, RBActivity.class));
                break;
            case R.id.btn_uninstaller_sdone:
                startActivity(new Intent(this, ApMActivity.class));
                break;
            case R.id.btn_device_info_sdone:
                startActivity(new Intent(this, DInfoActivity.class));
                break;
            case R.id.btn_battery_saver_sdone:
                startActivity(new Intent(this, BSMain.class));
                break;
            case R.id.btn_device_testing_sdone:
                startActivity(new Intent(this, DTMain.class));
                break;
            case R.id.btn_home_sdone:
                Intent intentHome = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task
                // instead of stacking another copy, and finishing here keeps this screen from
                // being returned to.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                finish();
                break;
            case R.id.btn_apps_share_sdone:
                startActivity(new Intent(this, AppShareMain.class));
                break;
            case R.id.btn_status_sdone:
                startActivity(new Intent(this, CCjActivity.class));
                break;
            case R.id.btn_battery_info_sdone:
                startActivity(new Intent(this, BatteryActivity.class));
                break;
            // btn_ok is the ImageView okImage rather than a tile; it only closes this screen.
            case R.id.btn_ok:
                finish();
                break;
            case R.id.btn_pranks_sd:
                openPrankAppListing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);

        // getSupportActionBar is used without a null check, so the activity's theme must provide
        // an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Wraps the current title in a span covering its full length so it draws white whatever
        // the theme's title colour.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP paints white only where the arrow is opaque, keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Each cast must match the view type in activity_sd or a ClassCastException is thrown; a
        // missing id returns null and fails at setOnClickListener below for the views that get a
        // listener.
        appsShareLayout = (RelativeLayout) findViewById(R.id.btn_apps_share_sdone);
        batterySaverLayout = (LinearLayout) findViewById(R.id.btn_battery_saver_sdone);
        taskManagerLayout = (LinearLayout) findViewById(R.id.btn_task_manager_sdone);
        boosterLayout = (LinearLayout) findViewById(R.id.btn_booster_sdone);
        deviceInfoLayout = (LinearLayout) findViewById(R.id.btn_device_info_sdone);
        batteryInfoLayout = (LinearLayout) findViewById(R.id.btn_battery_info_sdone);
        uninstallerLayout = (LinearLayout) findViewById(R.id.btn_uninstaller_sdone);
        homeLayout = (LinearLayout) findViewById(R.id.btn_home_sdone);
        statusLayout = (LinearLayout) findViewById(R.id.btn_status_sdone);
        deviceTestingLayout = (LinearLayout) findViewById(R.id.btn_device_testing_sdone);
        pranksLayout = (LinearLayout) findViewById(R.id.btn_pranks_sd);
        cmdScan = (Button) findViewById(R.id.cmdScan_titan);
        cmdScanFiles = (Button) findViewById(R.id.cmdScanFiles_titan);
        flNativeAd = (FrameLayout) findViewById(R.id.flNative);
        flNativeFbAd = (FrameLayout) findViewById(R.id.flNativeFb);
        okImage = (ImageView) findViewById(R.id.btn_ok);

        okImage.setOnClickListener(this);
        cmdScan.setOnClickListener(this);
        cmdScanFiles.setOnClickListener(this);
        appsShareLayout.setOnClickListener(this);
        batterySaverLayout.setOnClickListener(this);
        taskManagerLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        batteryInfoLayout.setOnClickListener(this);
        uninstallerLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        deviceTestingLayout.setOnClickListener(this);
        pranksLayout.setOnClickListener(this);

        // From API 24 on, the task manager tile is set to GONE; it stays registered for clicks,
        // but a GONE view cannot be tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            taskManagerLayout.setVisibility(View.GONE);
        }
        // Only non-subscribers get the ad, and it is placed in the flNativeFb container.
        if (!BillingHelper.isSubscriber()) {
            AdHelper.addNativeWidgetAdmob(flNativeFbAd);
        }

        checkTimeParity(System.currentTimeMillis());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back mirrors the home tile: it returns to MainActivity with the same flags and
            // closes this screen.
            Intent intentHome = new Intent(this, MainActivity.class);
            intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes this screen, returning to whatever lies beneath it, unlike the back
        // key, which reopens MainActivity.
        finish();
        return true;
    }
}
