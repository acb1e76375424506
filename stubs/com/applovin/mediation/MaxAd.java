// Stand-in for AppLovin MAX: a loaded ad (never made here: no fill).
package com.applovin.mediation;

/**
 * Declares no methods, unlike the MAX MaxAd, which exposes getters such as getAdUnitId.
 */
public interface MaxAd {
}
