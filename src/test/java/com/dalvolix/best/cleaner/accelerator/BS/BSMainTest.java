/*
 * Tests the battery saver home screen, which shows the current battery reading and labels the
 * drain from free RAM and Bluetooth. The start helper sets ActivityManager memory and the
 * Bluetooth adapter before building the activity, so each call gives a screen judged on that
 * state. The second test follows each button to its target. It also follows the optimise button
 * through an hourly limit kept as an hour stamp in shared preferences, which BsOptActi writes.
 */
package com.dalvolix.best.cleaner.accelerator.BS;

import static com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivityTest.battery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BSMainTest {

    private Application app;

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Total memory is fixed at 9000000000 bytes, so availMem alone sets the free share: 4080000000
     * is about 45% and 2040000000 about 23%.
     */
    private BSMain start(long availMem, boolean bluetoothOn) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = availMem;
        memoryInfo.totalMem = 9000000000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        BSMain activity = Robolectric.setupActivity(BSMain.class);
        // Runs work the activity posted to the main looper, so the screen is filled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent click(BSMain activity, int id) {
        // Moves Robolectric's clock one second ahead before each tap, so successive taps land a
        // second apart.
        SystemClock.sleep(1000);
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsLevelTemperatureAndDrainLabel() {
        // The system already holds a reading when the screen opens.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 64, 356));
        // Level 64 on the fixed scale of 100 fills the bar to 64. A temperature of 356 tenths is
        // 35.6 °C, shown truncated as 35.
        BSMain activity = start(4080000000L, false);
        assertEquals(64, ((ProgressBar) activity.findViewById(R.id.progressbar_battery_saver)).getProgress());
        assertEquals("64 %", ((TextView) activity.findViewById(R.id.text_battery_percentage_saver)).getText().toString());
        assertEquals("Temperature:35 °C", ((TextView) activity.findViewById(R.id.txt_battery_temp_saver)).getText().toString());
        TextView status = activity.findViewById(R.id.txt_battery_status_saver);
        assertEquals("Excellent", status.getText().toString());
        assertEquals(Color.GREEN, status.getCurrentTextColor());

        // Bluetooth on, or too little free RAM, means fast draining.
        assertEquals("Fast Draining", ((TextView) start(4080000000L, true)
                .findViewById(R.id.txt_battery_status_saver)).getText().toString());
        assertEquals("Fast Draining", ((TextView) start(2040000000L, false)
                .findViewById(R.id.txt_battery_status_saver)).getText().toString());
    }

    @Test
    public void buttonsOpenTheirScreensAndOptimizeRunsOncePerHour() {
        BSMain activity = start(4080000000L, false);
        assertEquals(BatteryActivity.class.getName(),
                click(activity, R.id.btn_btrydetail_bs).getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, click(activity, R.id.btn_btryusage_bs).getAction());
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, click(activity, R.id.btn_displaySet_bs).getAction());

        Intent optimize = click(activity, R.id.btn_optimize_saver);
        assertEquals(BsOptActi.class.getName(), optimize.getComponent().getClassName());
        // Building BsOptActi writes the current hour stamp, as BsOptActiTest checks. Without this
        // step the next tap would not meet the once-per-hour limit.
        Robolectric.buildActivity(BsOptActi.class, optimize).setup();

        assertEquals(AlreadyBoostedActivity.class.getName(),
                click(activity, R.id.btn_optimize_saver).getComponent().getClassName());

        // A stamp from the same hour of another day lets the optimisation run again.
        String otherHour = DateFormat.format("yyyyMMddHH", new Date(new Date().getTime() - 86400000L)).toString();
        // Same preferences file and BSAlreadEntry key that BsOptActi writes. 86400000 ms is
        // exactly 24 hours, so the stamp differs from now only in its day. commit writes
        // synchronously, so the next tap reads it.
        app.getSharedPreferences("com.dalvolix.best.cleaner.accelerator", 0).edit()
                .putString("BSAlreadEntry", otherHour).commit();
        assertEquals(BsOptActi.class.getName(),
                click(activity, R.id.btn_optimize_saver).getComponent().getClassName());
    }
}
