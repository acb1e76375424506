// Stand-in for AppLovin MAX: why a load failed (here always "No Fill").
package com.applovin.mediation;

public interface MaxError {
    /**
     * NO_FILL is this stub's own constant; MAX keeps error codes in MaxErrorCode and also offers
     * getCode.
     */
    MaxError NO_FILL = new MaxError() {
        @Override
        public String getMessage() {
            return "No Fill";
        }
    };

    String getMessage();
}
