package ads;

import android.os.CountDownTimer;

import com.evlaLin.mediation.sdk.EvlaLinSdkListener;

/* Gives the Adjust attribution 16 seconds before reporting the result and continuing SDK init. */
public final class AdjustTimer extends CountDownTimer {
    public AdjustTimer() {
        super(16000L, 1000L);
    }

    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        EvlaLinSdkListener mEvlaLinSdkListener;
        EvlaLinSdkListener mEvlaLinSdkListener2;
        EvlaLinSdk2.mAttributionWaiting = true;
        if (EvlaLinSdk2.adjustAttribution == null) {
            EvlaLinSdk2 mediationSdk = EvlaLinSdk2.INSTANCE;
            if ((mEvlaLinSdkListener2 = mediationSdk.getMEvlaLinSdkListener()) != null) {
                mEvlaLinSdkListener2.onAdjustCallBack(false);
            }
        } else {
            EvlaLinSdk2 mediationSdk2 = EvlaLinSdk2.INSTANCE;
            if ((mEvlaLinSdkListener = mediationSdk2.getMEvlaLinSdkListener()) != null) {
                mEvlaLinSdkListener.onAdjustCallBack(true);
            }
        }
        EvlaLinSdk2.mAdjustCallbackPending = false;
        EvlaLinSdk2.INSTANCE.initSdkIfReady(false);
    }
}
