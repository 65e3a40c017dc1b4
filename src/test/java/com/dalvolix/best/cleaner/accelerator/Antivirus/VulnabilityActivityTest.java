/*
 * Runs a scan through the ScanProgressTest helper, opens the vulnerability screen from its card
 * and taps each of the thirteen defend rows. OK stays hidden until the last row is defended. A
 * ScanProgress built afterwards then reports no vulnerability, so the defended state outlives the
 * screen that set it.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VulnabilityActivityTest {
    private static final int[] DEFEND = {R.id.defend1, R.id.defend2, R.id.defend3, R.id.defend4, R.id.defend5,
            R.id.defend6, R.id.defend7, R.id.defend8, R.id.defend9, R.id.defend10, R.id.defend11, R.id.defend12, R.id.defend13};

    @Before
    public void setUp() {
        // Resets App's current user through its static setter before each test.
        App.setCurrentUser(null);
        // Runs each AsyncTask at once on the calling thread, so scan work has ended before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void cardOpensRowsAndAllDefendedLeavesNoVulnerability() {
        ScanProgress scan = ScanProgressTest.start(R.id.cmdScan_titan);
        scan.findViewById(R.id.vulnabilitycard).performClick();
        Intent open = shadowOf(scan).getNextStartedActivity();
        assertEquals(VulnabilityActivity.class.getName(), open.getComponent().getClassName());

        VulnabilityActivity activity = Robolectric.buildActivity(VulnabilityActivity.class, open).setup().get();
        // btn_ok is checked before every tap, so it must still be gone after 12 of the 13 taps and
        // appear only after the last.
        for (int id : DEFEND) {
            assertEquals(View.GONE, activity.findViewById(R.id.btn_ok).getVisibility());
            activity.findViewById(id).performClick();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());

        ScanProgress again = Robolectric.buildActivity(ScanProgress.class).setup().get();
        assertEquals("No vulnerability found", ((TextView) again.findViewById(R.id.tvVulnurablityNotFound)).getText().toString());
    }
}
