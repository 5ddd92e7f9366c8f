// Stand-in for the ironSource Ad Quality SDK (com.unity3d.ads-mediation:adquality-sdk): only the members this SDK calls.
package com.ironsource.adqualitysdk.sdk;

/**
 * Declares no constants, unlike the real enum, so no value can be passed here.
 */
public enum ISAdQualityInitError {
}
