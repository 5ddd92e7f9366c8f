/*
 * Before init, starts the SDK at once when US privacy is off. Otherwise it runs an IP check whose
 * callback chooses between the consent dialog and init.
 */
package ads

import android.app.Activity
import app.consent.IpInfoChecker
import app.storage.Logger2
import billing.AdStrategyManager
import crypto.StringDecryptor
import kotlin.jvm.internal.Ref

// 初始化前置：Us隐私判断
class UsPrivacyGate(private val activity: Activity) : (Boolean) -> Boolean {
    override fun invoke(configLoaded: Boolean): Boolean {
        if (!AdStrategyManager.isUsPrivacy) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            EvlaLinSdk2.initSdkIfReady(true)
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            // A fresh flag for each check lets PrivacyConsentCallback act only on its first
            // result.
            val called = Ref.BooleanRef() // 是否已回调
            IpInfoChecker.checkIpInfo(PrivacyConsentCallback(called, activity))
        }
        return true
    }
}
