/*
 * Tests the yearly offer screen SaleActivity with the billing fakes and the helpers of
 * ProActivityTest. A registered offer fills the price texts, and an approved purchase saves
 * OFFER_BUY and closes the screen. With no product the screen shows an error toast and starts no
 * purchase. It also ignores the system back key and closes only through its own back button.
 */
package com.dalvolix.best.cleaner.accelerator;

import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.buy;
import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.click;
import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.idle;
import static com.dalvolix.best.cleaner.accelerator.ProActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import com.dalvolix.best.cleaner.accelerator.app.App;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityTest {

    @Before
    public void setUp() {
        // Each test builds the screen with no current user.
        App.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        // Removes the offer product and any unused approval.
        RxBillingImpl.reset();
        // The next test's App start must not find this test's subscriber.
        App.setCurrentUser(null);
    }

    @Test
    public void showsTheOfferAndAnApprovedBuySavesTheOfferFlag() {
        // 49990000 micro-units is the 49.99 shown as the yearly price.
        RxBillingImpl.addProduct("subscribe_offer", 49990000, "USD");
        SaleActivity activity = Robolectric.setupActivity(SaleActivity.class);
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.flProgressBar).getVisibility());
        assertEquals("49.99 usd/year", text(activity, R.id.tvPrice));
        // 0.96 matches 49.99 / 52 ≈ 0.961, and the old price 62.49 matches 49.99 × 1.25 = 62.4875
        // rounded to cents.
        assertEquals("0.96 usd week", text(activity, R.id.tvWeek));
        assertEquals("62.49 usd/year", text(activity, R.id.tvOldPrice));

        RxBillingFlow.approveNextPurchase();
        buy(activity, R.id.buttonBuy);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("OFFER_BUY", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheStoreItToastsAndOnlyTheBackButtonCloses() {
        SaleActivity activity = Robolectric.setupActivity(SaleActivity.class);
        idle();
        // The error toast is asserted only after the looper has run.
        assertEquals("Error internet connection", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.buttonBuy);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.onBackPressed();
        // The system back key leaves the screen open.
        assertFalse(activity.isFinishing());
        click(activity, R.id.ibBack);
        assertTrue(activity.isFinishing());
    }
}
