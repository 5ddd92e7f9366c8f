// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

/** An audio ad: it loads (becomes available), plays (shown, impression) and stays playing until a test closes it. */
public final class AdUnit {

    public enum PlacementType { AudioBannerAd, RewardedAudioBannerAd, AudioIconAd, RewardedAudioIconAd }

    public enum RequestType { STANDARD }

    public enum ErrorShowReason {
    }

    public static final class CloseReason {
    }

    public static final class StateChangeReason {
    }

    /** Test control: the next load fails (used once): the ad never becomes available. */
    public static boolean nextLoadFails;
    /** Test control: payable amount (revenue) of the impression of every ad that plays from now on. */
    public static double payableAmount = 0.0;

    private static AdUnit sShown;

    private final AdListener mListener;
    private boolean mAvailable;

    public AdUnit(Activity activity, PlacementType placementType, AdListener listener, String placementId) {
        // The activity, placement type and placement id are dropped here, while Odeeo plays the ad
        // for that placement in that activity.
        mListener = listener;
    }

    /** Becomes available on the main looper, unless a test set {@link #nextLoadFails}. */
    public void loadAd(RequestType requestType) {
        boolean fails = nextLoadFails;
        nextLoadFails = false;
        if (fails) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            mAvailable = true;
            mListener.onAvailabilityChanged(true, new AdData());
        });
    }

    public boolean isAdAvailable() {
        return mAvailable;
    }

    /**
     * This and the other position and size calls have no effect here, while in Odeeo they place
     * the banner or icon on screen.
     */
    public void setBannerPosition(AdPosition.BannerPosition position) {
    }

    public void setIconPosition(AdPosition.IconPosition position, int xOffset, int yOffset) {
    }

    public void setIconSize(int size) {
    }

    /** Plays an available ad: shown, then its impression with {@link #payableAmount}, on the main looper. */
    public void showAd() {
        if (!mAvailable) {
            return;
        }
        mAvailable = false;
        sShown = this;
        ImpressionData impressionData = new ImpressionData(payableAmount);
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onShow();
            mListener.onImpression(impressionData);
        });
    }

    /** Test control: the ad that is playing grants a reward of this amount. */
    public static void rewardShown(float amount) {
        AdUnit ad = sShown;
        if (ad != null) {
            ad.mListener.onReward(amount);
        }
    }

    /** Test control: the ad that is playing closes. */
    public static void closeShown() {
        AdUnit ad = sShown;
        sShown = null;
        if (ad != null) {
            ad.mListener.onClose(new CloseReason());
        }
    }
}
