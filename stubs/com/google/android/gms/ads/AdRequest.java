/*
 * Stand-in for the ad request of Google's mobile ads SDK, which is not rebuilt here: it carries
 * nothing, since the AdView stand-in fetches no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
