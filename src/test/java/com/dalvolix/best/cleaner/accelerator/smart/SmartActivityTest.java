/*
 * Checks SmartActivity's grid of tiles: each tile starts its own screen, back finishes the
 * activity, and a tap less than one second after an accepted tap starts nothing. Every checked tap
 * goes through tapAfterGate, which sleeps Robolectric's clock past the gate and returns the next
 * recorded start. The order of taps and sleeps therefore decides which taps are accepted.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.CC.CCjActivity;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.wallpaperadviser.WallpaperAdviserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartActivityTest {

    private SmartActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(SmartActivity.class);
    }

    /** Taps a view once the one-second gate since the last accepted tap has passed. */
    private Intent tapAfterGate(int id) {
        SystemClock.sleep(1000);
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreenAndBackCloses() {
        // tiles[i] must start screens[i]. The two arrays are paired by index, so they must keep
        // the same length and order. The first and third tiles both lead to ApMActivity.
        int[] tiles = {R.id.btn_ly_ds_smarty, R.id.btn_ly_lock_smarty, R.id.btn_ly_wallp_smarty,
                R.id.btn_ly_batteryperc_smarty, R.id.btn_ly_limit_smarty, R.id.btn_ly_cc_smarty,
                R.id.btn_ly_backup_smarty, R.id.btn_ly_testing_smarty, R.id.btn_ly_rb_smarty,
                R.id.btn_ly_ps_smarty};
        Class<?>[] screens = {ApMActivity.class, WallpaperAdviserActivity.class, ApMActivity.class,
                BatteryUsageSmartActiviry.class, NetworkLimitSmartActivity.class, CCjActivity.class,
                AppShareMain.class, DTMain.class, RBActivity.class, BSMain.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tapAfterGate(tiles[i]).getComponent().getClassName());
        }
        // Back starts nothing and finishes the activity.
        assertNull(tapAfterGate(R.id.ibBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapWithinOneSecondOfAnAcceptedTapIsIgnored() {
        assertEquals(CCjActivity.class.getName(), tapAfterGate(R.id.btn_ly_cc_smarty).getComponent().getClassName());
        // 999 ms after an accepted tap is one millisecond short of the gate, so this tap starts
        // nothing. The full second in the next tapAfterGate call then lets the same tile through.
        SystemClock.sleep(999);
        activity.findViewById(R.id.btn_ly_rb_smarty).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(RBActivity.class.getName(), tapAfterGate(R.id.btn_ly_rb_smarty).getComponent().getClassName());
    }
}
