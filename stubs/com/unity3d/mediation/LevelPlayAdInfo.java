// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation;

/** A loaded ad; its format, placement and instance names are empty. */
public final class LevelPlayAdInfo {
    private final String mAuctionId;
    private final String mAdUnitId;
    private final String mAdNetwork;
    private final double mRevenue;

    public LevelPlayAdInfo(String auctionId, String adUnitId, String adNetwork, double revenue) {
        mAuctionId = auctionId;
        mAdUnitId = adUnitId;
        mAdNetwork = adNetwork;
        mRevenue = revenue;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    public double getRevenue() {
        return mRevenue;
    }

    /**
     * In LevelPlay these three give the format, placement and network instance of the served ad.
     */
    public String getAdFormat() {
        return "";
    }

    public String getPlacementName() {
        return "";
    }

    public String getInstanceName() {
        return "";
    }
}
