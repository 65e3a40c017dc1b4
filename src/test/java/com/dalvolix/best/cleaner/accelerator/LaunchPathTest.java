/*
 * Follows the launch path from start to main screen. It covers EulaActivity's first-launch loading
 * dialog, animations, and Accept and Decline buttons, and its skip on later launches. It also
 * checks EnterSplashActivity's counted statuses before it opens RootActivity, the trial offer
 * RootActivity adds on the first launch only, and SplashActivity's timed hand-off to MainActivity.
 * Tests that depend on timed work sleep in 20 ms steps and idle the main looper, with a cap on
 * rounds so a stuck screen fails an assertion instead of hanging.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.dalvolix.best.cleaner.accelerator.app.App;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {

    @Test
    public void firstLaunchShowsLoadingThenAnimatesAndAcceptOpensSplash() throws InterruptedException {
        // Only create runs at first, so the loading dialog can be checked before start and resume.
        ActivityController<EulaActivity> controller = Robolectric.buildActivity(EulaActivity.class).create();
        EulaActivity eula = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SweetAlertDialog);
        assertTrue(loading.isShowing());
        controller.start().resume();
        // On the first launch nothing starts on its own; the user must accept.
        assertNull(shadowOf(eula).getNextStartedActivity());
        // Waits at most 100 rounds of 20 ms, about 2 seconds of real time between idles, for the
        // dialog to close.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        assertTrue(eula.imageAnimation.hasStarted());
        assertTrue(eula.rightTitleAnimation.hasStarted());

        eula.acceptButton.performClick();
        assertEquals(EnterSplashActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesStraightOnAndDeclineCloses() {
        // A false isFirstTime in the default preferences marks a later launch. The screen opens
        // the splash at once, and Decline finishes it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isFirstTime", false).commit();
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        assertEquals(EnterSplashActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());

        eula.findViewById(R.id.decline_eula_button).performClick();
        assertTrue(eula.isFinishing());
    }

    @Test
    public void splashCountsThroughItsStatusesAndTheTrialOfferOpensOnTheFirstLaunchOnly() throws InterruptedException {
        App.setCurrentUser(null);
        EnterSplashActivity splash = Robolectric.buildActivity(EnterSplashActivity.class).setup().get();
        TextView status = splash.findViewById(R.id.splash_progress_status);
        Set<String> seen = new HashSet<>();
        Intent next = null;
        // Allows up to 1000 rounds of 20 ms, about 20 seconds. Each non-empty status text goes
        // into a set, so a status shown across several rounds counts once.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (status.getText().length() > 0) {
                seen.add(status.getText().toString());
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.splash_progress_percent)).getText().toString());
        assertEquals(splash.getString(R.string.splash_progress_text_7), status.getText().toString());
        // Seven distinct statuses, ending on splash_progress_text_7 at 100%.
        assertEquals(7, seen.size());
        assertTrue(splash.isFinishing());
        // The first RootActivity run from the splash's intent opens both MainActivity and
        // ProActivity, as ProActivityTest.started reports them.
        assertEquals(Arrays.asList(MainActivity.class.getName(), ProActivity.class.getName()),
                ProActivityTest.started(Robolectric.buildActivity(RootActivity.class, next).setup().get()));

        // A later launch, in a new process, reads the recorded flag.
        App.setCurrentUser(null);
        // After the reset, the same intent opens only MainActivity, since the first-launch run has
        // already been recorded.
        assertEquals(Collections.singletonList(MainActivity.class.getName()),
                ProActivityTest.started(Robolectric.buildActivity(RootActivity.class, next).setup().get()));
        // Resets again so the user state left by this test does not reach later tests.
        App.setCurrentUser(null);
    }

    @Test
    public void splashActivityOpensMainAfterItsDelay() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nine seconds is too early and the tenth brings MainActivity, so the delay is more than 9
        // and at most 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
