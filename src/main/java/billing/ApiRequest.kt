/*
 * Performs one blocking HTTP GET per execute call. RequestSigner first adds common fields and a
 * signature to the caller's params. Every resulting pair becomes a query parameter on a base
 * string joined with path, the request goes out on ApiClient.client, and a successful body is
 * parsed by ApiClient.moshi into responseType. Every outcome, including thrown exceptions, comes
 * back as an ApiResult.
 */
package billing

import com.evlaLin.mediation.sdk.bean.ApiResult
import crypto.StringDecryptor
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

/**
 * API 请求
 * 封装 API 请求的通用逻辑
 */
class ApiRequest constructor(
    val path: String,
    private val params: MutableMap<String, String>,
    private val responseType: Class<*>
) {
    /**
     * 执行 API 请求
     */
    fun execute(): ApiResult<Any> {
        return try {
            // 添加签名和公共参数
            val signedParams = RequestSigner.addSignatureAndCommonParams(params)

            // 构建 URL
            val base = StringDecryptor.decrypt("", "")
            // The !! turns an unparsable base plus path into a NullPointerException, which the
            // catch below converts to a Failure.
            val url = (base + path).toHttpUrlOrNull()!!

            // signedParams is the same map object passed in, so the caller's params also keep the
            // added fields and signature.
            val finalUrl = url.newBuilder().apply {
                signedParams.forEach { (key, value) ->
                    addQueryParameter(key, value)
                }
            }.build().toString()

            // 构建请求
            val request = Request.Builder()
                .url(finalUrl)
                .build()

            // 执行请求
            val response: Response = ApiClient.client
                .newCall(request).execute()

            if (response.isSuccessful && response.body != null) {
                val body = response.body!!.string()
                // A body that parses to null gives a Failure instead of a Success, and malformed
                // JSON throws into the catch below.
                ApiClient.moshi.adapter(responseType).fromJson(body)?.let { ApiResult.Success(it) } ?: ApiResult.Failure(IOException(StringDecryptor.decrypt("", "")))
            } else {
                // Only this branch closes explicitly because body.string() in the success branch
                // already reads and closes the body.
                response.close()
                ApiResult.Failure(java.io.IOException(StringDecryptor.decrypt("", "") + response))
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }
}
