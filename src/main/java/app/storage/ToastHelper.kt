/*
 * Shows a short toast on the SDK's application context, skipping empty or whitespace-only text.
 */
package app.storage

import ads.EvlaLinSdk2
import android.widget.Toast

object ToastHelper {
    /**
     * 展示Toast
     *
     * @param content
     */
    fun showToast(content: String) {
        if (!content.isBlank()) {
            Toast.makeText(EvlaLinSdk2.mApplication, content, Toast.LENGTH_SHORT).show()
        }
    }
}
