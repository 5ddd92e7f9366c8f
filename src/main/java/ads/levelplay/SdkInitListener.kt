/*
 * Receives the LevelPlay SDK initialization result and records it in AdManager's shared state and
 * the tracker. On failure it counts attempts in LevelPlayProvider.initRetryCount and calls init
 * again with the same activity and app key until the count reaches 3, then resets the count to 0.
 * On success it marks LevelPlayProvider as initialized and calls AdEngineManager.checkAdEngine.
 */
package ads.levelplay

import ads.AdEngineManager
import ads.AdManager
import android.app.Activity
import app.storage.Logger2
import app.storage.ThinkingTracker
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.evlaLin.mediation.sdk.enums.SdkInitState
import crypto.StringDecryptor

/**
 * ironSource sdk初始化监听
 */
class SdkInitListener(private val activity: Activity, private val appKey: String) :
    LevelPlayInitListener {

    override fun onInitFailed(error: LevelPlayInitError) {
        AdManager.mSdkInitState = SdkInitState.FAIL
        AdManager.mSdkInitFailMsg =
            StringDecryptor.decrypt("", "") + error.errorCode + StringDecryptor.decrypt("", "") + error.errorMessage
        ThinkingTracker
            .trackSdkInit(StringDecryptor.decrypt("", ""), false, error.errorCode, error.errorMessage)
        // The count is raised before the check. A first failure gives 1 and retries, a second
        // gives 2 and retries, and a third gives 3 and stops.
        LevelPlayProvider.initRetryCount++
        // retry the initialization up to two more times
        if (LevelPlayProvider.initRetryCount < 3) {
            Logger2.log(
                StringDecryptor.decrypt("", "") + LevelPlayProvider.initRetryCount +
                        StringDecryptor.decrypt("", "") + error.errorMessage
            )
            LevelPlayProvider.Instance.init(activity, appKey)
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            // Resetting the count lets a later failure start counting from zero again.
            LevelPlayProvider.initRetryCount = 0
        }
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        AdManager.mSdkInitState = SdkInitState.SUCCESS
        // A success clears any failure message left by an earlier attempt.
        AdManager.mSdkInitFailMsg = ""
        LevelPlayProvider.initialized = true
        Logger2.log(StringDecryptor.decrypt("", ""))
        ThinkingTracker.trackSdkInit(StringDecryptor.decrypt("", ""), true, 0, "")
        AdEngineManager.checkAdEngine()
    }
}
