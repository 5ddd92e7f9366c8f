// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation.impression;

public final class LevelPlayImpressionData {
    private final String mAuctionId;
    private final String mMediationAdUnitId;
    private final String mMediationAdUnitName;
    private final String mAdFormat;
    private final String mAdNetwork;
    private final Double mRevenue;
    private final String mPlacement;
    private final String mInstanceName;

    public LevelPlayImpressionData(String auctionId, String mediationAdUnitId, String mediationAdUnitName,
                                   String adFormat, String adNetwork, Double revenue, String placement,
                                   String instanceName) {
        mAuctionId = auctionId;
        mMediationAdUnitId = mediationAdUnitId;
        mMediationAdUnitName = mediationAdUnitName;
        mAdFormat = adFormat;
        mAdNetwork = adNetwork;
        mRevenue = revenue;
        mPlacement = placement;
        mInstanceName = instanceName;
    }

    public String getAuctionId() {
        return mAuctionId;
    }

    public String getMediationAdUnitId() {
        return mMediationAdUnitId;
    }

    public String getMediationAdUnitName() {
        return mMediationAdUnitName;
    }

    public String getAdFormat() {
        return mAdFormat;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    public Double getRevenue() {
        return mRevenue;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public String getInstanceName() {
        return mInstanceName;
    }
}
