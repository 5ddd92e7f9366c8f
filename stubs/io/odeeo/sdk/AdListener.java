// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public interface AdListener {
    void onAvailabilityChanged(boolean isAvailable, AdData adData);

    void onShow();

    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String description);

    void onClose(AdUnit.CloseReason closeReason);

    void onClick();

    void onReward(float amount);

    void onImpression(ImpressionData impressionData);

    void onPause(AdUnit.StateChangeReason reason);

    void onResume(AdUnit.StateChangeReason reason);

    void onMute(boolean isMuted);

    void onRewardedPopupAppear();

    void onRewardedPopupClosed(AdUnit.CloseReason closeReason);
}
