// Stand-in for AppLovin MAX: a banner view that never fills.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    /**
     * Does nothing and never calls back, unlike MAX, which requests a banner.
     */
    public void loadAd() {
    }
}
