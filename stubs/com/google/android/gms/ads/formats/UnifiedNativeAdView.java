// Stand-in for Google Mobile Ads' UnifiedNativeAdView: the root of a native ad's layout. The
// asset views are registered only for the ad service's click and impression tracking, which is
// not rebuilt here, so registering them does nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * Ignored too; the library binds the ad for tracking.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
