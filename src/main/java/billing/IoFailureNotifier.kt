/*
 * Reports an IOException to BillingRepository.notifyVerifyFailure under code 130002, with -1 in
 * place of an HTTP status and the exception message formatted into that code's template in an
 * English locale.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import java.io.IOException
import java.util.Locale
import kotlin.jvm.functions.Function4

internal class IoFailureNotifier(
    private val failureHandler: (Boolean, Int, String, Boolean) -> Unit,
    private val exception: IOException
) {
    suspend fun notifyFailure() {
        BillingRepository.notifyVerifyFailure(
            -1,
            failureHandler,
            130002,
            java.lang.String.format(
                Locale.ENGLISH,
                BillingCode.getMessageByCode(130002),
                exception.message
            )
        )
    }
}
