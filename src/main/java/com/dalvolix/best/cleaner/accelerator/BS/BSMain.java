/*
 * Shows a battery screen. While the activity is visible, a battery-changed receiver writes the
 * charge level and temperature into a progress bar, a wave view and text labels. onCreate binds
 * views, starts shimmer on two labels, shows a randomly chosen ad to non-subscribers and sets a
 * status label once from memory figures and Bluetooth state. Taps go through one debounced onClick
 * that opens battery details, the system power-usage summary, display settings or the optimize
 * flow. The optimize flow compares an hour stamp from shared preferences with the current hour to
 * pick the next screen.
 */
package com.dalvolix.best.cleaner.accelerator.BS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;

import java.util.Date;
import java.util.Random;

public class BSMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null until onCreate. It also stays null on a device with no Bluetooth adapter, and
     * then updateStatusLabel ignores Bluetooth.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Last level read by the receiver, used as a percentage.
     */
    int batteryLevel;
    ProgressBar batteryProgress;
    LinearLayout batteryDetailLayout;
    LinearLayout batteryUsageLayout;
    RelativeLayout optimizeLayout;
    LinearLayout displaySettingsLayout;
    TextView temperatureText;
    ShimmerTextView percentageText;
    ShimmerTextView statusText;
    WaveProgressView waveProgress;
    Shimmer shimmer;
    FrameLayout adContainer;
    /**
     * Last temperature read by the receiver, in whole degrees Celsius.
     */
    int temperature;
    /**
     * One instance for the activity's lifetime, so onStop unregisters the same object that onStart
     * registered.
     */
    private BroadcastReceiver mBatInfoReceiver = new BatteryLevelReceiver();
    /**
     * Uptime in milliseconds of the last accepted tap. Starting at 0 lets the first tap through
     * once the device has been up for a second.
     */
    private long mLastClickTime = 0;

    /**
     * Picks the screen for the optimize button. A stored stamp equal to the current hour opens the
     * already-boosted screen; anything else, including no stamp, opens the optimizer. This method
     * only reads the stamp.
     */
    private void BSCCleaned() {
        // Holds a date-and-hour string, or is empty when nothing has been stored. A value stored at
        // the same hour on another day does not match.
        String storedTime = getSharedPreferences("com.dalvolix.best.cleaner.accelerator",
                Context.MODE_PRIVATE).getString("BSAlreadEntry", "");

        if ("".equals(storedTime)) {
            openBSopt();
        } else {
            // "yyyyMMddHH" gives the date and 24-hour hour, for example "2026121309", matching the
            // stored format.
            String currentTime = DateFormat.format("yyyyMMddHH", new Date()).toString();
            // A stamp written during the 09 hour matches only until the clock reaches 10, when the
            // last two digits of the current string change and the optimizer opens again.
            if (currentTime.equals(storedTime)) {
                launchccleaned();
            } else {
                openBSopt();
            }
        }
    }

    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is sticky, so the last battery state is delivered right after
        // registering. Each registration here must be paired with the unregister in onStop, or the
        // receiver leaks or unregister throws.
        // These views are looked up here rather than in onCreate, but before the receiver can
        // fire, because onReceive writes to them.
        temperatureText = (TextView) findViewById(R.id.txt_battery_temp_saver);
        batteryProgress = (ProgressBar) findViewById(R.id.progressbar_battery_saver);
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

    }

    private void goback() {
        super.onBackPressed();
    }

    private void launchccleaned() {
        // The activity is started without finish(), so this screen stays on the back stack beneath
        // it.
        Intent goccleaned = new Intent(BSMain.this, AlreadyBoostedActivity.class);
        startActivity(goccleaned);
    }

    private void openBSopt() {
        Intent goBSopt = new Intent(BSMain.this, BsOptActi.class);
        startActivity(goBSopt);
    }

    private void Opensettingsdisplay() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);
    }

    /**
     * The up arrow only finishes, which returns to whatever activity lies beneath.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Runs once from onCreate, so the label shows state at launch only; the battery receiver never
     * refreshes it. Below Jelly Bean no branch runs and the label keeps its layout text.
     */
    private void updateStatusLabel() {

        // Bluetooth
        BluetoothAdapter.getDefaultAdapter();

        // Ram usage
        long available;
        long total;
        int availableOK;
        int totalOK;

        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Both figures are cut by integer division before the int casts, so the comparison below
        // uses these scaled values, not raw bytes.
        available = mi.availMem / (1020 * 1000);
        total = mi.totalMem / 4500000L;
        availableOK = (int) available;
        totalOK = (int) total;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (bluetoothAdapter != null) {
                // Green "Excellent" needs the scaled available figure above the scaled total
                // figure and Bluetooth off; otherwise the label turns red.
                if (availableOK > totalOK && bluetoothAdapter.isEnabled() == false) {
                    statusText.setText("Excellent");
                    statusText.setTextColor(Color.GREEN);

                } else {
                    statusText.setText("Fast Draining");
                    statusText.setTextColor(Color.RED);
                }
            } else {
                if (availableOK > totalOK) {
                    statusText.setText("Excellent");
                    statusText.setTextColor(Color.GREEN);

                } else {
                    statusText.setText("Fast Draining");
                    statusText.setTextColor(Color.RED);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the last accepted one is dropped, so a double tap cannot start
        // two activities. Example: with an accepted tap at 5000, a tap at 5800 is ignored and one
        // at 6000 is accepted, moving the stamp to 6000.
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // A view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.btn_btrydetail_bs:
                startActivity(new Intent(BSMain.this, BatteryActivity.class));
                break;
            case R.id.btn_btryusage_bs:
                startActivity(new Intent(
                        Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case R.id.btn_displaySet_bs:
                Opensettingsdisplay();
                break;
            case R.id.btn_optimize_saver:
                BSCCleaned();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs_main);

        percentageText = (ShimmerTextView) findViewById(R.id.text_battery_percentage_saver);
        statusText = (ShimmerTextView) findViewById(R.id.txt_battery_status_saver);
        adContainer = findViewById(R.id.flNative);
        // Non-subscribers get an AdMob banner or the pro banner with even odds; for subscribers
        // the container stays empty.
        if (!BillingHelper.isSubscriber()) {
            Random random = new Random();
            if (random.nextInt(2) == 0) {
                AdHelper.addBannerAdmob(adContainer);
            } else {
                AdHelper.loadProBanner(adContainer);
            }
        }
        // One Shimmer instance animates both labels.
        shimmer = new Shimmer();
        shimmer.start(percentageText);
        shimmer.start(statusText);
        // Must be set before updateStatusLabel() runs below, which reads this field.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Activity Actionbar Title and back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.tx_battery_save_titan));

        // Wraps the title in a span so its full length is drawn white.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        Drawable upArrow = getResources().getDrawable(
                R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP tints the arrow white while keeping the drawable's own alpha, so only its shape
        // is coloured.
        upArrow.setColorFilter(getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Runs before the click listeners are set, after statusText and bluetoothAdapter are bound
        // above.
        updateStatusLabel();
        displaySettingsLayout = (LinearLayout) findViewById(R.id.btn_displaySet_bs);
        optimizeLayout = (RelativeLayout) findViewById(R.id.btn_optimize_saver);
        batteryDetailLayout = (LinearLayout) findViewById(R.id.btn_btrydetail_bs);
        batteryUsageLayout = (LinearLayout) findViewById(R.id.btn_btryusage_bs);
        waveProgress = (WaveProgressView) findViewById(R.id.waveProgressbar_titan);

        displaySettingsLayout.setOnClickListener(this);
        optimizeLayout.setOnClickListener(this);
        batteryDetailLayout.setOnClickListener(this);
        batteryUsageLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Registration runs each time the activity becomes visible, paired with the unregister in
        // onStop.
        registerBatteryReceiver();
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Battery updates stop while the screen is hidden.
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();

    }

    /**
     * Runs on the main thread, so it can update views directly. It assumes onCreate and
     * registerBatteryReceiver() have already bound every view it touches.
     */
    class BatteryLevelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives 0. The scale extra is not read, and the wave view's maximum is
            // set to 100, so the level is shown as-is as a percentage.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree, and integer division drops the fraction: 287
            // becomes 28.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;

            batteryProgress.setProgress(batteryLevel);

            waveProgress.setCurrent(batteryLevel, String.valueOf(batteryLevel) + "%");
            // The maximum is set again on every broadcast, after the current value.
            waveProgress.setMaxProgress(100);
            waveProgress.setWaveColor("#f1e811");
            // Sets the wave label's colour and size.
            waveProgress.setText("#000000", 60);
            percentageText.setText(batteryLevel + " %");
            temperatureText.setText(getResources().getString(R.string.textTemperature) + temperature + " °C");

        }

    }

}
