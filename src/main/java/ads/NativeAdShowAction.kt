/*
 * Callback that receives a native ad instance, or null when none is available. With an instance,
 * it stores the instance as AdManager's native engine, applies the held position to its native ad
 * object and shows it. With null, it logs, builds an error from the SDK init state, tells the SDK
 * listener when notifyOnFail is set, and always tracks the failed show. It returns true in both
 * cases.
 */
package ads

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
        // The assignment runs before the null check, so a null result also replaces any earlier
        // engine with null.
        AdManager.nativeAdEngine = instance
        if (instance != null) {
            (instance.adObject as BaseNativeAd).mNativePosition = positionRef.element
            // The same flag decides whether this shown ad's events are forwarded to the SDK
            // listener.
            instance.showAd(placement, NativeAdListener(notifyOnFail))
        } else {
            Logger2.logE(
                StringDecryptor.decrypt("", "")
            )
            val initState = AdManager.mSdkInitState
            // Map the SDK init state to the error reported for the failed show.
            val errorCode = when (initState) {
                SdkInitState.NONE -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_NOT_INIT)
                SdkInitState.FAIL -> {
                    // The base message is used as a format string and is filled with
                    // AdManager.mSdkInitFailMsg.
                    val baseMsg = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL).message
                    AdErrorCode(
                        AdErrorCode.CODE_SHOW_FAILED_AD_SDK_INIT_FAIL,
                        String.format(baseMsg, AdManager.mSdkInitFailMsg)
                    )
                }
                SdkInitState.SUCCESS -> AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_AD_NOT_READY)
            }
            if (notifyOnFail) {
                EvlaLinSdk2.mEvlaLinSdkListener?.onNativeShowFail(placement, errorCode)
            }
            // Tracking runs whether or not the listener was told.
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
