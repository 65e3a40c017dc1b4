// Stand-in for Google Mobile Ads' AdRequest: an empty request; there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a load answers with: the request went through but no ad was filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
