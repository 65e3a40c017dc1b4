/*
 * Tests the home screen battery widget and the services behind it. A widget update, or a battery
 * broadcast caught by MonitorService, leads to a started UpdateService intent. runUpdateService
 * takes the last such intent and runs UpdateService on it synchronously, after which the widget
 * views hold the drawn result. Readings pass through BatteryInfo saved in default shared
 * preferences, and battery changes are also logged in the history table of Database.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import static com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivityTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {

    /**
     * Ten bar views in order from percent10_titan to percent100_titan, so an index from visibleBar
     * maps to one view.
     */
    private static final int[] BARS = {R.id.percent10_titan, R.id.percent20, R.id.percent30_titan,
            R.id.percent40_titan, R.id.percent50_titan, R.id.percent60_titan, R.id.percent70_titan,
            R.id.percent80_titan, R.id.percent90_titan, R.id.percent100_titan};

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    // Index in BARS of the one visible bar, or -1 when none is.
    private static int visibleBar(View widget) {
        int shown = -1;
        for (int i = 0; i < BARS.length; i++) {
            if (widget.findViewById(BARS[i]).getVisibility() == View.VISIBLE) {
                // Fails if a second bar is visible, so the widget must show at most one bar at a
                // time.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    private long historyRows() {
        // Opens its own Database on the app context and closes it after counting, leaving no
        // handle open for later checks.
        Database database = new Database(app);
        long rows = DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "history");
        database.close();
        return rows;
    }

    // The widget host redraws every widget of a provider updated by its ComponentName.
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id bound to the provider and applies the views to each through
            // the id-based overload. The monitor test enables this through @Config.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    // Hands the last service the app started to UpdateService, as the system would.
    private void runUpdateService(String action) {
        Intent started = null;
        // Drains the started-service queue, keeping only the last intent, so earlier starts cannot
        // be taken for the current one.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(action, started.getAction());
        // handleIntent runs UpdateService's work at once on this thread.
        Robolectric.buildIntentService(UpdateService.class, started).create().handleIntent();
    }

    private static String text(View widget) {
        return ((TextView) widget.findViewById(R.id.batterytext_titan)).getText().toString();
    }

    @Test
    public void updateDrawsSavedReadingAndTapOpensDetails() {
        int id = widgets.createWidget(BatteryWidget.class, R.layout.widget_view);
        // Pairs of level and expected bar index. 55 lights index 5, 90 index 8 and 91 index 9, so
        // one percent past 90 moves up a bar. 0 lights none, giving -1.
        int[][] levelsAndBars = {{55, 5}, {90, 8}, {91, 9}, {0, -1}};
        for (int[] levelAndBar : levelsAndBars) {
            // The reading is saved to default preferences first, because the widget update draws
            // the saved reading and no battery broadcast is sent here.
            new BatteryInfo(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC,
                    levelAndBar[0], 300)).saveToSharedPreferences(PreferenceManager.getDefaultSharedPreferences(app));
            // Addressed to BatteryWidget with this widget's id. Idling delivers it, and the widget
            // then starts UpdateService with ACTION_WIDGET_UPDATE.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BatteryWidget.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
            shadowOf(Looper.getMainLooper()).idle();
            runUpdateService(UpdateService.ACTION_WIDGET_UPDATE);

            View widget = widgets.getViewFor(id);
            assertEquals(levelAndBar[1], visibleBar(widget));
            assertEquals(View.VISIBLE, widget.findViewById(R.id.charge_view_titan).getVisibility());
            assertEquals(levelAndBar[0] + "%", text(widget));
        }

        widgets.getViewFor(id).findViewById(R.id.widget_view_titan).performClick();
        assertEquals(BatteryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowProviderUpdates.class)
    public void monitorHandsBatteryBroadcastsToUpdateService() {
        int id = widgets.createWidget(BatteryWidget.class, R.layout.widget_view);
        ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
        // Drops service starts caused by creating the widget and monitor, so runUpdateService sees
        // only starts from the broadcasts below.
        shadowOf(app).clearStartedServices();

        // Three discharging readings in which 70 repeats. Preferences end at 69 but history gets
        // only 2 rows, so a repeated level adds none.
        int[] levels = {70, 70, 69};
        for (int level : levels) {
            app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, level, 300));
            shadowOf(Looper.getMainLooper()).idle();
            runUpdateService(UpdateService.ACTION_BATTERY_CHANGED);
        }
        View widget = widgets.getViewFor(id);
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.charge_view_titan).getVisibility());
        assertEquals("69%", text(widget));
        assertEquals(69, new BatteryInfo(PreferenceManager.getDefaultSharedPreferences(app)).getLevel());
        assertEquals(2, historyRows());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        runUpdateService(UpdateService.ACTION_BATTERY_LOW);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        runUpdateService(UpdateService.ACTION_BATTERY_OKAY);
        // After both broadcasts, the last recorded vibration lasted 1500 ms.
        assertEquals(1500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Once the monitor is destroyed, a battery broadcast starts no service, so readings are no
        // longer handed on.
        monitor.destroy();
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 68, 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
