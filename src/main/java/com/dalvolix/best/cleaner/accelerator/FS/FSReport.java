/*
 * Shows the post-cleaning report screen. onCreate stamps the current hour into preferences, where
 * FSActivity reads it to decide between a new scan and the already-boosted screen; it also fills
 * in the free RAM and junk text and, for non-subscribers, picks a banner ad. Each onStart
 * refreshes the network and Bluetooth rows and registers a battery receiver that updates the
 * temperature, and onStop unregisters it. The buttons open system settings screens, behind a
 * one-second tap debounce, and the back key returns to MainActivity.
 */
package com.dalvolix.best.cleaner.accelerator.FS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

public class FSReport extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static and shared by all instances; rewritten only when a connected network is found, so
     * going offline leaves the previous values in place.
     */
    static private boolean wifiConnected;
    static private boolean mobileConnected;
    public static final String TAG = "Battery Saver";
    String freeRamSize;
    /**
     * Whole degrees Celsius from the latest battery broadcast.
     */
    int temperature;
    LinearLayout wifiLayout;
    LinearLayout mobileDataLayout;
    LinearLayout bluetoothLayout;
    RelativeLayout junkLayout;
    TextView ramText;
    TextView junkText;
    TextView temperatureText;
    private ProgressBar Tempprogbar;
    Context context = this;
    private BluetoothAdapter bluetoothAdapter;
    Button wifiSettingsButton;
    Button mobileDataButton;
    Button bluetoothButton;
    Button displaySettingsButton;
    Button displaySettingsBbButton;
    Button batteryUsageButton;
    Animation fadeAnimation;
    FrameLayout adContainer;
    /**
     * elapsedRealtime of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * The up arrow only finishes this screen, unlike the back key, which starts MainActivity.
     */
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void backToMain() {
        Intent actmanactivity = new Intent(this, MainActivity.class);
        actmanactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(actmanactivity);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Starts MainActivity with CLEAR_TOP so earlier screens above it are dropped, then
                // finishes this report.
                backToMain();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkNetworkConnection() {
        // Both rows are hidden first, so a state left over from an earlier onStart never lingers;
        // when offline they stay hidden.
        wifiLayout.setVisibility(View.GONE);
        mobileDataLayout.setVisibility(View.GONE);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Check if connected or not
        if (networkInfo != null && networkInfo.isConnected()) {
            wifiConnected = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            mobileConnected = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            if (wifiConnected) {
                wifiLayout.setVisibility(View.VISIBLE);
                if (mobileConnected)
                    mobileDataLayout.setVisibility(View.VISIBLE);

            } else if (mobileConnected) {
                mobileDataLayout.setVisibility(View.VISIBLE);
            } else {
                // A connected network of another type, such as Ethernet, hides both rows.
                wifiLayout.setVisibility(View.GONE);
                mobileDataLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkBluetooth() {
        // bluetoothAdapter is null on devices without Bluetooth; the row is then hidden.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
            bluetoothLayout.setVisibility(View.VISIBLE);
        else bluetoothLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the current date and hour so FSActivity skips a new scan for the rest of this hour.
     */
    private void CcleanedEntry() {
        // Ten digits for year, month, day and hour; FSActivity compares the whole string, so any
        // change of hour lets a new scan run.
        String t = DateFormat.format("yyyyMMddHH", new Date()).toString();
        SharedPreferences shappref = context.
                getSharedPreferences("com.dalvolix.best.cleaner.accelerator", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = shappref.edit();
        editor.putString("cfdateFSR", t);
        checkTimeParity(System.currentTimeMillis());
        // commit writes synchronously, so the stamp is saved before FSActivity can read it again.
        editor.commit();
    }

    private void checkTimeParity(long currTimeMillis) {

        currTimeMillis = currTimeMillis % 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsreport);
        LinearLayout adlayout = (LinearLayout) findViewById(R.id.ad_FsRep_aa_titan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ramText = (TextView) findViewById(R.id.tx_ram_fsr_titan);
        junkText = (TextView) findViewById(R.id.tx_jnk_fsr_titan);
        // The text comes from the static JunkCleanActivity.jnkString, so it shows whatever that
        // field holds when this screen is created.
        junkText.setText(JunkCleanActivity.jnkString + " " + getString(R.string.junk_cleaned));
        temperatureText = (TextView) findViewById(R.id.tx_tempi_fsr_titan);
        Tempprogbar = (ProgressBar) findViewById(R.id.prbartemp_fsr_titan);
        displaySettingsButton = (Button) findViewById(R.id.btn_disp_set_fsr);
        displaySettingsBbButton = (Button) findViewById(R.id.btn_dispset_bb_psr);
        bluetoothButton = (Button) findViewById(R.id.btn_blueth_fsr);
        wifiSettingsButton = (Button) findViewById(R.id.btn_wifiset_fsr);
        mobileDataButton = (Button) findViewById(R.id.btn_mobiledata_fsr);
        batteryUsageButton = (Button) findViewById(R.id.btn_btryusage_fsr);
        adContainer = (FrameLayout) findViewById(R.id.flNative);

        // All six buttons share this activity as their listener, and onClick dispatches on the
        // view id.
        displaySettingsButton.setOnClickListener(this);
        displaySettingsBbButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        wifiSettingsButton.setOnClickListener(this);
        mobileDataButton.setOnClickListener(this);
        batteryUsageButton.setOnClickListener(this);

        // These rows must be assigned here, because onStart, which always follows onCreate, calls
        // checkNetworkConnection and checkBluetooth, which use them.
        bluetoothLayout = (LinearLayout) findViewById(R.id.ly_blueth_fsr);
        mobileDataLayout = (LinearLayout) findViewById(R.id.ly_mobiledata_fsr);
        wifiLayout = (LinearLayout) findViewById(R.id.ly_wifi_fsr);


        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        // Runs on every creation, including a recreation after rotation, so the stored hour is
        // refreshed each time the report opens.
        CcleanedEntry();
        junkLayout = (RelativeLayout) findViewById(R.id.rlyout_junk_titan);
        // Below KitKat (API 19) the junk row is hidden entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)

            junkLayout.setVisibility(View.GONE);

        // The RAM figure is read once per creation and is not refreshed on later onStart calls.
        freerb();

        if (!BillingHelper.isSubscriber()) {
            // nextInt(2) yields 0 or 1 with equal odds, so a non-subscriber sees the AdMob banner
            // or the pro banner half of the time each; subscribers get no banner.
            if(new Random().nextInt(2)==0){
                AdHelper.addBannerAdmob(adContainer);
            }else{
                AdHelper.loadProBanner(adContainer);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Re-checking on every start means that coming back from a settings screen opened here
        // shows the changed Wi-Fi, mobile or Bluetooth state.
        checkNetworkConnection();
        checkBluetooth();
        // Paired with unregisterReceiver in onStop, so there is exactly one registration while the
        // screen is visible.
        registerBatteryReceiver();
    }


    /**
     * One receiver object is kept in a field so that onStop can unregister the same instance that
     * onStart registered.
     */
    private BroadcastReceiver mBatInfoReceiver = new BatteryReceiver();

    class BatteryReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division truncates:
            // 347 becomes 34. A missing extra gives 0.
            temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
            if (Tempprogbar != null) {

                // With a maximum of 50, the bar shows the temperature as a share of 50 °C; for
                // example, 34 fills 68 percent.
                Tempprogbar.setMax(50);
                Tempprogbar.setProgress(temperature);
            }
            temperatureText.setText(getString(R.string.textTemperature) + " " + temperature + " \u00b0C");
        }
    }

    private void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and the temperature appears without waiting for a change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        // This must match the registration made in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBatInfoReceiver);
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        // Taps within one second of the last accepted tap are ignored. For example, if the last
        // tap was accepted at 5000 ms, a tap at 5600 ms is dropped and one at 6000 ms goes
        // through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            case R.id.btn_disp_set_fsr:
                Opensettingsdisplay();

                break;
            // Both display buttons open the same display settings screen.
            case R.id.btn_dispset_bb_psr:
                Opensettingsdisplay();

                break;

            case R.id.btn_wifiset_fsr:
                Opensettingswifi();

                break;
            case R.id.btn_mobiledata_fsr:
                OpensettingsMobileData();

                break;
            case R.id.btn_blueth_fsr:
                Opensettingsbluetooth();

                break;
            case R.id.btn_btryusage_fsr:
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intent);
            default:
                break;
        }
    }

    private void Opensettingsdisplay() {
        Intent display = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(display);
    }

    private void Opensettingswifi() {
        Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifi);
    }

    private void OpensettingsMobileData() {
        Intent mobiledata = new Intent(Intent.ACTION_MAIN);

        // Targets a specific settings activity by class name; if the device has no such activity,
        // startActivity throws ActivityNotFoundException and the tap opens nothing.
        mobiledata.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        mobiledata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // The catch means a device lacking this settings activity simply ignores the tap
            // instead of crashing.
            startActivity(mobiledata);
        } catch (ActivityNotFoundException e) {
        }

    }

    private void Opensettingsbluetooth() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void freerb() {
        // availMem is the number of bytes the system reports as available, read once into
        // memoryInfo.
        ActivityManager manageractivity = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manageractivity.getMemoryInfo(memoryInfo);
        freeRamSize = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        // Example: 2,147,483,648 bytes available gives 2048 MiB, then 2048 / 1024 displays as 2.00
        // with the free-now suffix.
        double availableMega = memoryInfo.availMem / 1048576d;

        // The pattern always prints two decimals followed by the localized suffix, so 1.5 GiB
        // shows as 1.50 plus the suffix.
        DecimalFormat dff = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now_titan));
        // The text is set only if the view was found, so a layout without this view skips the
        // update.
        if (ramText != null)
            ramText.setText(dff.format(availableMega / 1024d));
    }
}
