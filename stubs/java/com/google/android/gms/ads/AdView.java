// Stand-in for Google Mobile Ads' banner view: a plain empty View. It logs each request and never
// fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Unlike the library's AdView, which is a ViewGroup, this extends View.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "banner requested, no ad filled");
    }
}
