/*
 * Logs each HTTP call made through an OkHttp client that uses this interceptor: the method and URL
 * before sending, then the response code and message.
 */
package billing

import crypto.StringDecryptor
import okhttp3.Interceptor
import okhttp3.Response
import app.storage.Logger2

class HttpLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger2.log(StringDecryptor.decrypt("", "") + request.method + " " + request.url)
        // If proceed throws, the exception propagates and no response line is logged.
        val response = chain.proceed(request)
        Logger2.log(StringDecryptor.decrypt("", "") + response.code + " " + response.message)
        return response
    }
}
