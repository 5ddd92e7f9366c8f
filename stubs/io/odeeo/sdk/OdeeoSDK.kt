// Stand-in for the Odeeo audio ads SDK (io.odeeo.sdk): only the members this SDK calls.
package io.odeeo.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import io.odeeo.sdk.common.LogLevel
import io.odeeo.sdk.common.SdkInitializationListener

object OdeeoSDK {
    private var mInitListener: SdkInitializationListener? = null

    /** True once [initialize] has answered. */
    var isInitialized = false
        private set

    fun setExtendedUserId(partner: String, userId: String?) {
    }

    fun setLogLevel(level: LogLevel) {
    }

    fun setOnInitializationListener(listener: SdkInitializationListener) {
        mInitListener = listener
    }

    /** Succeeds on the main looper and tells the initialization listener. */
    fun initialize(activity: Activity, appKey: String) {
        // Always succeeds here, while Odeeo checks the app key and can answer
        // onInitializationFailed.
        Handler(Looper.getMainLooper()).post {
            isInitialized = true
            mInitListener?.onInitializationSucceed()
        }
    }

    fun onResume() {
    }

    fun onPause() {
    }
}
