/*
 * Shows a full-screen, non-cancellable loading dialog with a dimmed background. Its close button
 * stays hidden for the first eight seconds, then appears; tapping it asks EvlaLinSdk2 to hide the
 * dialog. dismiss cancels the timer that reveals the button.
 */
package loading

import ads.EvlaLinSdk2
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evlaLin.mediation.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingDialog : Dialog {
    private val loadingJob: Job

    constructor(context: Context) : this(context, R.style.loading_dialog)
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        // Back presses and outside touches are both ignored, so the dialog closes only through the
        // delayed close button or a call from code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.wsdk_loading_dialog)
        window?.let { window ->
            window.attributes?.gravity = Gravity.CENTER
            window.attributes.dimAmount = 0.5f
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(::onCloseClick)
        // The delay starts when the dialog is built, not when it is shown. dismiss cancels it so
        // the close button is not touched after the dialog is gone.
        loadingJob = CoroutineScope(Dispatchers.Main).launch {
            delay(8000)
            findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
        }
    }

    private fun onCloseClick(view: View) {
        EvlaLinSdk2.hideLoadingDialog()
    }

    override fun dismiss() {
        loadingJob.cancel()
        super.dismiss()
    }
}
