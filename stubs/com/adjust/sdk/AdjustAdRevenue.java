// Stand-in for the Adjust SDK v5 (com.adjust.sdk:adjust-android): only the members this SDK calls.
package com.adjust.sdk;

/** An ad impression's revenue to track. */
public final class AdjustAdRevenue {
    public AdjustAdRevenue(String source) {
    }

    /**
     * Keeps nothing; Adjust stores the revenue for trackAdRevenue.
     */
    public void setRevenue(Double revenue, String currency) {
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
    }

    public void addPartnerParameter(String key, String value) {
    }
}
