/*
 * Exercises the RAM boost, full-speed, CPU cooler, quick-boost shortcut and repair flows, starting
 * each from a card and following the intent that each screen starts. setUp fixes the device
 * figures that every expectation derives from: one other installed package, 4,000,000,000 bytes of
 * RAM with 2,117,152,000 available, and internal storage of 1,000,000 blocks with 250,000 free.
 * The boost helper builds a boost screen from the intent it is given, requires that screen to have
 * stopped the other package and to be finishing, and returns the next screen's intent, so tests
 * chain screens by passing each result on. Stamps holding the current hour make a repeat within
 * that hour go straight to the already-boosted screen.
 */
package com.dalvolix.best.cleaner.accelerator.RB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.BS.BsOptActi;
import com.dalvolix.best.cleaner.accelerator.CD.CDMain;
import com.dalvolix.best.cleaner.accelerator.FS.FSActivity;
import com.dalvolix.best.cleaner.accelerator.FS.FSReport;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.WidgetsTellActivity;
import com.dalvolix.best.cleaner.accelerator.Rbwidget.RBWidgetActivity;
import com.dalvolix.best.cleaner.accelerator.after.RBWidAfter;
import com.dalvolix.best.cleaner.accelerator.fixsystem.pro.MainActivity;
import com.dalvolix.best.cleaner.accelerator.fragments.OneFragment;
import com.dalvolix.best.cleaner.accelerator.fragments.RepairFragment;
import com.dalvolix.best.cleaner.accelerator.fragments.TwoFragment;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    /**
     * The Robolectric application, used for the package manager, activity manager and preference
     * lookups below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Current hour as ten digits, year through hour, compared with the stamps the screens save.
     */
    private final String hour = DateFormat.format("yyyyMMddHH", new Date()).toString();

    @Before
    public void setUp() {
        // A second installed package gives the boost screens something other than this app to
        // stop; boost() checks that this name is the one stopped.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(context.getPackageManager()).installPackage(other);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000000000L;
        // 2,117,152,000 / 1,073,741,824 ≈ 1.97, the "1.97 GB RAM free now" text, and
        // (4,000,000,000 − 2,117,152,000) / 4,000,000,000 ≈ 47 %, the repair screen's used-RAM
        // figure.
        memoryInfo.availMem = 2117152000L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 4096-byte blocks: 4,096,000,000 bytes, a quarter of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
    }

    private static AppCompatActivity host(Fragment fragment) {
        // A bare AppCompatActivity hosts the fragment because fragments need a support fragment
        // manager; commitNow attaches it synchronously so its views can be found at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static Intent click(Activity activity, int id) {
        // Moves the main looper's clock two seconds forward first, so delayed tasks due by then
        // run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        // The newest started intent, or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Runs the boost screen the intent names; checks it stopped the other app and closed.
    @SuppressWarnings("unchecked")
    private Intent boost(Intent intent, Class<?> expected) throws Exception {
        // Confirms the previous screen routed to the expected boost screen before that screen is
        // built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The cast is unchecked because expected is Class<?>; a class that is not an activity
        // would fail here.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) expected, intent).setup().get();
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses, so this
        // proves the screen stopped the other app during its setup.
        assertEquals("com.other.app", shadowOf((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeCardsBoostAndShowFreeRam() throws Exception {
        AppCompatActivity home = host(new OneFragment());
        // Both boosts run while the array is built, before the loop starts, so the home host is
        // tapped twice and the two results are checked afterwards.
        for (Intent result : new Intent[]{boost(click(home, R.id.btn_img_ram_booster_titan), RBProActi.class),
                boost(click(home, R.id.btn_status_acti_titan), RBActivity.class)}) {
            // Each boost screen tells the result screen which boost ran through the "id" extra.
            assertEquals("RAM", result.getStringExtra("id"));
            Activity shown = Robolectric.buildActivity(AlreadyBoostedActivity.class, result).setup().get();
            assertEquals("1.97 GB RAM free now", text(shown, R.id.textView3_titan));
        }
    }

    @Test
    public void fullSpeedBoostsReportsAndSkipsWithinTheHour() throws Exception {
        // EXTRA_TEMPERATURE is in tenths of a degree, so 317 is 31.7 °C, which the report shows as
        // 31.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 317));
        // The report reads this static junk figure and shows it as "12 kB junk cleaned".
        JunkCleanActivity.jnkString = "12 kB";
        Activity fs = Robolectric.buildActivity(FSActivity.class).setup().get();
        // FSActivity starts RBProActi during its own setup, without a tap.
        Intent report = boost(shadowOf(fs).getNextStartedActivity(), RBProActi.class);

        assertEquals(FSReport.class.getName(), report.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(FSReport.class, report).setup().get();
        assertEquals("1.97 GB RAM free now", text(shown, R.id.tx_ram_fsr_titan));
        assertEquals("12 kB junk cleaned", text(shown, R.id.tx_jnk_fsr_titan));
        assertEquals("Temperature: 31 \u00b0C", text(shown, R.id.tx_tempi_fsr_titan));
        assertTrue(shown.findViewById(R.id.ly_mobiledata_fsr).isShown()); // Robolectric's default network
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, click(shown, R.id.btn_disp_set_fsr).getAction());
        // The report stamps the current hour under cfdateFSR in the app's named preferences.
        assertEquals(hour, context.getSharedPreferences("com.dalvolix.best.cleaner.accelerator", 0).getString("cfdateFSR", ""));

        // A second full-speed start in the same hour goes straight to the already-boosted screen
        // instead of boosting again.
        fs = Robolectric.buildActivity(FSActivity.class).setup().get();
        assertEquals(AlreadyBoostedActivity.class.getName(),
                shadowOf(fs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportWithoutBluetoothHidesItsRowAndSurvivesMissingDataUsageScreen() {
        // With Bluetooth unsupported the shadow reports no adapter, and the report must hide its
        // row instead of failing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Activity shown = Robolectric.buildActivity(FSReport.class).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.ly_blueth_fsr).getVisibility());
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException; the null result means the report handled that and started
        // nothing.
        shadowOf((Application) context).checkActivities(true);
        assertNull(click(shown, R.id.btn_mobiledata_fsr));
    }

    @Test
    public void coolerRecordsHourAndSecondTapGoesStraightToResult() throws Exception {
        AppCompatActivity tools = host(new TwoFragment());
        Intent result = boost(click(tools, R.id.llCpuCooler), CDMain.class);
        assertEquals(AlreadyBoostedActivity.class.getName(), result.getComponent().getClassName());
        // The cooler stamps the current hour under CDdatelabel.
        assertEquals(hour, context.getSharedPreferences("com.dalvolix.best.cleaner.accelerator", 0).getString("CDdatelabel", ""));

        // Within the same hour the tile skips CDMain and opens the result screen directly.
        assertEquals(AlreadyBoostedActivity.class.getName(),
                click(tools, R.id.llCpuCooler).getComponent().getClassName());
    }

    @Test
    public void quickBoostShortcutOpensRBWidAfterWhoseButtonsOpenTheirScreens() throws Exception {
        Activity widgets = Robolectric.setupActivity(WidgetsTellActivity.class);
        // The helper click() is not used here because the result is a broadcast, not a started
        // activity.
        widgets.findViewById(R.id.btn_booster_widget_tell).performClick();
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        // The shortcut install request is the last broadcast sent.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // Unlike the cleaner widget button, this button shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // The shortcut's own intent opens RBWidgetActivity, which boosts and then leads to
        // RBWidAfter.
        Intent after = boost(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT), RBWidgetActivity.class);
        assertEquals(RBWidAfter.class.getName(), after.getComponent().getClassName());
        // Pairs of button id and the screen that button must open; both halves are cast back when
        // used.
        Object[][] buttons = {{R.id.btn_power_rbwidg, RBActivity.class}, {R.id.btn_cc_rbwidg, JunkCleanActivity.class},
                {R.id.btn_cd_rbwidg, CDMain.class}, {R.id.btn_bs_rbwidg, BsOptActi.class},
                {R.id.btn_home_rbwidg, com.dalvolix.best.cleaner.accelerator.MainActivity.class}};
        for (Object[] button : buttons) {
            // A fresh RBWidAfter is built for each button from the same intent, because each tap
            // finishes the screen.
            Activity screen = Robolectric.buildActivity(RBWidAfter.class, after).setup().get();
            assertEquals(((Class<?>) button[1]).getName(), click(screen, (Integer) button[0]).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void repairCardOpensRepairFragmentWithDeviceFiguresAndWorkingCards() {
        // The repair card's intent opens the MainActivity of the fixsystem.pro package, not the
        // app's own MainActivity.
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                click(host(new OneFragment()), R.id.repairing_titan)).setup().get();
        assertTrue(((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.repair_container) instanceof RepairFragment);
        // 47 % comes from the RAM figures in setUp; 75 % is the 750,000 of 1,000,000 blocks in
        // use.
        assertEquals("47 %", text(activity, R.id.used_ram_percentage_titan));
        assertEquals("75 %", text(activity, R.id.used_memory_percentage_titan));
        // Formatter builds the expected text, so it follows the device locale: 1,000,000 × 4096
        // bytes in total and 250,000 × 4096 bytes free.
        assertEquals("Storage " + Formatter.formatFileSize(context, 4096000000L),
                text(activity, R.id.total_internal_memory_titan));
        assertEquals("Free " + Formatter.formatFileSize(context, 1024000000L),
                text(activity, R.id.free_internal_space_titan));
        // Each repair card paired with the boost or clean screen it must open.
        Object[][] cards = {{R.id.btn_boost_ram_prog_titan, RBProActi.class}, {R.id.btn_status_acti_titan,
                RBActivity.class}, {R.id.btn_clear_cache_prog, JunkCleanActivity.class},
                {R.id.btn_fs_acti_titan, FSActivity.class}};
        for (Object[] card : cards) {
            assertEquals(((Class<?>) card[1]).getName(), click(activity, (Integer) card[0]).getComponent().getClassName());
        }
    }
}
