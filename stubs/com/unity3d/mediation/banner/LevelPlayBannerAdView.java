// Stand-in for the LevelPlay SDK (com.unity3d.ads-mediation:mediation-sdk): only the members this SDK calls.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.UUID;

/** A banner view: once loaded and attached to a window it reports its impression data, then displayed. */
public class LevelPlayBannerAdView extends FrameLayout {
    private final String mAdUnitId;
    private LevelPlayBannerAdViewListener mListener;
    private LevelPlayAdInfo mAdInfo;
    private boolean mDisplayed;
    private boolean mDestroyed;

    /**
     * The config and its ad size are ignored, while LevelPlay sizes the banner from them.
     */
    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        mListener = listener;
    }

    /** Loads on the main looper with {@link LevelPlay#loadedAdNetwork} and revenue, or fails with {@link LevelPlay#nextLoadError}. */
    public void loadAd() {
        LevelPlayAdError error = LevelPlay.nextLoadError;
        LevelPlay.nextLoadError = null;
        LevelPlayAdInfo info = new LevelPlayAdInfo(UUID.randomUUID().toString(), mAdUnitId,
                LevelPlay.loadedAdNetwork, LevelPlay.loadedAdRevenue);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) {
                return;
            }
            if (error != null) {
                mListener.onAdLoadFailed(error);
                return;
            }
            // One load gives one ad here, while LevelPlay banners also refresh on a server-set
            // interval and call onAdLoaded again.
            mAdInfo = info;
            mDisplayed = false;
            mListener.onAdLoaded(info);
            if (isAttachedToWindow()) {
                display();
            }
        });
    }

    /**
     * This only stops pending callbacks, while LevelPlay's destroy also releases the loaded ad.
     */
    public void destroy() {
        mDestroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void display() {
        LevelPlayAdInfo info = mAdInfo;
        if (info == null || mDisplayed || mDestroyed) {
            return;
        }
        mDisplayed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed) {
                return;
            }
            LevelPlay.notifyImpression(new LevelPlayImpressionData(info.getAuctionId(), info.getAdUnitId(), null,
                    null, info.getAdNetwork(), info.getRevenue(), null, null));
            mListener.onAdDisplayed(info);
        });
    }

    public static final class Config {
        private Config() {
        }

        public static final class Builder {
            public Builder setAdSize(LevelPlayAdSize adSize) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
