/*
 * Covers the optimisation screen and the result screen that follows it. The optimisation test
 * installs another package and expects BsOptActi, on start, to kill that package's background
 * processes. It also expects it to store the current hour under BSAlreadEntry, open BSResult and
 * finish. The result helper sets the active network and Bluetooth before building BSResult, and
 * the tests check which suggestion rows appear and which settings screens the buttons open. Back
 * returns home, and the mobile data button must cope when its settings screen cannot be resolved.
 */
package com.dalvolix.best.cleaner.accelerator.BS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BsOptActiTest {

    private Application app;

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        app = RuntimeEnvironment.getApplication();
    }

    private BSResult result(int networkType, boolean bluetoothOn) {
        // A negative type means no active network at all, so null is set in place of a connected
        // NetworkInfo.
        NetworkInfo network = networkType < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        return Robolectric.setupActivity(BSResult.class);
    }

    /**
     * Each argument is a View visibility constant, compared with the wifi, mobile data and
     * Bluetooth rows in that order.
     */
    private static void assertRows(BSResult activity, int wifi, int mobile, int bluetooth) {
        assertEquals(wifi, activity.findViewById(R.id.layout_wifi_psr_titan).getVisibility());
        assertEquals(mobile, activity.findViewById(R.id.layout_mobiledata_psr_titan).getVisibility());
        assertEquals(bluetooth, activity.findViewById(R.id.layout_bluetooth_psr_titan).getVisibility());
    }

    private static Intent click(BSResult activity, int id) {
        // Moves the clock a second ahead before each tap, so taps land a second apart.
        SystemClock.sleep(1000);
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void optimisationStopsOtherAppsRecordsHourAndOpensResult() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.alpha.other";
        shadowOf(app.getPackageManager()).installPackage(other);

        BsOptActi activity = Robolectric.setupActivity(BsOptActi.class);

        // Robolectric records the last package passed to killBackgroundProcesses, so this shows
        // the other installed app was stopped.
        assertEquals("com.alpha.other",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // Uses the same yyyyMMddHH pattern that BSMainTest relies on for the once-per-hour limit.
        assertEquals(DateFormat.format("yyyyMMddHH", new Date()).toString(),
                app.getSharedPreferences("com.dalvolix.best.cleaner.accelerator", 0).getString("BSAlreadEntry", ""));
        assertEquals(BSResult.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultShowsRowsByConnectionAndBluetooth() {
        // Wifi with Bluetooth on shows the wifi and Bluetooth rows. Mobile with Bluetooth off
        // shows only mobile data. No network with Bluetooth off hides all three.
        assertRows(result(ConnectivityManager.TYPE_WIFI, true), View.VISIBLE, View.GONE, View.VISIBLE);
        assertRows(result(ConnectivityManager.TYPE_MOBILE, false), View.GONE, View.VISIBLE, View.GONE);
        assertRows(result(-1, false), View.GONE, View.GONE, View.GONE);
    }

    @Test
    public void resultButtonsOpenSettingsAndBackReturnsHome() {
        BSResult activity = result(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, click(activity, R.id.btn_display_settings_aa_ps).getAction());
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, click(activity, R.id.btn_display_settings_bb_psr_titan).getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.btn_wifi_set_psr).getAction());
        // Mobile data is opened by an explicit component in the system settings package rather
        // than by an action.
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
                click(activity, R.id.btn_mobile_data_psr_titan).getComponent());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, click(activity, R.id.btn_bluetooth_set_psr_titan).getAction());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, click(activity, R.id.btn_btryusage_bsr_titan).getAction());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back clears the stack above MainActivity and starts it in a new task, then the result
        // screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileDataTapWithoutThatSettingsScreenDoesNotCrash() {
        BSResult activity = result(ConnectivityManager.TYPE_MOBILE, false);
        // With activity checks on, Robolectric throws ActivityNotFoundException for intents
        // nothing resolves. The tap must absorb that and leave no started activity recorded.
        shadowOf(app).checkActivities(true);
        assertNull(click(activity, R.id.btn_mobile_data_psr_titan));
    }
}
