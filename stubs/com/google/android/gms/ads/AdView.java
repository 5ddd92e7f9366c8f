// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): only the members this SDK calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. Each time it is attached to a window with a loaded ad, the impression is paid
 * ({@link OnPaidEventListener}) and then reported ({@link AdListener#onAdImpression()}).
 */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdListener mAdListener;
    private OnPaidEventListener mPaidEventListener;
    private ResponseInfo mResponseInfo;
    private AdValue mAdValue;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidEventListener = listener;
    }

    /**
     * The size is dropped, so loads work without one; the SDK needs a size set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    /** Loads an ad; the listener hears it loaded or failed. */
    public void loadAd(AdRequest request) {
        Integer errorCode = MobileAds.loadErrorCode;
        ResponseInfo responseInfo = new ResponseInfo(new AdapterResponseInfo(MobileAds.adSourceName));
        AdValue adValue = new AdValue(MobileAds.adValueMicros, MobileAds.adCurrencyCode);
        MobileAds.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (errorCode != null) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(new LoadAdError(errorCode, ""));
                }
                return;
            }
            mResponseInfo = responseInfo;
            mAdValue = adValue;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            if (isAttachedToWindow()) {
                reportImpression();
            }
        });
    }

    /** The response of the last load, or null before one loaded. */
    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    /** Whether the loaded banner is collapsible (never here). */
    public boolean isCollapsible() {
        return false;
    }

    public void destroy() {
        mDestroyed = true;
        mAdValue = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdValue != null) {
            // Pays and reports again on every attach; the SDK counts one impression per loaded ad.
            MobileAds.post(this::reportImpression);
        }
    }

    private void reportImpression() {
        AdValue adValue = mAdValue;
        if (mDestroyed || adValue == null) {
            return;
        }
        if (mPaidEventListener != null) {
            mPaidEventListener.onPaidEvent(adValue);
        }
        if (mAdListener != null) {
            mAdListener.onAdImpression();
        }
    }
}
