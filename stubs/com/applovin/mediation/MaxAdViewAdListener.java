// Stand-in for AppLovin MAX: banner ad events.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
