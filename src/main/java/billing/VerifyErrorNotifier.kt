/*
 * Reports a verification error by passing the response's HTTP status, the callback, code 130006
 * and its BillingCode message to BillingRepository.notifyVerifyFailure.
 */
package billing

import com.evlaLin.mediation.sdk.bean.BillingCode
import kotlin.jvm.functions.Function4
import okhttp3.Response

internal object VerifyErrorNotifier {

    suspend fun notify(response: Response, callback: (Boolean, Int, String, Boolean) -> Unit) {
        val code = response.code
        BillingRepository.notifyVerifyFailure(code, callback, 130006, BillingCode.getMessageByCode(130006))
    }
}
