// Stand-in for AppLovin MAX: why a load failed (here always "No Fill").
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
