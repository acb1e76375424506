// Stand-in for Google Mobile Ads: ad events, overridden by the app.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only two callbacks; Google's class also has onAdClicked, onAdOpened and onAdClosed.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
