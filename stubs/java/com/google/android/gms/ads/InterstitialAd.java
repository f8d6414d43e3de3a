// Stand-in for Google Mobile Ads' full-screen ad: it logs each request and never fills an ad, so
// the listener's onAdLoaded is never called and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Listener ignored here; the library keeps it and calls its callbacks.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "ad " + adUnitId + " requested, no ad filled");
    }

    public void show() {
    }
}
