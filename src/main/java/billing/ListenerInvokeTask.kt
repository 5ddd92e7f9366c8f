/*
 * Calls the billing callback, if one is registered, with success true and the given detail.
 */
package billing

class ListenerInvokeTask(private val detail: String) {

    suspend fun notify() {
        BillingRepository.callback?.invoke(true, detail, 0, "")
    }
}
