// Stand-in for AppLovin MAX: revenue events (none without an ad).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
