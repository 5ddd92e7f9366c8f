/*
 * Waits 16 seconds with no per-tick work, then tells the SDK listener whether an Adjust
 * attribution exists and calls initSdkIfReady.
 */
package ads;

import android.os.CountDownTimer;

import com.evlaLin.mediation.sdk.EvlaLinSdkListener;

/* Gives the Adjust attribution 16 seconds before reporting the result and continuing SDK init. */
public final class AdjustTimer extends CountDownTimer {
    public AdjustTimer() {
        super(16000L, 1000L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        EvlaLinSdkListener listener;
        EvlaLinSdk2.mAttributionWaiting = true;
        // The listener gets true when adjustAttribution is non-null at the moment the timer ends,
        // and false otherwise. If no listener is registered, nothing is reported.
        if (EvlaLinSdk2.adjustAttribution == null) {
            if ((listener = EvlaLinSdk2.INSTANCE.getMEvlaLinSdkListener()) != null) {
                listener.onAdjustCallBack(false);
            }
        } else {
            if ((listener = EvlaLinSdk2.INSTANCE.getMEvlaLinSdkListener()) != null) {
                listener.onAdjustCallBack(true);
            }
        }
        // Clears the pending flag before calling initSdkIfReady with false; ConsentCallback passes
        // true instead.
        EvlaLinSdk2.mAdjustCallbackPending = false;
        EvlaLinSdk2.INSTANCE.initSdkIfReady(false);
    }
}
