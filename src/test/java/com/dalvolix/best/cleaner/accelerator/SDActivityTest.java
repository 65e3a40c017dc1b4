/*
 * Checks the tool hub SDActivity. Each tile, tapped in turn on one activity, must start its own
 * screen, and the pranks button must open a store page. Both scan buttons open ScanProgress
 * carrying their own view id.
 */
package com.dalvolix.best.cleaner.accelerator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvolix.best.cleaner.accelerator.Antivirus.ScanProgress;
import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.dinfo.DInfoActivity;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.MemoryCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SDActivityTest {
    private SDActivity activity;

    @Before
    public void setUp() {
        // Clears the current user before the activity is built.
        App.setCurrentUser(null);
        activity = Robolectric.buildActivity(SDActivity.class).setup().get();
    }

    private Intent click(int id) {
        // One second of looper time lets delayed tasks run before each tap; the newest started
        // intent, or null, is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // ids and screens are parallel arrays: the tile at index i must open screens[i], so both
        // must change together.
        int[] ids = {R.id.btn_task_manager_sdone, R.id.btn_booster_sdone, R.id.btn_uninstaller_sdone,
                R.id.btn_device_info_sdone, R.id.btn_battery_saver_sdone, R.id.btn_device_testing_sdone,
                R.id.btn_apps_share_sdone, R.id.btn_status_sdone, R.id.btn_battery_info_sdone, R.id.btn_home_sdone};
        Class<?>[] screens = {MemoryCleanActivity.class, RBActivity.class, ApMActivity.class,
                DInfoActivity.class, BSMain.class, DTMain.class,
                AppShareMain.class, CCjActivity.class, BatteryActivity.class, MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // A tile that starts nothing returns null and fails here with a NullPointerException,
            // not an assertion message.
            assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
        }
        // The store link is a market: URI in the intent data, so only the data string is compared.
        assertEquals("market://details?id=com.love.prank", click(R.id.btn_pranks_sd).getDataString());
    }

    @Test
    public void scanButtonsOpenScanProgressWithTheirSlot() {
        for (int id : new int[]{R.id.cmdScan_titan, R.id.cmdScanFiles_titan}) {
            Intent scan = click(id);
            assertEquals(ScanProgress.class.getName(), scan.getComponent().getClassName());
            // The slot extra must carry the view id of the button tapped; a missing extra reads as
            // the default 0.
            assertEquals(id, scan.getIntExtra("slot", 0));
        }
    }
}
