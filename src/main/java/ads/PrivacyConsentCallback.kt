/*
 * Handles the IP check result only once, because the shared flag turns later calls into no-ops. It
 * then either opens the privacy consent dialog on the UI thread or starts SDK init directly.
 */
package ads

import android.app.Activity
import app.consent.IpInfoChecker
import app.storage.Logger2
import app.storage.ThreadUtils
import com.evlaLin.mediation.sdk.bean.WCallback
import crypto.StringDecryptor
import kotlin.jvm.internal.Ref

// IP信息检查结果：需要时展示隐私弹窗，否则直接初始化
class PrivacyConsentCallback(private val called: Ref.BooleanRef, private val activity: Activity) : WCallback<Boolean> {
    override fun onCall(needConsent: Boolean) {
        if (called.element) return
        Logger2.log(StringDecryptor.decrypt("", "") + needConsent)
        // The flag is set before branching, so a repeated callback cannot show the dialog or start
        // init twice.
        called.element = true
        if (needConsent) { // 需要展示隐私政策
            ThreadUtils.runOnUIThread(Runnable {
                showPrivacyDialog(
                    activity
                )
            })
        } else {
            EvlaLinSdk2.initSdkIfReady(true)
        }
    }

    companion object {
        // 展示隐私弹窗
        @JvmStatic
        fun showPrivacyDialog(activity: Activity) {
            IpInfoChecker.showPrivacyConsentDialog(activity, ConsentCallback())
        }
    }
}
