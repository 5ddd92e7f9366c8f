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
        MediationSdk.mAttributionWaiting = true;
        if (MediationSdk.adjustAttribution == null) {
            MediationSdk mediationSdk = MediationSdk.INSTANCE;
            if ((mEvlaLinSdkListener2 = mediationSdk.getMEvlaLinSdkListener()) != null) {
                mEvlaLinSdkListener2.onAdjustCallBack(false);
            }
        } else {
            MediationSdk mediationSdk2 = MediationSdk.INSTANCE;
            if ((mEvlaLinSdkListener = mediationSdk2.getMEvlaLinSdkListener()) != null) {
                mEvlaLinSdkListener.onAdjustCallBack(true);
            }
        }
        MediationSdk.mAdjustCallbackPending = false;
        MediationSdk.INSTANCE.initSdkIfReady(false);
    }
}
