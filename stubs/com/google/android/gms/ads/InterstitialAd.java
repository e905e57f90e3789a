/*
 * Stand-in for Google Mobile Ads (not rebuilt): an interstitial that is never loaded, so isLoaded
 * is always false and nothing is ever shown. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded. */
    public void show() {
    }
}
