// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final String mAdUnitId;
    private final int mErrorCode;
    private final String mErrorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        mAdUnitId = adUnitId;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
