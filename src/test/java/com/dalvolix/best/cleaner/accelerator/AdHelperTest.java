/*
 * Robolectric tests of how AdHelper places banner and native ads in a FrameLayout.
 * AdLoader.fillNextLoad sets what the next ad load delivers, and null makes the load fail. The
 * main looper is idled after each placement so the load result arrives before the checks. One test
 * covers a failed banner that gives way to a view opening ProActivity. Another checks that a
 * failed native load leaves the container untouched. The last checks that a native ad fills its
 * layout and hides only the assets it lacks.
 */
package com.dalvolix.best.cleaner.accelerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Reset before each test so a fill set by an earlier test cannot make this test's load
        // succeed.
        AdLoader.fillNextLoad(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void bannerThatFailsToLoadGivesWayToProBannerOpeningProActivity() {
        AdHelper.addBannerAdmob(container);
        // The AdView is added at once, before the load has answered.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // Idling delivers the failed load; the AdView is then replaced, not joined, by the
        // fallback view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertFalse(container.getChildAt(0) instanceof AdView);

        // The click goes to the container itself, and the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        container.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void failedNativeLoadLeavesContainerAsItWas() {
        TextView placeholder = new TextView(activity);
        // Content already in the container must survive a failed load.
        container.addView(placeholder);

        AdHelper.addNativeWidgetAdmob(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertSame(placeholder, container.getChildAt(0));
    }

    @Test
    public void nativeAdFillsLayoutAndHidesOnlyMissingAssets() {
        // First ad: no icon, an advertiser and a 4.5 star rating.
        AdLoader.fillNextLoad(ad(null, "Acme", 4.5));
        AdHelper.addNativeWidgetAdmob(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertEquals("Headline", text(R.id.ad_headline_admob_native));
        assertEquals("Body", text(R.id.ad_body_admob_native));
        assertEquals("Install", ((Button) container.findViewById(R.id.ad_call_to_action_admob_native)).getText().toString());
        // A missing asset becomes INVISIBLE, not GONE, so it still takes up its place in the
        // layout.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.ad_icon_admob_native).getVisibility());
        assertEquals("Acme", text(R.id.ad_advertiser_admob_native));
        assertEquals(View.VISIBLE, container.findViewById(R.id.ad_advertiser_admob_native).getVisibility());
        RatingBar stars = container.findViewById(R.id.ad_stars_admob_native);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4.5f, stars.getRating(), 0.01f);

        Drawable drawable = new ColorDrawable(0xff00ff00);
        // Second ad in the same container: an icon, but no advertiser and no rating. The child
        // count staying at 1 shows that the new ad replaces the old one.
        AdLoader.fillNextLoad(ad(drawable, null, null));
        AdHelper.addNativeWidgetAdmob(container);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        ImageView icon = container.findViewById(R.id.ad_icon_admob_native);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertSame(drawable, icon.getDrawable());
        assertEquals(View.INVISIBLE, container.findViewById(R.id.ad_advertiser_admob_native).getVisibility());
        assertEquals(View.INVISIBLE, container.findViewById(R.id.ad_stars_admob_native).getVisibility());
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /**
     * Builds a native ad with a fixed headline, body and call to action. A null icon makes getIcon
     * return null, and a null advertiser or null stars leaves that asset out.
     */
    private static UnifiedNativeAd ad(final Drawable icon, final String advertiser, final Double stars) {
        return new UnifiedNativeAd() {
            @Override public String getHeadline() { return "Headline"; }
            @Override public String getBody() { return "Body"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public String getAdvertiser() { return advertiser; }
            @Override public Double getStarRating() { return stars; }
            @Override public NativeAd.Image getIcon() {
                return icon == null ? null : new NativeAd.Image() {
                    @Override public Drawable getDrawable() { return icon; }
                };
            }
        };
    }
}
