/*
 * Handles the HTTP response of an IP-based location lookup: it stores province and country in
 * MMKV, adds a hashed country as an Adjust global partner parameter, and resolves
 * IpInfoChecker.pendingCallback. Network failure, a non-200 status, an empty body, an unparsed or
 * non-zero-code payload and a blank country all report false. Except for network failure, these
 * paths first hash the non-null value of IpInfoChecker.getCountryCode into the Adjust parameter.
 * Only a complete lookup reports true, and only when its province is in
 * IpInfoChecker.privacyProvinces.
 */
package app.consent

import ads.TextBuilderAppender
import ads.EvlaLinSdk2
import app.billing.CryptoUtil
import app.storage.GsonUtils
import app.storage.Logger2
import app.storage.MmkvStore
import crypto.StringDecryptor
import com.adjust.sdk.Adjust
import com.evlaLin.mediation.sdk.bean.Data
import com.evlaLin.mediation.sdk.bean.IpInfo
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CountryLookupCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Unlike the other failure paths, no fallback country code is sent to Adjust here.
        IpInfoChecker.pendingCallback?.onCall(false)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // Only status 200 counts as a response to parse; every other code goes to the else branch.
        if (200 == response.code) {
            var body: String? = null
            val bytes = response.body?.bytes()
            if (bytes != null) {
                body = String(bytes, Charsets.UTF_8)
            }
            // body is null only when the response has no body at all.
            if (body == null) {
                val countryCode = IpInfoChecker.getCountryCode(EvlaLinSdk2.mApplication)
                if (countryCode != null) {
                    Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), CryptoUtil.hashString(countryCode))
                }
                IpInfoChecker.pendingCallback?.onCall(false)
                return
            }
            val ipInfo: IpInfo? = GsonUtils.fromJson(body, IpInfo::class.java)
            Logger2.log(StringDecryptor.decrypt("", "") + ipInfo)

            // A payload code other than 0 is treated as a failed lookup even though HTTP returned
            // 200.
            if (ipInfo == null || ipInfo.code != 0) {
                val countryCode = IpInfoChecker.getCountryCode(EvlaLinSdk2.mApplication)
                if (countryCode != null) {

                    Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), CryptoUtil.hashString(countryCode))
                }
                IpInfoChecker.pendingCallback?.onCall(false)
                return
            }

            val data: Data? = ipInfo.data
            val countryShort = data?.nation_name_en_abbr
            // A missing data object also lands here, because the safe call makes countryShort
            // null.
            if (countryShort.isNullOrBlank()) {

                val countryCode = IpInfoChecker.getCountryCode(EvlaLinSdk2.mApplication)
                if (countryCode != null) {

                    Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), CryptoUtil.hashString(countryCode))
                }
                IpInfoChecker.pendingCallback?.onCall(false)
            } else {
                // The non-null assertion holds because a non-blank countryShort can only come from
                // a non-null data.
                MmkvStore.putString(StringDecryptor.decrypt("", ""), ipInfo.data!!.province)
                MmkvStore.putString(StringDecryptor.decrypt("", ""), countryShort)

                // Lowercasing with Locale.ENGLISH turns "US" into "us" whatever the device locale;
                // the fallback paths hash getCountryCode's value as returned.
                val hashedCountry = CryptoUtil.hashString(countryShort.lowercase(Locale.ENGLISH))
                Logger2.log(
                    TextBuilderAppender.appendText("", "",
                        TextBuilderAppender.appendText("", "", StringBuilder(), countryShort), hashedCountry)
                        .append(StringDecryptor.decrypt("", ""))
                        .append(ipInfo.data.province).toString()
                )
                Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), hashedCountry)

                // For example, a province found in privacyProvinces reports true and any other
                // province reports false.
                IpInfoChecker.pendingCallback?.onCall(IpInfoChecker.privacyProvinces.contains(ipInfo.data.province))
            }
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            // The body is never read in this branch, so the response is closed here.
            response.close()
            val countryCode = IpInfoChecker.getCountryCode(EvlaLinSdk2.mApplication)
            if (countryCode != null) {
                Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), CryptoUtil.hashString(countryCode))
            }
            IpInfoChecker.pendingCallback?.onCall(false)
        }
    }
}
