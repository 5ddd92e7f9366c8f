package ads

import android.app.Activity
import com.evlaLin.mediation.sdk.bean.AdConfigBean
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.SdkInitState
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import lorveno.AdBusiness
import lorveno.AdBusinessLookup
import lorveno.AdInstance

/**
 * Shows and hides the ads of every kind, and holds the ad state shared by the ad networks.
 */
object AdManager {

    /** Start-up state of the ad networks. */
    var mSdkInitState: SdkInitState = SdkInitState.NONE

    /** Message of the ad networks' start-up failure. */
    var mSdkInitFailMsg: String = ""

    /** Scene of the banner on screen; empty when none is. */
    var mBannerShowScene: String = ""

    /** Scene of the native ad on screen; empty when none is. */
    var mNativeShowScene: String = ""

    /** Whether the timed interstitial of the game scene may show (set by the game). */
    var mInterPlayTimeSceneEnable: Boolean = false

    /** Whether a full-screen ad is on screen. */
    var hasFullAdShowing: Boolean = false

    /** Whether an audio ad is playing. */
    var hasAudioPlaying: Boolean = false

    /** Whether the banner on screen is hidden and shown again every 3 minutes. */
    var bannerSplitEnabled: Boolean = false

    /** Ad networks by their name in the SDK config. */
    val mBusinessMap: MutableMap<String, AdBusiness> = mutableMapOf()

    /** Configured ad units by [AdType.getTypeName]. */
    val mConfigMap: MutableMap<String, MutableList<AdConfigBean>> = mutableMapOf()

    /** Instance of the native ad last shown. */
    var nativeAdEngine: AdInstance? = null

    /** Position of the audio ad to show, by [AdType.getTypeName]. */
    val audioPosMap: MutableMap<String, AdPosition> = mutableMapOf()

    /** Horizontal offset of the audio icon ad to show. */
    var audioXOffset: Int = 0

    /** Vertical offset of the audio icon ad to show. */
    var audioYOffset: Int = 0

    /** Size of the audio icon ad to show. */
    var audioSize: Int = 0

    /** Time in milliseconds when a collapsible banner was last shown. */
    var lastShowCollapsibleBannerMills: Long = 0L

    /** Whether ads of [type] cover the whole screen. */
    fun isFullAdType(type: AdType): Boolean {
        return type == AdType.INSERT || type == AdType.REWARD || type == AdType.SPLASH
    }

    /** Starts the ad networks of [sdkConfig], found with [adBusinessLookup], and builds the ad unit lists. */
    fun init(activity: Activity, sdkConfig: SDKConfig, adBusinessLookup: AdBusinessLookup) {
        TODO("[4/12]")
    }

    /** Shows a banner at [scene] and [position]; the game is told of the result when [notify] is set. */
    fun showBannerAd(scene: String, notify: Boolean, position: BannerPosition = BannerPosition.Bottom) {
        TODO("[4/12]")
    }

    /** Hides the banner shown at [scene], then calls [callback] with true. */
    fun hideBannerAd(scene: String, callback: ((Boolean) -> Any?)? = null) {
        TODO("[4/12]")
    }

    /** Shows an interstitial at [scene]; the game is told of the result when [notify] is set. */
    fun showInterAd(scene: String, notify: Boolean = false) {
        TODO("[4/12]")
    }

    /** Shows a rewarded video at [scene]. */
    fun showRewardAd(scene: String) {
        TODO("[4/12]")
    }

    /** Shows a native ad at [scene] and [position]; the game is told of the result when [notify] is set. */
    fun showNative(scene: String, notify: Boolean = false, position: NativePosition = NativePosition.Bottom) {
        TODO("[4/12]")
    }

    /** Hides the native ad shown at [scene]. */
    fun hideNative(scene: String) {
        TODO("[4/12]")
    }

    /** Shows an app-open ad at [scene]. */
    fun showSplashAd(scene: String, notify: Boolean = false) {
        TODO("[4/12]")
    }

    /** Shows an audio ad of [placementType] at [scene], placed at [position] with [size] and offsets. */
    fun showAudioAd(
        scene: String,
        placementType: AdUnit.PlacementType,
        position: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        TODO("[4/12]")
    }
}
