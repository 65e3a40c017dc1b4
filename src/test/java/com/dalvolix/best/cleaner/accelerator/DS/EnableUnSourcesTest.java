/*
 * Drives EnableUnSources directly, seeding DSPro.issueCount through open instead of running DSPro
 * first. The tests check its three rows, the counter that drops as issues are solved, and the
 * solved state. The counter is read from its TextView, and the main looper is advanced a second
 * before any click that must register. returnTo replays leaving for another screen and coming
 * back, so the activity checks the settings again.
 */
package com.dalvolix.best.cleaner.accelerator.DS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnableUnSourcesTest {

    /**
     * The count is set before setup so the screen shows it as soon as it is created. The value
     * stays in the static field until the next test overwrites it.
     */
    private static ActivityController<EnableUnSources> open(int count) {
        DSPro.issueCount = count;
        return Robolectric.buildActivity(EnableUnSources.class).setup();
    }

    private static void click(EnableUnSources activity, int id) {
        // A click within a second of the last accepted one is dropped, as the plain click on the
        // unknown-sources row shows, so each click that must count first moves the clock one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static String count(EnableUnSources activity) {
        return ((TextView) activity.findViewById(R.id.txt_processing_enable_ds)).getText().toString();
    }

    private static void returnTo(ActivityController<EnableUnSources> controller) {
        // Runs the pause, stop, restart, start and resume sequence that leaving for another screen
        // and returning would produce.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void rowsOpenSettingsOrClearClipboard() {
        DSProTest.setDevice(1, 1, "secret");
        EnableUnSources activity = open(3).get();
        assertEquals("3", count(activity));

        click(activity, R.id.btn_usb_debug_eus);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // With no looper time passed since the previous click, this click is ignored and starts
        // nothing.
        activity.findViewById(R.id.btn_unon_src_eus).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.btn_unon_src_eus);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Clearing the clipboard waits for the dialog's positive button. After it, the count drops
        // from 3 to 2 and the clip becomes a single space.
        click(activity, R.id.btn_clipb_eus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(activity));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachSolvedIssueCountsOnceThenShieldTurnsGreen() {
        DSProTest.setDevice(1, 1, "");
        ActivityController<EnableUnSources> controller = open(2);
        EnableUnSources activity = controller.get();

        // ADB is switched off while away, then the screen is resumed twice. The count falls from 2
        // to 1 only once, so a solved issue is not subtracted again on a later resume.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        returnTo(controller);
        returnTo(controller);
        assertEquals("1", count(activity));

        // With unknown sources also off, the count reaches 0. The counter hides, and the solved
        // texts and the green shield take its place.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        returnTo(controller);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_processing_enable_ds).getVisibility());
        assertEquals("All issues are solved", ((TextView) activity.findViewById(R.id.txt_issues_solved_ds)).getText().toString());
        assertEquals("Great work!", ((TextView) activity.findViewById(R.id.txt_great_work_ds)).getText().toString());
        ImageView shield = activity.findViewById(R.id.img_shield_enable_ds);
        assertEquals(R.drawable.shield_green_png, shadowOf(shield.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backReturnsToMainActivity() {
        EnableUnSources activity = open(0).get();
        // Back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
