/*
 * Exercises the settings screen with no current user. Each row's tap is checked against the intent
 * it starts, and the support row is followed into the activity that hands off to a mail composer.
 * The auto-clean and auto-scan boxes are checked for being restored from and saved to the default
 * shared preferences. Ticking a box as this user is expected to be refused with an offer to buy
 * Pro.
 */
package com.dalvolix.best.cleaner.accelerator.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.dalvolix.best.cleaner.accelerator.ProActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.activity.SupportActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Default shared preferences of the app context, the store the settings boxes are read from
     * and written to.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clears any user left by an earlier test so every test runs with no current user, the
        // case in which ticking a box is refused.
        App.setCurrentUser(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * Clicks the view and pops the next intent the activity started. Each call consumes that
     * intent from Robolectric's queue, so a tap that starts nothing returns null.
     */
    private Intent tap(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirPages() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        // Uri equality compares the full string, so each expected form, the doubled slash
        // included, must match exactly.
        assertEquals(Uri.parse("http://app-site.example//PrivacyPolicy.php"), tap(activity, R.id.llPolicy).getData());
        assertEquals(Uri.parse("http://app-site.example/"), tap(activity, R.id.llSite).getData());
        assertEquals(Uri.parse("http://app-site.example/terms.php"), tap(activity, R.id.llTerms).getData());
        assertEquals(TutorialActivity.class.getName(), tap(activity, R.id.llShowTutorial).getComponent().getClassName());
    }

    @Test
    public void supportOpensTheMailComposerAndCloses() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        Intent support = tap(settings, R.id.llSupport);
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());

        // Only create is driven, so the chooser must already be started and the activity finishing
        // after onCreate alone.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, support).create().get();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in this extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Antivirus Booster Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Your Feedback: ", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeUserCannotTickABoxAndTheBoxesAreSavedOnClose() {
        // commit writes synchronously, so both values are in place before the activity reads them
        // during setup.
        prefs.edit().putBoolean("auto_clean", true).putBoolean("auto_scan", true).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        CheckBox clean = activity.findViewById(R.id.cbAutoClean);
        CheckBox scan = activity.findViewById(R.id.cbAutoScan);
        assertTrue(clean.isChecked());
        assertTrue(scan.isChecked());

        // Unticking is kept, ticking again is undone; each tap offers Pro once.
        clean.performClick();
        clean.performClick();
        assertFalse(clean.isChecked());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps the get-Pro button of the latest dialog, the one shown for the re-tick.
        dialog.findViewById(R.id.btnGetPro_titan).performClick();
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Pausing is what saves the boxes. Each read's default is the opposite of the expected
        // value, so a key that was never written fails the assertion.
        controller.pause();
        assertFalse(prefs.getBoolean("auto_clean", true));
        assertTrue(prefs.getBoolean("auto_scan", false));
    }
}
