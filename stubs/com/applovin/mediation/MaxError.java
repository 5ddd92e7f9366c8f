// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation;

/** Why a load or a display failed. */
public interface MaxError {
    /** The error code. */
    int getCode();

    /** The error message. */
    String getMessage();
}
