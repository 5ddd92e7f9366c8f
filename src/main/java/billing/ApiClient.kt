/*
 * Sends signed form requests through one shared OkHttp client and turns JSON replies into a typed
 * ApiResult with Moshi. getWithSignature hands its work to ApiRequest, while postWithSignature
 * signs, posts and decodes by itself. Both run on Dispatchers.IO, so callers may suspend on them
 * from the main thread.
 */
package billing

import crypto.StringDecryptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.evlaLin.mediation.sdk.bean.ApiResult
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object ApiClient {

    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * One client serves every call: the 30-second limits apply separately to connect, read and
     * write, and each request passes through HttpLogInterceptor.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS) // 连接超时
        .readTimeout(30, TimeUnit.SECONDS)    // 读取超时
        .writeTimeout(30, TimeUnit.SECONDS)   // 写入超时
        .addInterceptor(HttpLogInterceptor())
        .retryOnConnectionFailure(true) // 自动重试
        .build()


    // GET请求，带签名
    suspend fun <T> getWithSignature(
        url: String,
        params: MutableMap<String, String>,
        type: Class<T>
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        return@withContext ApiRequest(url, params, type).execute() as ApiResult<T>
    }

    // POST请求，带签名
    suspend fun <T> postWithSignature(
        url: String,
        params: MutableMap<String, String>,
        type: Class<T>
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            // Signing happens before the form is built, so the body carries the signature and
            // common parameters with the caller's entries.
            val signedParams = RequestSigner.addSignatureAndCommonParams(params)

            val requestBody = FormBody.Builder().apply {
                signedParams.forEach { (key, value) -> add(key, value) }
            }.build()

            val request = Request.Builder()
                .url(StringDecryptor.decrypt("", "")+url)
                .post(requestBody)
                .build()

            val response = client.newCall(request).execute()
            // Non-2xx replies and empty bodies are closed and returned as Failure that carries the
            // response text.
            if (!response.isSuccessful || response.body == null) {
                response.close()
                return@withContext ApiResult.Failure(IOException(StringDecryptor.decrypt("", "")+"$response"))
            }

            NetworkMonitor.isNetAvailable.postValue(true)
            val json = response.body!!.string()
            val adapter = moshi.adapter(type)

            // Parse errors are caught here, so they never reach the outer handler that can flag
            // the network as down; a null parse also becomes Failure.
            try {
                adapter.fromJson(json)?.let {
                    ApiResult.Success(it)
                } ?: ApiResult.Failure(IOException(StringDecryptor.decrypt("", "")))
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
        } catch (e: Exception) {
            // Only an exception whose message equals this decrypted string marks the network
            // unavailable; others just return Failure.
            if (StringDecryptor.decrypt("", "") == e.message){
                NetworkMonitor.isNetAvailable.postValue(false)
            }
            ApiResult.Failure(e)
        }
    }
}
