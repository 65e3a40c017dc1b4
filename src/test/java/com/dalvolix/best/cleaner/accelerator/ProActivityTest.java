/*
 * Drives the subscription screen ProActivity under Robolectric against a billing client whose
 * products and purchase approvals the tests set up. Store prices fill the tiles, and an approved
 * purchase saves a per-plan flag and closes the screen. With no products the screen keeps its
 * progress overlay, and its back button opens SaleActivity. The static helpers idle, text, click
 * and buy are also imported by SaleActivityTest, so a change to them affects both classes. Each
 * test starts with no current user and ends by resetting the billing client, so products and
 * approvals do not carry into the next test.
 */
package com.dalvolix.best.cleaner.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.app.App;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /**
     * Default shared preferences of the app context, where the screen writes its purchase and
     * offer flags.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Starts each test with no current user, the same state tearDown leaves.
        App.setCurrentUser(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    @After
    public void tearDown() {
        // Drops the products and any unused approval that this test registered.
        RxBillingImpl.reset();
        // The next test's App start must not find this test's subscriber.
        App.setCurrentUser(null);
    }

    /** The classes of the activities started, oldest first. */
    public static List<String> started(Activity activity) {
        LinkedList<String> names = new LinkedList<>();
        // Each call returns the most recently started intent and removes it, so adding each one at
        // the front reverses them into oldest-first order; the loop ends when the shadow returns
        // null.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.addFirst(intent.getComponent().getClassName());
        }
        return names;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ButterKnife's click listeners take the next click only after the looper ran. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view and plays the store's purchase screen returning to the activity. */
    static void buy(Activity activity, int id) {
        click(activity, id);
        // The click must have started an activity for result, otherwise flow is null and the next
        // line throws.
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with an empty intent plays the user coming back from the purchase screen; the
        // first buy below shows that this alone buys nothing without an armed approval.
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void showsTheStorePricesAndAnApprovedTileSavesItsFlag() {
        // Prices are in micro-units, so 4990000 is shown as 4.99, and the currency appears in
        // lower case in the texts below.
        RxBillingImpl.addProduct("subscribe_week", 4990000, "USD");
        RxBillingImpl.addProduct("subscribe_month", 9990000, "USD");
        RxBillingImpl.addProduct("subscribe_year", 29990000, "USD");
        ProActivity activity = Robolectric.setupActivity(ProActivity.class);
        // Runs the tasks queued on the main looper before the views are checked.
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.flProgressBar).getVisibility());
        assertEquals("4.99 usd/week", text(activity, R.id.tvStart));
        // 6.65 matches 4.99 × 4 / 3 = 6.653 rounded to cents, and 13.32 matches 9.99 × 4 / 3 =
        // 13.32.
        assertEquals("6.65 usd/week", text(activity, R.id.tvStartBigPrice));
        assertEquals("13.32 usd/month", text(activity, R.id.tvBasicBigPrice));
        // 2.50 matches the monthly 9.99 / 4 = 2.4975 rounded to cents, and 0.58 matches the yearly
        // 29.99 / 52 ≈ 0.577.
        assertEquals("2.50 usd/week", text(activity, R.id.tvBasicPerWeek));
        assertEquals("0.58 usd/week", text(activity, R.id.tvSuperPerWeek));
        TextView old = activity.findViewById(R.id.tvSuperBigPrice);
        assertEquals("39.99 usd/year", old.getText().toString());
        // The old yearly price, 39.99 ≈ 29.99 × 4 / 3, must be drawn struck through.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("3 days free trial, then 4.99 per week automatically. Cancel anytime. Privacy Policy. Terms of Use.",
                text(activity, R.id.tvAboutProStart));

        // The trial text's privacy link opens the policy page.
        Spanned trial = (Spanned) ((TextView) activity.findViewById(R.id.tvAboutProSuper)).getText();
        // indexOf and getSpans both use character offsets, so a zero-width range at the link's
        // first character finds the span that covers it.
        int privacy = trial.toString().indexOf("Privacy Policy");
        trial.getSpans(privacy, privacy, ClickableSpan.class)[0].onClick(null);
        assertEquals(Uri.parse("http://policy-site.example/PrivacyPolicy.php"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Without the store's approval nothing is bought.
        buy(activity, R.id.llSuper);
        // The purchase screen returned OK but no approval was armed, so the activity stays open
        // and no flag is written.
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("SUPER_BUY", false));

        // Arms the billing flow to approve the next purchase, so the same llSuper tap now
        // succeeds.
        RxBillingFlow.approveNextPurchase();
        buy(activity, R.id.llSuper);
        assertTrue(prefs.getBoolean("SUPER_BUY", false));
        // Only the chosen plan's flag is written; the weekly plan's START_BUY stays false.
        assertFalse(prefs.getBoolean("START_BUY", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheStoreItWaitsAndCloseOpensTheSaleOnce() {
        // No product is registered here, so the store has no prices to show.
        ProActivity activity = Robolectric.setupActivity(ProActivity.class);
        idle();
        // With no prices loaded, the progress overlay stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flProgressBar).getVisibility());
        click(activity, R.id.llStart);
        // A plan tapped while the screen is waiting starts no purchase flow.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        click(activity, R.id.ibBack);
        assertEquals(SaleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back button records that the offer was shown, then opens SaleActivity and closes
        // this screen.
        assertTrue(prefs.getBoolean("IS_OFFER_SHOW", false));
        assertTrue(activity.isFinishing());
    }
}
