/*
 * Tests the main screen: its three-page pager, navigation drawer, options menu, pro banner, launch
 * counter and feature cards. setUp fixes storage, memory and a sticky battery broadcast before
 * building and showing the activity, so the Manager page has known figures to print. tearDown
 * restores the default locale that one test changes. Card tests advance the system clock two
 * seconds before each click because taps within a second of each other are dropped. nextStarted
 * reads the next intent the activity queued.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dalvolix.best.cleaner.accelerator.Antivirus.ScanProgress;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.CD.CDMain;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.FS.FSActivity;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.RB.RBProActi;
import com.dalvolix.best.cleaner.accelerator.activity.SupportActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.dinfo.DInfoActivity;
import com.dalvolix.best.cleaner.accelerator.permission.manager.PermissionActivity;
import com.dalvolix.best.cleaner.accelerator.smart.NetworkLimitSmartActivity;
import com.dalvolix.best.cleaner.accelerator.smart.SmartActivity;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.JunkCleanActivity;
import com.dalvolix.best.cleaner.accelerator.ui.MemoryCleanActivity;
import com.dalvolix.best.cleaner.accelerator.ui.view.SettingsActivity;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Captured when the test instance is created, before any test changes the locale, so tearDown
     * can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Registers 1000 blocks with 400 free and 400 available. Robolectric reports 4096-byte
        // blocks, so the Manager page's total works out to 1000 × 4096 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // These figures show as Total 3.71 GB and Free 1.80 GB, since the byte counts are divided
        // by 1024³: 3982400000 / 1073741824 ≈ 3.709 and 1938000000 / 1073741824 ≈ 1.805.
        memInfo.totalMem = 3982400000L;
        memInfo.availMem = 1938000000L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memInfo);
        // Level 57 shows as 57 %. Temperature 317 is in tenths of a degree and shows as 31 °C,
        // with the fraction dropped.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_TEMPERATURE, 317));
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void threePagesWithTheHighlightFollowingTapAndSwipe() {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // There are three pages, the last titled Manager, and the Home underline shows first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Manager", pager.getAdapter().getPageTitle(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewHome).getVisibility());

        // Tapping the Tools tab moves the pager to page 1 and swaps the visible underline. Swiping
        // with setCurrentItem does the same for Manager and turns its label white.
        activity.findViewById(R.id.llTools).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewTools).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewHome).getVisibility());

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewManager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewTools).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((android.widget.TextView) activity.findViewById(R.id.tvManager)).getCurrentTextColor());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        NavigationView nav = activity.findViewById(R.id.nav_view_titan);
        // Parallel arrays: each menu item id pairs with the screen class at the same index.
        int[] items = {R.id.nav_device_info, R.id.nav_battery_info, R.id.nav_dt, R.id.nav_backup_share,
                R.id.support, R.id.nav_app_m, R.id.action_settings};
        Class<?>[] screens = {DInfoActivity.class, BatteryActivity.class, DTMain.class, AppShareMain.class,
                SupportActivity.class, ApMActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void optionsMenuOpensProSmartHubOrSupportAndSharesTheStoreLink() {
        // clickMenuItem goes through the options menu. The home button is not a menu entry, so it
        // is passed straight to onOptionsItemSelected as a RoboMenuItem.
        shadowOf(activity).clickMenuItem(R.id.action_pro);
        assertEquals(ProActivity.class.getName(), nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_invite);
        assertEquals(SmartActivity.class.getName(), nextStarted());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(SupportActivity.class.getName(), nextStarted());

        // Share wraps an ACTION_SEND in a chooser, and its text must end with the app's store
        // listing address.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.dalvolix.best.cleaner.accelerator"));
    }

    @Test
    public void launchCounterStopsAtSixAndIsSkippedForThai() {
        // Starting from 5, two more launches leave the counter at 6, so it stops there instead of
        // reaching 7. getPreferences is keyed by activity class, so every MainActivity instance
        // shares this file.
        activity.getPreferences(0).edit().putInt("counter", 5).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, activity.getPreferences(0).getInt("counter", 0));

        activity.getPreferences(0).edit().putInt("counter", 2).commit();
        // Under the th locale, a launch leaves the counter at 2.
        Locale.setDefault(new Locale("th"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, activity.getPreferences(0).getInt("counter", 0));
    }

    @Test
    public void proBannerShowsForANonSubscriberAndOpensPro() {
        ViewGroup banner = activity.findViewById(R.id.flBanner);
        // With no current user set in setUp, the banner holds one child view and is visible, and a
        // tap on it opens ProActivity.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(ProActivity.class.getName(), nextStarted());
    }

    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertCardsOpen(int[] cards, Class<?>[] screens) {
        for (int i = 0; i < cards.length; i++) {
            // Two seconds of fake time clears the one-second tap guard before each card.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        // The arrays are parallel again. The last card opens the MainActivity in the fixsystem.pro
        // package, a different class from the one under test.
        assertCardsOpen(new int[]{R.id.cmdScan_titan, R.id.btn_status_acti_titan, R.id.btn_img_ram_booster_titan,
                        R.id.btn_img_cc_titan, R.id.btn_fs_acti_titan, R.id.btn_bs_acti_titan,
                        R.id.btn_appm_fragone_titan, R.id.btn_permissions_acti_titan, R.id.repairing_titan},
                new Class<?>[]{ScanProgress.class, RBActivity.class, RBProActi.class, JunkCleanActivity.class,
                        FSActivity.class, BSMain.class, ApMActivity.class, PermissionActivity.class,
                        com.dalvolix.best.cleaner.accelerator.fixsystem.pro.MainActivity.class});
    }

    @Test
    public void aSecondTapWithinASecondIsIgnored() {
        // The first click is accepted; the second, with no time passing, opens nothing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_fs_acti_titan).performClick();
        activity.findViewById(R.id.btn_bs_acti_titan).performClick();
        assertEquals(FSActivity.class.getName(), nextStarted());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toolsCardsOpenTheirScreens() {
        showPage(1);
        assertCardsOpen(new int[]{R.id.llTaskManager, R.id.llBattery, R.id.llWidgets, R.id.llDeviceInfo,
                        R.id.llCpuCooler, R.id.llDeviceTesting, R.id.llBackupShare},
                new Class<?>[]{MemoryCleanActivity.class, BatteryActivity.class, WidgetsTellActivity.class,
                        DInfoActivity.class, CDMain.class, DTMain.class, AppShareMain.class});
    }

    @Test
    public void managerShowsTheDeviceFiguresAndItsButtonsOpenTheirScreens() {
        showPage(2);
        // The total is 1000 blocks of 4096 bytes, formatted with the same Formatter call so the
        // expected text uses the locale's units.
        String total = Formatter.formatFileSize(activity, 1000L * 4096);
        assertEquals("Total " + total, text(R.id.txt_total_interalstorage_stmain));
        assertEquals("Total 3.71 GB", text(R.id.txt_total_ram_stmain));
        assertEquals("Free 1.80 GB", text(R.id.txt_free_ram_stmain));
        assertEquals("Level: 57 %", text(R.id.txt_battery_percent_stmain));
        assertEquals("Temperature: 31 \u00B0C", text(R.id.txt_battery_temp_stmain));
        // The Wi-Fi line ends in a number that varies, so trailing digits are stripped before the
        // label is compared.
        assertEquals(activity.getString(R.string.txt_receiving_wifisig_titan) + " ",
                text(R.id.txt_receiving_wifisig_status).replaceAll("\\d+$", ""));

        // Manager's four buttons open their screens with the same two-second spacing.
        assertCardsOpen(new int[]{R.id.btn_clean_cc_status, R.id.btn_clean_rb_status,
                        R.id.btn_opti_battery_status, R.id.btn_wifi_status},
                new Class<?>[]{CCjActivity.class, RBActivity.class, BSMain.class, NetworkLimitSmartActivity.class});
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
