/*
 * Callback that ignores its argument, shows the banner for the scene sceneRef holds when called,
 * and returns true.
 */
package ads

import kotlin.jvm.internal.Ref

class BannerReshowAction(
    private val sceneRef: Ref.ObjectRef<String>
) : Function1<Boolean, Boolean> {
    override fun invoke(result: Boolean): Boolean {
        AdManager.showBannerAd(sceneRef.element, false)
        return true
    }
}
