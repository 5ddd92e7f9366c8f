// Stand-in for the LevelPlay SDK, ironSource part (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.ironsource.mediationsdk.ads.nativead;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.UUID;

/** A native ad with no texts or icon; its network and revenue come from {@link LevelPlay}'s test controls. */
public final class LevelPlayNativeAd {
    private final LevelPlayNativeAdListener mListener;
    private AdInfo mAdInfo;
    private boolean mDestroyed;

    private LevelPlayNativeAd(LevelPlayNativeAdListener listener) {
        mListener = listener;
    }

    /** Loads on the main looper with {@link LevelPlay#loadedAdNetwork} and revenue, or fails with {@link LevelPlay#nextLoadError}. */
    public void loadAd() {
        LevelPlayAdError error = LevelPlay.nextLoadError;
        LevelPlay.nextLoadError = null;
        AdInfo info = new AdInfo(UUID.randomUUID().toString(), LevelPlay.loadedAdNetwork, LevelPlay.loadedAdRevenue);
        new Handler(Looper.getMainLooper()).post(() -> {
            // A destroyed ad hears nothing; the real SDK requests the ad over the network instead
            // of reading static test fields.
            if (mDestroyed) {
                return;
            }
            if (error != null) {
                mListener.onAdLoadFailed(this, new IronSourceError(error.getErrorCode(), error.getErrorMessage()));
            } else {
                mAdInfo = info;
                mListener.onAdLoaded(this, info);
            }
        });
    }

    public void destroyAd() {
        mDestroyed = true;
    }

    /**
     * Texts, icon and image are always null here, unlike a real loaded ad, which carries the
     * network's assets.
     */
    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    /** Reports the impression data, then the impression, on the main looper. */
    void reportImpression() {
        AdInfo info = mAdInfo;
        if (info == null) {
            return;
        }
        // Posted as soon as views are registered, whereas the real SDK reports an impression once
        // the ad is actually shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) {
                return;
            }
            LevelPlay.notifyImpression(new LevelPlayImpressionData(info.getAuctionId(), null, null, null,
                    info.getAdNetwork(), info.getRevenue(), null, null));
            mListener.onAdImpression(this, info);
        });
    }

    /** An image of the ad. */
    public static final class Image {
        private Image() {
        }

        public Drawable getDrawable() {
            return null;
        }
    }

    public static final class Builder {
        private LevelPlayNativeAdListener mListener;

        public Builder withActivity(Activity activity) {
            return this;
        }

        public Builder withPlacementName(String placementName) {
            return this;
        }

        public Builder withListener(LevelPlayNativeAdListener listener) {
            mListener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(mListener);
        }
    }
}
