package ads

import ads.EvlaLinSdk2 as SdkController
import app.storage.Logger2
import app.storage.ThinkingTracker
import lorveno.AdInstance
import lorveno.BaseNativeAd
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import crypto.StringDecryptor
import kotlin.jvm.internal.Ref

class NativeAdShowAction(
    private val positionRef: Ref.ObjectRef<NativePosition>,
    private val placement: String,
    private val notifyOnFail: Boolean
) : Function1<AdInstance?, Boolean> {

    override fun invoke(instance: AdInstance?): Boolean {
        AdManager.nativeAdEngine = instance
        if (instance != null) {
            (instance.adObject as BaseNativeAd).mNativePosition = positionRef.element
            instance.showAd(placement, NativeAdListener(notifyOnFail))
        } else {
            Logger2.logE(
                StringDecryptor.decrypt("", "")
            )
            val initState = AdManager.mSdkInitState
            // Map the SDK init state to the error reported for the failed show.
            val errorCode = when (initState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(10000017)
                SdkInitState.FAIL -> {
                    val baseMsg = AdErrorCode.fromCode(10000018).message
                    AdErrorCode(
                        10000018,
                        String.format(baseMsg, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(10000003)
            }
            if (notifyOnFail) {
                SdkController.mEvlaLinSdkListener?.onNativeShowFail(placement, errorCode)
            }
            ThinkingTracker.trackSdkAdShowFail(
                placement,
                AdType.NATIVE.typeName,
                errorCode.code,
                errorCode.message
            )
        }
        return true
    }
}
