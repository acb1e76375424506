// Stand-in for AppLovin MAX: full-screen ad events.
package com.applovin.mediation;

/**
 * Only three callbacks; the MAX interface also declares onAdDisplayed, onAdClicked and
 * onAdDisplayFailed.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdHidden(MaxAd ad);
}
