// Stand-in for the LevelPlay SDK, ironSource part (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** A loaded native ad; its ad unit is unknown (null) and its instance name empty. */
public final class AdInfo {
    private final String mAuctionId;
    private final String mAdNetwork;
    private final Double mRevenue;

    public AdInfo(String auctionId, String adNetwork, Double revenue) {
        mAuctionId = auctionId;
        mAdNetwork = adNetwork;
        mRevenue = revenue;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    public Double getRevenue() {
        return mRevenue;
    }

    public String getAdUnit() {
        return null;
    }

    public String getInstanceName() {
        return "";
    }
}
