/*
 * Reports an unsuccessful HTTP response to BillingRepository.notifyVerifyFailure under code
 * 130004, passing the status code both as an argument and formatted into that code's message
 * template in an English locale.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.util.Locale
import kotlin.jvm.functions.Function4
import okhttp3.Response

internal class HttpFailureNotifier(
    private val response: Response,
    private val failureHandler: (Boolean, Int, String, Boolean) -> Unit
) {

    suspend fun notifyFailure() {
        BillingRepository.notifyVerifyFailure(
            response.code,
            failureHandler,
            130004,
            java.lang.String.format(
                Locale.ENGLISH,
                BillingCode.getMessageByCode(130004),
                response.code
            )
        )
    }

}
