/*
 * Holds session-wide helpers for the SDK. It computes whole calendar days since first install from
 * a stored timestamp, reads the stored uuid, and starts login on the main dispatcher. After a
 * login succeeds, it requests ad and game strategies and the FCM token. It also picks a country
 * code from the network, with the locale as fallback.
 */
package billing

import ads.EvlaLinSdk2 as SdkHolder
import android.telephony.TelephonyManager
import app.storage.DateUtil
import app.storage.MmkvStore
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

object SdkSession {

    /**
     * Both times are in seconds. A missing install record defaults to now, which yields 0. If the
     * two start-of-day values differ by 172800, days is 2. Negative results, from a clock set
     * back, are clamped to 0.
     */
    val installDays: Int
        get() {
            val firstInstallTime = MmkvStore.getLong(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), System.currentTimeMillis() / 1000
            )
            val nowSeconds =
                System.currentTimeMillis() / 1000

            val installDayStart = DateUtil.startOfDay(firstInstallTime)
            val todayStart = DateUtil.startOfDay(nowSeconds)
            val days =
                ((todayStart - installDayStart) / (24 * 60 * 60)).toInt()
            return maxOf(0, days)
        }

    /**
     * Returns the value stored under a decrypted key, or an empty default when none is stored.
     */
    fun getUuid(): String {
        return MmkvStore.getString(
            StringDecryptor.decrypt(
                "",
                ""
            ), ""
        )
    }

    fun login() {
        CoroutineScope(Dispatchers.Main).launch {
            UserLoginRetry().run()
        }
    }

    /**
     * The user id from login is passed to both strategy requests.
     */
    internal fun afterLoginSuccess(userId: String) {
        AdStrategyManager.requestAllAdStrategy(userId)
        GameStrategyManager.requestAllGameStrategy(userId)
        SdkHolder.requestFCMToken()
    }

    /**
     * Only the locale fallback is uppercased; the network value is returned as reported. The
     * result is null when neither source gives a country.
     */
    internal fun getCountryCode(): String? {
        val telephonyManager = SdkHolder.mApplication
            .getSystemService(StringDecryptor.decrypt("", "")) as TelephonyManager
        val networkCountryIso = telephonyManager.networkCountryIso
        // fall back to the device locale when the network reports no country
        val countryCode = if (networkCountryIso.isNullOrEmpty()) {
            Locale.getDefault().country.uppercase(Locale.ROOT)
        } else {
            networkCountryIso
        }
        return if (countryCode.isEmpty()) null else countryCode
    }
}
