/*
 * Decides whether the privacy-consent path applies from values saved in MmkvStore, and reports the
 * answer through a WCallback. checkIpInfo answers at once from a stored flag and a saved province.
 * requestIpInfo either tags Adjust with a hashed, already-saved country code or starts one
 * asynchronous HTTP lookup, guarded by requestInFlight. showPrivacyConsentDialog asks the user
 * directly, and its buttons route through onAccept or onDecline.
 */
package app.consent

import ads.TextBuilderAppender
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import app.billing.CryptoUtil
import app.storage.Logger2
import app.storage.MmkvStore
import crypto.StringDecryptor as StringCipher
import com.adjust.sdk.Adjust
import com.evlaLin.mediation.sdk.bean.WCallback
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object IpInfoChecker {

    /**
     * checkIpInfo 的结果回调
     */
    var pendingCallback: WCallback<Boolean>? = null

    /**
     * 防止重复发送 IP 请求
     */
    public var requestInFlight = false

    /**
     * 创建 OkHttpClient
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * 本地保存的值命中此列表时 checkIpInfo 回调 true
     */
    val privacyProvinces = arrayOf(
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", ""),
        StringCipher.decrypt("", "")
    )

    /**
     * Bound to the positive button; the caller gets true before the dialog is dismissed.
     */
    fun onAccept(
        callback: WCallback<Boolean>,
        dialog: DialogInterface,
        which: Int
    ) {
        callback.onCall(true)
        dialog.dismiss()
    }

    /**
     * Bound to the negative button; it mirrors onAccept but reports false.
     */
    fun onDecline(
        callback: WCallback<Boolean>,
        dialog: DialogInterface,
        which: Int
    ) {
        callback.onCall(false)
        dialog.dismiss()
    }

    /**
     * 根据本地保存的值判断结果并通过回调返回
     */
    fun checkIpInfo(callback: WCallback<Boolean>) {
        // The callback is kept in the shared field, so each call replaces the one stored by an
        // earlier call.
        pendingCallback = callback
        val skipCheck =
            MmkvStore.getBoolean(
                StringCipher.decrypt("", ""),
                false
            )
        // When this stored flag is true, the answer is false whatever province was saved.
        if (skipCheck) {
            pendingCallback?.onCall(false)
            return
        }
        val savedProvince = MmkvStore.getString(
            StringCipher.decrypt("", ""), ""
        )
        // True only when the saved string equals an entry of privacyProvinces exactly (a
        // case-sensitive equals check).
        pendingCallback?.onCall((privacyProvinces.contains(savedProvince)))
        return
    }

    /**
     * Only the first locale is used; lowercasing with Locale.ENGLISH keeps the result independent
     * of the device language. Returns null only when the locale list is empty.
     */
    fun getCountryCode(context: Context): String? {
        val locales = context.getResources().getConfiguration().getLocales()
        if (locales.size() > 0) {
            return locales.get(0).getCountry().lowercase(Locale.ENGLISH)
        }
        return null
    }

    /**
     * The branches are tested with equals from top to bottom, so the first match wins; any
     * unmatched name falls through to the else value.
     */
    fun getProvinceCode(provinceName: String): String {
        when (provinceName) {
            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            StringCipher.decrypt("", "") -> {
                return StringCipher.decrypt("", "")
            }

            else -> {
                return StringCipher.decrypt("", "")
            }
        }
    }

    /**
     * 请求 IP 信息
     */
    fun requestIpInfo() {
        val province =
            MmkvStore.getString(
                StringCipher.decrypt("", ""),
                ""
            )
        val countryCode = MmkvStore.getString(
            StringCipher.decrypt("", ""),
            ""
        )
        // A saved country code skips the network entirely: its lowercased hash is logged with the
        // province and set as an Adjust global partner parameter.
        if (!TextUtils.isEmpty(countryCode)) {
            val hashedCountry = CryptoUtil.hashString(countryCode.lowercase(Locale.ENGLISH))
            Logger2.log(
                TextBuilderAppender.appendText(
                    "", "",
                    TextBuilderAppender.appendText("", "", StringBuilder(), countryCode),
                    hashedCountry
                ).append(StringCipher.decrypt("", "")).append(province).toString()
            )
            Adjust.addGlobalPartnerParameter(
                StringCipher.decrypt("", ""), hashedCountry
            )
            return
        }
        // The flag is set before enqueueing, so a repeat call while it is true returns without
        // sending a second request.
        if (requestInFlight) {
            return
        }
        requestInFlight = true

        val baseurl =
            StringCipher.decrypt("", "")

        // Nothing is put into params here, so the loop below is skipped.
        val params: MutableMap<String, String> = HashMap()
        val fullUrl = run {
            val sb = StringBuilder(baseurl + "?")
            if (!params.isEmpty()) {
                for (key in params.keys) {
                    sb.append(key).append(StringCipher.decrypt("", "")).append(params[key])
                        .append(StringCipher.decrypt("", ""))
                }
            }
            // This drops the last character. With empty params that is the "?" added above, so
            // "base" becomes "base?" and then "base" again. With params, it is the last character
            // of the final separator.
            sb.deleteCharAt(sb.length - 1).toString()
        }

        // enqueue returns at once, and CountryLookupCallback handles the response on OkHttp's
        // dispatcher thread.
        val call = httpClient.newCall(Request.Builder().url(fullUrl).get().build())
        call.enqueue(CountryLookupCallback())
    }

    /**
     * 显示隐私协议同意对话框
     */
    fun showPrivacyConsentDialog(activity: Activity, callback: WCallback<Boolean>) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(
            StringCipher.decrypt("", "")
        )
        dialog.setMessage(
            StringCipher.decrypt("", "")
        )
        dialog.setPositiveButton(
            StringCipher.decrypt("", "")
        ) { dialog, which -> onAccept(callback, dialog, which) }
        dialog.setNegativeButton(
            StringCipher.decrypt("", "")
        ) { dialog, which -> onDecline(callback, dialog, which) }
        // Because the dialog cannot be cancelled, it can only be closed through a button, so the
        // callback is always called.
        dialog.setCancelable(false)
        dialog.create().show()
    }
}
