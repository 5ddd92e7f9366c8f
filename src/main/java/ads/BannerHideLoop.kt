/*
 * Runs a loop for as long as the given scope stays active. On each pass it asks AdManager to hide
 * the banner of the current scene and passes a BannerReshowAction that holds that scene name.
 */
package ads

import app.storage.Logger2
import crypto.StringDecryptor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object BannerHideLoop {
    // Every 3 minutes, hides the current banner in the foreground and shows it again.
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // The wait of 180000 ms comes before the checks, so the first hide happens only after
            // a full interval.
            delay(180000L)
            // A new holder is made on each pass, so each callback keeps its own pass's scene; it
            // stays empty when no hide is requested.
            val sceneRef = Ref.ObjectRef<String>()
            sceneRef.element = ""

            // Nothing is hidden while the app is in the background, while banner split is off, or
            // while no scene name is set.
            if (!AdLifecycleManager.isBackground && AdManager.bannerSplitEnabled) {
                if (AdManager.mBannerShowScene.isNotEmpty()) {
                    Logger2.log(
                        StringDecryptor.decrypt("", "")
                    )
                    val scene = AdManager.mBannerShowScene
                    sceneRef.element = scene
                    AdManager.hideBannerAd(scene, BannerReshowAction(sceneRef))
                }
            }
        }
    }
}
