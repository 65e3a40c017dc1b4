/*
 * Robolectric tests of AlreadyBoostedActivity's rating row and get-pro card. A rating of 4 opens
 * the app's Play Store page and a rating of 3 opens SupportActivity. Each rating adds one to the
 * user's rate-us click count. The row stays visible at a count of 5 and is GONE at 6. For a
 * non-subscriber, the get-pro button starts ProActivity.
 */
package com.dalvolix.best.cleaner.accelerator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;

import com.dalvolix.best.cleaner.accelerator.activity.SupportActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The free RAM shown with id RAM is checked by RB.BoostTest.
@RunWith(RobolectricTestRunner.class)
public class AlreadyBoostedTest {

    @Before
    public void setUp() {
        // Clears the current user so that state left by another test does not apply here.
        App.setCurrentUser(null);
    }

    private static AlreadyBoostedActivity start() {
        return Robolectric.buildActivity(AlreadyBoostedActivity.class).setup().get();
    }

    @Test
    public void ratingOpensStoreOrSupportCountsClicksAndHidesRowAfterFive() {
        // Read before start so the check below counts only the two ratings made in this test.
        int clicks = App.getCurrentUser().getRateUsClicked();
        AlreadyBoostedActivity activity = start();
        RatingBar ratingBar = activity.findViewById(R.id.ratingBar_titan);

        // The listener is called directly with fromUser true, as a touch on the bar would call it.
        ratingBar.getOnRatingBarChangeListener().onRatingChanged(ratingBar, 4, true);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        ratingBar.getOnRatingBarChangeListener().onRatingChanged(ratingBar, 3, true);
        assertEquals(SupportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(clicks + 2, App.getCurrentUser().getRateUsClicked());

        // Each start() builds a new activity, which reads the count as it stands when created.
        App.getCurrentUser().setRateUsClicked(5);
        assertEquals(View.VISIBLE, start().findViewById(R.id.llRateUs_titan).getVisibility());
        App.getCurrentUser().setRateUsClicked(6);
        assertEquals(View.GONE, start().findViewById(R.id.llRateUs_titan).getVisibility());
    }

    @Test
    public void getProOpensProActivityForNonSubscriber() {
        AlreadyBoostedActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvGetPro_titan).getVisibility());
        activity.findViewById(R.id.btnGetPro_titan).performClick();
        assertEquals(ProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
