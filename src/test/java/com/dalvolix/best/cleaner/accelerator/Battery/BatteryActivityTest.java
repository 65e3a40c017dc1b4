/*
 * Tests the battery details screen, which shows the fields of ACTION_BATTERY_CHANGED and starts
 * MonitorService. The public battery builder makes such broadcasts with fixed scale, voltage,
 * technology, health and presence, and BSMainTest and BatteryWidgetTest reuse it. The tests cover
 * the first sticky reading, updates from later broadcasts, the saver, home and widget buttons, and
 * whether closing the screen stops MonitorService depending on whether a BatteryWidget exists.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

    /**
     * status and plugged take BatteryManager constants and level is read against the fixed scale
     * of 100. temperature is in tenths of a degree Celsius, so 312 means 31.2.
     */
    public static Intent battery(int status, int plugged, int level, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PRESENT, true);
    }

    private static String text(BatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryBroadcastAndFollowsNewOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent sticky before the activity exists, so the screen can show this reading without any
        // new broadcast.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_USB, 57, 312));
        BatteryActivity activity = Robolectric.setupActivity(BatteryActivity.class);
        // Lets posted main-thread work, including broadcast delivery, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Charging", text(activity, R.id.state_titan));
        assertEquals("USB", text(activity, R.id.plug_titan));
        assertEquals("57%", text(activity, R.id.level_titan));
        assertEquals("100", text(activity, R.id.scale_titan));
        assertEquals("4100mV", text(activity, R.id.voltage_titan));
        // 312 tenths gives 31.2, and 300 below gives 30.0, both shown with one decimal.
        assertEquals("31.2\u00b0 C", text(activity, R.id.temperature_titan));
        assertEquals("Li-ion", text(activity, R.id.technology_titan));
        assertEquals("Good", text(activity, R.id.health_titan));
        assertEquals("Present", text(activity, R.id.present_titan));

        // A plain broadcast after setup checks that the screen keeps listening rather than reading
        // once.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, 40, 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Discharging", text(activity, R.id.state_titan));
        assertEquals("Not plugged", text(activity, R.id.plug_titan));
        assertEquals("40%", text(activity, R.id.level_titan));
        assertEquals("30.0\u00b0 C", text(activity, R.id.temperature_titan));
    }

    @Test
    public void saverHomeAndWidgetButtonsAct() {
        BatteryActivity activity = Robolectric.setupActivity(BatteryActivity.class);

        activity.findViewById(R.id.battery_saver_btn_from_battery_info_titan).performClick();
        Intent saver = shadowOf(activity).getNextStartedActivity();
        assertEquals(BSMain.class.getName(), saver.getComponent().getClassName());
        // The saver button finishes this screen after starting BSMain. The later taps still reach
        // their listeners.
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.btn_home_batteryinfo_titan).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        activity.findViewById(R.id.widget_btn_big_titan).performClick();
        // The widget button shows a toast whose custom view contains custom_toast_layout_widget.
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_layout_widget));
    }

    @Test
    public void monitorKeepsRunningAfterCloseOnlyWhileAWidgetExists() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the whole lifecycle through destroy with no widget present, after which
        // MonitorService is stopped.
        Robolectric.buildActivity(BatteryActivity.class).setup().pause().stop().destroy();
        assertEquals(MonitorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With one BatteryWidget present, destroying the screen must leave the service running, so
        // no stop is recorded.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidget.class, R.layout.widget_view);
        Robolectric.buildActivity(BatteryActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
