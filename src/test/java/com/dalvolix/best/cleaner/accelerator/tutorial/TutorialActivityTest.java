/*
 * Checks TutorialActivity's six-page pager. The Next button and swipes move between pages, and
 * each move must update the static TutorialActivity.CURRENT_PAGE, the row of dots and the Start
 * button; finishing must record preferences and open MainActivity. Pages are moved either by
 * clicks or by fake drags on the ViewPager, and the main looper is idled after each move so that
 * posted work has run before any assertion. setUp clears App's held user before building the
 * activity.
 */
package com.dalvolix.best.cleaner.accelerator.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * The dot views in page order; assertPage expects the yellow drawable on the current page's
     * dot and gray on all the others.
     */
    private static final int[] DOTS = {R.id.loadingPage1, R.id.loadingPage2, R.id.loadingPage3,
            R.id.loadingPage4, R.id.loadingPage5, R.id.loadingPage6};

    private TutorialActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        activity = Robolectric.setupActivity(TutorialActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        pager = activity.findViewById(R.id.viewPager_titan);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the pager by a share of its width, after the last page move's animation has run. */
    private void swipe(float pages) {
        SystemClock.sleep(1000);
        pager.computeScroll(); // nothing draws here, so the animation is stepped by hand
        pager.beginFakeDrag();
        SystemClock.sleep(300);
        // A negative offset pulls the content left, which moves forward. 0.7 of the width is
        // enough for the pager to settle one page over, and -0.7 moves back one page.
        pager.fakeDragBy(-pages * pager.getWidth());
        SystemClock.sleep(300);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPage(int page) {
        // The pager and the static CURRENT_PAGE must agree.
        assertEquals(page, pager.getCurrentItem());
        assertEquals(page, TutorialActivity.CURRENT_PAGE);
        for (int i = 0; i < DOTS.length; i++) {
            ImageView dot = activity.findViewById(DOTS[i]);
            assertEquals(i == page ? R.drawable.tutorial_round_yellow : R.drawable.tutorial_round_gray,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        // Start is shown only on the last page, index 5.
        assertEquals(page == 5 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void nextAndSwipesMoveThroughTheSixPages() {
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, pager.getChildCount()); // the adapter's pages alone
        click(R.id.btnNext);
        assertPage(1);
        // From page 1 a forward swipe reaches page 2. Three Next clicks then reach page 5, and a
        // backward swipe returns to page 4.
        swipe(0.7f);
        assertPage(2);
        click(R.id.btnNext);
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertPage(5);
        swipe(-0.7f);
        assertPage(4);
    }

    @Test
    public void startOnTheLastPageRecordsTheTutorialAndOpensMain() {
        // Five Next clicks reach the last page, where Start is pressed.
        for (int i = 0; i < 5; i++) {
            click(R.id.btnNext);
        }
        click(R.id.btnStart);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        assertTrue(prefs.getBoolean("is_tutorial_finished", false));
        // The first finish sets the install time above zero.
        assertTrue(prefs.getLong("INSTALL_TIME", 0) > 0);
        List<String> started = new ArrayList<>();
        // Drains every recorded start. MainActivity only needs to be among them; a free user also
        // gets ProActivity, as SubscriberScreensTest shows.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(MainActivity.class.getName()));
        assertTrue(activity.isFinishing());

        // Shown again later (from Settings), finishing keeps the recorded install time.
        prefs.edit().putLong("INSTALL_TIME", 12345L).commit();
        App.setCurrentUser(null);
        activity = Robolectric.setupActivity(TutorialActivity.class);
        pager = activity.findViewById(R.id.viewPager_titan);
        // The sixth Next, pressed on the last page, finishes the tutorial just as Start does, but
        // leaves the stored 12345 unchanged.
        for (int i = 0; i < 6; i++) {
            click(R.id.btnNext);
        }
        assertTrue(activity.isFinishing());
        assertEquals(12345L, prefs.getLong("INSTALL_TIME", 0));
    }
}
