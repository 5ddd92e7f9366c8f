// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation;

/** The reward a rewarded ad grants. */
public interface MaxReward {
}
