/*
 * Checks ApMActivity's two tabbed pages of installed apps and the ways to leave the screen.
 * Packages installed with and without FLAG_SYSTEM must appear on the second or the first page and
 * nowhere else. A tap must start an uninstall for a user app, or the details screen for a system
 * app. Closing is tested through the home arrow and through touch events sent straight to
 * dispatchTouchEvent, where the swipe's start point and direction decide whether the activity
 * finishes.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApMActivityTest {

    /**
     * Installs a package whose label and flags decide which page it is listed on.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the row named label on the page for position and returns the Intent it starts. */
    private static Intent tap(ApMActivity activity, int position, String label, String absentLabel) {
        // Pages are taken in fragment order, and the position argument confirms that the fragment
        // matches the tab index.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(position);
        assertEquals(position, page.getArguments().getInt("position"));
        ListView list = page.getView().findViewById(R.id.lv_software_manage);
        int row = -1;
        // Every row is also compared with absentLabel, so an app listed on the wrong page fails
        // here.
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse(absentLabel.equals(list.getItemAtPosition(i)));
            if (label.equals(list.getItemAtPosition(i))) {
                row = i;
            }
        }
        // Clicks through the ListView itself, which runs its item click listener for that row with
        // no child view.
        list.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsListUserAndSystemAppsAndTapsAct() {
        install("com.example.notes", "Notes", 0);
        install("com.example.system", "System Tool", ApplicationInfo.FLAG_SYSTEM);
        ApMActivity activity = Robolectric.setupActivity(ApMActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_software_manage);
        assertEquals(activity.getString(R.string.tm_installed_apps_titan), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.system_apps), tabs.getTabAt(1).getText().toString());

        Intent uninstall = tap(activity, 0, "Notes", "System Tool");
        // A user app leads to ACTION_DELETE on its package URI.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        Intent details = tap(activity, 1, "System Tool", "Notes");
        // A system app leads to its details settings page instead.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.system", details.getDataString());
    }

    @Test
    public void upArrowAndSwipeRightClose() {
        ApMActivity activity = Robolectric.setupActivity(ApMActivity.class);
        // The up arrow must be enabled on the action bar before the home click is tried.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(ApMActivity.class);
        // This swipe starts at the left edge but moves mostly downward, 50 across and 600 down, so
        // it must not close the screen.
        swipe(activity, 10, 200, 60, 800);
        assertFalse(activity.isFinishing());
        // A swipe that starts away from the left edge is the pager's.
        swipe(activity, 100, 200, 400, 230);
        assertFalse(activity.isFinishing());
        // From the left edge, 490 across and 30 down closes the screen.
        swipe(activity, 10, 200, 500, 230);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a down and an up 100 ms apart through the activity's own touch dispatch, with no move
     * events between them.
     */
    private static void swipe(ApMActivity activity, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
