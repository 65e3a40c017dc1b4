/*
 * Drives the real App, MainActivity, TutorialActivity and SettingsActivity under Robolectric to
 * check how a subscription changes what they show or switch on. Purchases are seeded through
 * RxBillingImpl.addPurchase, the current user is held statically by App, and settings live in the
 * default SharedPreferences. For that reason setUp and tearDown both clear the user, and tearDown
 * also resets RxBillingImpl, so that no state passes from one test to the next. Queued main-thread
 * work is run with ProActivityTest.idle, and the screens that were started are read back with
 * ProActivityTest.started.
 */
package com.dalvolix.best.cleaner.accelerator.billing;

import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.ProActivity;
import com.dalvolix.best.cleaner.accelerator.ProActivityTest;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.tutorial.TutorialActivity;
import com.dalvolix.best.cleaner.accelerator.ui.view.SettingsActivity;
import com.gen.rxbilling.client.RxBillingImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The subscriber checks of the screens that sell or hide the subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberScreensTest {

    /**
     * The app's default preferences, where the START_BUY, auto_scan and auto_clean keys are
     * written and read back.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    @After
    public void tearDown() {
        RxBillingImpl.reset();
        // The next test's App start must not find this test's subscriber.
        App.setCurrentUser(null);
    }

    /**
     * Reads the inflated toolbar menu, so it is only meaningful once the activity has been set up.
     */
    private static boolean proItemVisible(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_pro).isVisible();
    }

    @Test
    public void anActiveSubscriptionSetsItsFlagAndHidesTheProOffers() {
        // A month subscription is the one purchase seeded for this test.
        RxBillingImpl.addPurchase("subscribe_month");
        // The main screen's home page reads the device's memory and storage.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory. The data directory below reports 1000 blocks, with
        // 400 free and 400 available.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-thread work queued during setup before anything is asserted.
        idle();
        MainActivity activity = controller.get();

        // A month purchase sets the basic flag but not the start flag, and with it the pro menu
        // item and the flBanner view must both be hidden.
        assertTrue(App.getCurrentUser().isBasicBuy());
        assertFalse(App.getCurrentUser().isStartBuy());
        assertFalse(proItemVisible(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.flBanner).getVisibility());
    }

    /**
     * Opens a fresh tutorial and presses Next six times, which runs it past its sixth and last
     * page. Returns the class names of the activities it started, in order.
     */
    private List<String> finishTutorial() {
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        idle();
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.btnNext).performClick();
            idle();
        }
        return ProActivityTest.started(activity);
    }

    @Test
    public void theTutorialsEndOffersTheTrialToAFreeUserOnly() {
        // A free user is sent on to MainActivity and then ProActivity; once the basic flag is set,
        // only MainActivity follows.
        assertEquals(Arrays.asList(MainActivity.class.getName(), ProActivity.class.getName()), finishTutorial());

        App.getCurrentUser().setBasicBuy(true);
        assertEquals(Collections.singletonList(MainActivity.class.getName()), finishTutorial());
    }

    @Test
    public void aSubscriberCanTickTheAutoBoxes() {
        // With the offer flag set, the auto-clean box accepts a tick and stores auto_clean as
        // true.
        App.getCurrentUser().setOfferBuy(true);
        SettingsActivity paid = Robolectric.setupActivity(SettingsActivity.class);
        CheckBox clean = paid.findViewById(R.id.cbAutoClean);
        clean.performClick();
        assertTrue(clean.isChecked());
        assertTrue(prefs.getBoolean("auto_clean", false));
    }

    @Test
    public void aSubscribersFirstStartSwitchesOnAutoScanAndCleanOnce() {
        // START_BUY is stored as true before the app starts, and the start must then switch on
        // both auto_scan and auto_clean.
        prefs.edit().putBoolean("START_BUY", true).commit();
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        assertTrue(prefs.getBoolean("auto_scan", false));
        assertTrue(prefs.getBoolean("auto_clean", false));

        // Unticked later, auto-clean stays off on the next start.
        prefs.edit().putBoolean("auto_clean", false).commit();
        // The held user is dropped again before the second start, so onCreate runs once more with
        // only the stored preferences to go on.
        App.setCurrentUser(null);
        app.onCreate();
        assertFalse(prefs.getBoolean("auto_clean", true));
    }
}
