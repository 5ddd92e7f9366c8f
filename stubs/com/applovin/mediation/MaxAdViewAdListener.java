// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members this SDK calls.
package com.applovin.mediation;

/** Hears a banner view's events. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
