/*
 * Fills a given container with a Google Mobile Ads banner, a unified native ad, or an in-app
 * promotion that opens ProActivity. Both ad entry points return at once when their unit id string
 * is null or empty. Otherwise they initialize MobileAds, request an ad, and change the container's
 * children only from the load callbacks. A failed banner falls back to the promotion layout, while
 * a failed native request leaves the container unchanged. For native ads, the layout is inflated
 * and each asset view is bound before the ad object is attached.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dalvolix.best.cleaner.accelerator.app.App;

public class AdHelper {
    private static String placementFB = null;


    private static String placementAdmob = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static String placementAdmobNative = "YOUR_ADMOB_NATIVE_UNIT_ID" ;
     private static boolean isTestMode = true;


    /**
     * Builds a full-width SMART_BANNER whose height wraps its content and replaces whatever the
     * container held. The request is started last so the listener is in place before any callback
     * can fire.
     */
    public static void addBannerAdmob(final ViewGroup container) {
        if (placementAdmob == null || placementAdmob.length() == 0) {
            return;
        }
        initAdmob();
        AdView adView = new AdView(container.getContext());
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(placementAdmob);
        container.removeAllViews();
        container.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing the background and forcing VISIBLE lets a container that was hidden or
                // showed a placeholder reveal the loaded banner.
                container.setBackground(null);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On any error code the banner view is discarded and the promotion layout takes
                // its place.
                loadProBanner(container);
            }
        });

        loadAdAdmob(adView);
    }

    /**
     * Requests one native ad through an AdLoader tied to the application context. The container is
     * only touched once an ad arrives, so on failure or a null ad it keeps its current children.
     */
    public static void addNativeWidgetAdmob(final ViewGroup container) {
        if (placementAdmobNative == null || placementAdmobNative.length() == 0) {
            return;
        }
        initializeAdmobNative();
        new AdLoader.Builder(App.getContext(), placementAdmobNative)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (unifiedNativeAd == null) {
                            return;
                        }
                        onNativeAdmobOnLoaded(container, unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        ;
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private static void initAdmob() {
        if (placementAdmob != null && placementAdmob.length() > 0) {
            MobileAds.initialize(App.getContext(), placementAdmob);
        }
    }

    public static void initializeAdmobNative() {
        if (placementAdmobNative != null && placementAdmobNative.length() > 0) {
            MobileAds.initialize(App.getContext(), placementAdmobNative);
        }
    }

    public static void loadAdAdmob(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inflates the promotion with attachToRoot false so the container's layout params apply, then
     * replaces the children. The click listener goes on the container itself, so a tap anywhere in
     * it opens ProActivity. FLAG_ACTIVITY_NEW_TASK lets the start work even when the container's
     * context is not an activity.
     */
    public static void loadProBanner(final ViewGroup container) {
        final View proView = LayoutInflater.from(container.getContext()).inflate(R.layout.pro_banner, container, false);
        container.removeAllViews();
        container.addView(proView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(App.getContext(), ProActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                container.getContext().startActivity(i);
            }
        });
    }

    /**
     * Replaces the container's children with the native layout, then finds the UnifiedNativeAdView
     * inside it by id and binds the ad into it.
     */
    private static void onNativeAdmobOnLoaded(ViewGroup container, UnifiedNativeAd unifiedNativeAd) {
        View adView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.admob_native, container, false);
        container.removeAllViews();
        container.addView(adView);
        UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad_view_admob_native);
        populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
    }

    /**
     * Each asset view is registered with the ad view so the SDK can attribute clicks and
     * impressions to it. Body, headline and call to action are always set. Icon, advertiser and
     * star rating are optional and become INVISIBLE when absent, which keeps their space in the
     * layout instead of collapsing it.
     */
    private static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView bodyView = adView.findViewById(R.id.ad_body_admob_native);
        bodyView.setText(nativeAd.getBody());
        adView.setBodyView(bodyView);

        TextView headlineView = adView.findViewById(R.id.ad_headline_admob_native);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        NativeAd.Image icon = nativeAd.getIcon();
        ImageView imageView = adView.findViewById(R.id.ad_icon_admob_native);
        adView.setIconView(imageView);

        if (icon == null) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageDrawable(icon.getDrawable());
            imageView.setVisibility(View.VISIBLE);
        }

        TextView advertiserView = adView.findViewById(R.id.ad_advertiser_admob_native);
        adView.setAdvertiserView(advertiserView);
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        Button button = adView.findViewById(R.id.ad_call_to_action_admob_native);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);


        RatingBar ratingBar = adView.findViewById(R.id.ad_stars_admob_native);
        adView.setStarRatingView(ratingBar);
        if (nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.INVISIBLE);
        } else {
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
            ratingBar.setVisibility(View.VISIBLE);
        }

        MediaView mediaView = adView.findViewById(R.id.ad_media_admob_native);
        adView.setMediaView(mediaView);

        // Attaching the ad comes last, after every asset view has been registered on the ad view.
        adView.setNativeAd(nativeAd);
    }
}
