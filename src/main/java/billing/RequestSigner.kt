/*
 * Builds the signed query parameters for ApiRequest and offers MD5, Base64, time zone and version
 * helpers. addSignatureAndCommonParams writes into the caller's map a timestamp in seconds, the
 * app and SDK version names and the time zone. It then joins the key-sorted pairs, leaving one key
 * out, into a single string. md5 hashes that string, and the digest is stored back into the same
 * map, which is returned.
 */
package billing

import ads.EvlaLinSdk2 as SdkHolder
import android.content.Context
import crypto.StringDecryptor
import java.security.MessageDigest
import java.util.Base64
import java.util.TimeZone

/**
 * 请求签名工具类
 * 负责 MD5 签名、Base64 编码等操作
 */
object RequestSigner {

    /**
     * 添加签名和公共参数到请求参数中
     */
    fun addSignatureAndCommonParams(params: MutableMap<String, String>): Map<String, String> {
        // 添加时间戳
        params[StringDecryptor.decrypt("", "")] = (System.currentTimeMillis() / 1000).toString()
        // 添加应用版本
        params[StringDecryptor.decrypt("", "")] = getVersionName(SdkHolder.mApplication)
        params[StringDecryptor.decrypt("", "")] = SdkHolder.getSDKVersionName(SdkHolder.mApplication)
        // 添加时区
        params[StringDecryptor.decrypt("", "")] = getTimeZone()

        // 按键排序，排除一个参数（忽略大小写）后拼接签名串
        val sortedParams = params.toSortedMap().filter { !it.key.equals(StringDecryptor.decrypt("", ""), ignoreCase = true) }
        // Pairs join as key=value with a separator between them and a fixed suffix after the last,
        // so params {b=2, a=1} yield "a=1", separator, "b=2", then the suffix, whatever the
        // insertion order.
        val paramString = StringBuilder()
        sortedParams.forEach { (key, value) ->
            if (paramString.isNotEmpty()) paramString.append(StringDecryptor.decrypt("", ""))
            paramString.append("$key=$value")
        }
        paramString.append(StringDecryptor.decrypt("", ""))

        val signStr = paramString.toString()
        val sign = md5(signStr)
        // The signature is written only after the string is built, so it is not part of the
        // content it signs on this call.
        params[StringDecryptor.decrypt("", "")] = sign
        return params
    }

    /**
     * MD5 加密
     */
    fun md5(input: String): String {
        val digest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
        val hash = digest.digest(input.toByteArray())
        // Each digest byte is formatted with a pattern from StringDecryptor, and the pieces are
        // concatenated in byte order.
        return hash.fold("") { str, it -> str + StringDecryptor.decrypt("", "").format(it) }
    }

    /**
     * Base64 解码
     */
    fun base64Decode(data: String): String {
        // Input that is not valid Base64 throws IllegalArgumentException.
        return Base64.getDecoder().decode(data).toString(Charsets.UTF_8)
    }

    /**
     * Base64 编码
     */
    fun base64Encode(data: String): String {
        return Base64.getEncoder().encodeToString(data.toByteArray(Charsets.UTF_8))
    }

    /**
     * 获取时区
     */
    fun getTimeZone(): String {
        var timeZoneId = TimeZone.getDefault().id
        // Zone ids shorter than two characters are replaced by a fallback string.
        if (timeZoneId.length < 2) {
            timeZoneId = StringDecryptor.decrypt("", "")
        }
        return timeZoneId
    }

    // 获取应用版本名，失败时返回空串
    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        try {
            // A null versionName also yields an empty string, and the exception is only printed.
            return packageManager.getPackageInfo(context.packageName, 0)
                .versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
