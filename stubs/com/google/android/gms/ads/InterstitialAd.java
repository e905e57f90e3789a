/*
 * Stand-in for Google Mobile Ads (not rebuilt): an interstitial that is never loaded, so a() (isLoaded)
 * is always false and nothing is ever shown. Member names are the ones the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The ad's view; showing it shows nothing. */
    public final View a = new View();
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    public static final class View {
        /** show */
        public void c() {
        }
    }
}
