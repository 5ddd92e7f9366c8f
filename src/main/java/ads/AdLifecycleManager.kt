/*
 * Tracks foreground play time and the player's level and scene, and once per second decides
 * whether an interstitial ad may be shown for the current scene. Process lifecycle callbacks drive
 * a ticking coroutine: onStart starts it, and asks for a splash ad when returning from background,
 * while onStop cancels it. setUserScene is called as level events happen. It updates the scene,
 * level and timestamps that checkSceneInterPlayTime reads on each tick, reports level events and
 * shows or hides native and banner ads. The callbacks only arrive after
 * registerActivityLifecycleCallbacks has run.
 */
package ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import billing.AdStrategyManager
import com.evlaLin.mediation.sdk.enums.SdkInitState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.storage.ThinkingTracker as EventTracker
import crypto.StringDecryptor
import app.storage.Logger2
import app.storage.MmkvStore
import kotlin.math.abs

object AdLifecycleManager : DefaultLifecycleObserver {

    /**
     * Last scene accepted by setUserScene; the timer passes it to checkSceneInterPlayTime on every
     * tick.
     */
    var mUserScene: String = ""
    var mCurLevel: Int = 0
    /**
     * Wall-clock time when the current level was started or retried; level event durations are
     * measured from it in whole seconds.
     */
    var mUserLevelEnterMills: Long = 0L
    /**
     * Wall-clock time of the last recorded player action; the idle gate in checkSceneInterPlayTime
     * measures from it.
     */
    var mUserLevelActionMills: Long = 0L

    /**
     * Ticking coroutine of the current foreground session, null after onStop.
     */
    private var timerJob: Job? = null
    var isBackground: Boolean = false
    /**
     * Accumulated foreground time, read from storage when the object is first used and raised by
     * 1000 on each timer tick.
     */
    var playTimeMillis: Long = MmkvStore.getLong(StringDecryptor.decrypt("", ""), 0L)

    init {
        Logger2.log("${StringDecryptor.decrypt("", "")}${playTimeMillis / 1000}")
    }

    /**
     * Whole seconds, truncated: 2999 ms reads as 2.
     */
    val playTime: Long get() = playTimeMillis / 1000

    override fun onStop(owner: LifecycleOwner) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Marks the app as in background so the next onStart knows it is a return, and stops the
        // timer so play time stops counting.
        isBackground = true
        timerJob?.cancel()
        timerJob = null
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // isBackground starts false, so the first start after launch shows no splash ad; only a
        // return from background does.
        if (isBackground) {
            AdManager.showSplashAd(StringDecryptor.decrypt("", ""))
        }
        isBackground = false
        // Cancels any earlier timer first so two loops never add time twice.
        timerJob?.cancel()
        timerJob = CoroutineScope(Dispatchers.Default).launch {
            // 插页按场景多久未播放 策略
            while (isActive) {
                // delay is cancellable, so cancelling in onStop ends the loop here; each tick adds
                // exactly one second, whatever time really passed.
                delay(1000L)
                playTimeMillis += 1000L
                checkSceneInterPlayTime(mUserScene)
            }
        }
    }

    fun registerActivityLifecycleCallbacks() {
        // Lifecycle observers must be added on the main thread; a newly added observer also
        // receives the events up to the current state, so onStart fires at once if the app is
        // already started.
        CoroutineScope(Dispatchers.Main).launch {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@AdLifecycleManager)
        }
    }


    /**
     * Set just before an interstitial is requested; while it is true, every tick returns before
     * any other gate.
     */
    var isCheckingSceneInterPlayTime = false

    fun setUserScene(scene: String, level: Int, adjustEvent: String?) {
        // One scene value is logged and dispatched but not kept as the current scene, so timer
        // checks go on using the previous one.
        if (scene != StringDecryptor.decrypt("", "")) {
            mUserScene = scene
        }
        Logger2.log("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}$level${StringDecryptor.decrypt("", "")}$adjustEvent")
        mCurLevel = level
        // Each branch matches one scene value; durations sent to the tracker are whole seconds
        // since mUserLevelEnterMills, so entering 95500 ms ago gives 95.
        when (scene) {
            StringDecryptor.decrypt("", "") -> {
                AdManager.showNative(StringDecryptor.decrypt("", ""))
                EventTracker.trackLevelWin(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
                AdStrategyManager.checkLevelWinAdjustEvent(mCurLevel)
                AdStrategyManager.checkFbLevelWinEvent(mCurLevel)
            }

            StringDecryptor.decrypt("", "") -> {
                AdManager.hideNative(StringDecryptor.decrypt("", ""))
                AdManager.hideBannerAd(StringDecryptor.decrypt("", ""), null)
                EventTracker.trackLevelExit(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
            }

            StringDecryptor.decrypt("", "") -> {
                AdManager.showNative(StringDecryptor.decrypt("", ""))
                EventTracker.trackLevelLose(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
            }

            StringDecryptor.decrypt("", "") -> {
                EventTracker.trackLevelSkip(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
            }

            StringDecryptor.decrypt("", "") -> {
                EventTracker.trackLevelTips(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
            }

            StringDecryptor.decrypt("", "") -> {
                // Only records an action time, which restarts the wait used by the idle gate.
                mUserLevelActionMills = System.currentTimeMillis()
            }

            StringDecryptor.decrypt("", "") -> {
                // Reports the length of the attempt before both timestamps are reset, so the next
                // attempt counts from zero.
                EventTracker.trackLevelRetry(mCurLevel, (System.currentTimeMillis() - mUserLevelEnterMills) / 1000, adjustEvent)
                mUserLevelEnterMills = System.currentTimeMillis()
                mUserLevelActionMills = System.currentTimeMillis()
                AdManager.showInterAd(StringDecryptor.decrypt("", ""))
            }

            StringDecryptor.decrypt("", "") -> {
                // 关卡开始，重置进入和动作时间戳
                mUserLevelEnterMills = System.currentTimeMillis()
                mUserLevelActionMills = System.currentTimeMillis()
                AdManager.hideBannerAd(AdManager.mBannerShowScene, BannerShowAction())
                EventTracker.trackLevelStart(mCurLevel, adjustEvent)
            }
        }
    }

    /**
     * Runs gates in order and returns at the first that fails; only when all pass does it set the
     * in-progress flag and request the interstitial. The scene's own config is used, falling back
     * to its default; no config or ad_status 0 stops at once.
     */
    fun checkSceneInterPlayTime(scene: String) {
        val curStrategy = AdStrategyManager.getAdSceneConfig(scene)
            ?: AdStrategyManager.getAdSceneDefaultConfig(scene)
        if (curStrategy == null) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        if (curStrategy.ad_status == 0) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        Logger2.log("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")

        if (!AdManager.mInterPlayTimeSceneEnable) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }

        if (isCheckingSceneInterPlayTime) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        // SDK 未初始化成功，过滤
        if (AdManager.mSdkInitState != SdkInitState.SUCCESS) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        if (AdManager.hasFullAdShowing) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        // 关卡等级限制
        val limitLevelKey = StringDecryptor.decrypt("", "")
        val limitLevelCond = curStrategy.ad_cond
        var condLimitLevel = 0
        // A missing key leaves the limit at 0, meaning no restriction; numbers and numeric strings
        // are accepted, so 12 and "12" both give 12, while "abc" gives 0.
        if (limitLevelCond.containsKey(limitLevelKey)) {
            try {
                condLimitLevel = when (val value = limitLevelCond[limitLevelKey]) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: 0
                    else -> 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The level floor applies to one scene only: with a limit of 10, level 7 is blocked and
        // level 10 passes.
        if (scene == StringDecryptor.decrypt("", "") && mCurLevel < condLimitLevel) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}$mCurLevel${StringDecryptor.decrypt("", "")}$condLimitLevel")
            return
        }


        // 距离用户上次操作时间
        val playTimeKey = StringDecryptor.decrypt("", "")
        val playTimeCond = curStrategy.ad_cond
        var condPlayTimeSec = 0
        if (playTimeCond.containsKey(playTimeKey)) {
            try {
                condPlayTimeSec = when (val value = playTimeCond[playTimeKey]) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: 0
                    else -> 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Idle gate: a last action 20 s ago with a 30 s condition gives 20 < 30, so no ad yet.
        if ((System.currentTimeMillis() - mUserLevelActionMills) / 1000 < condPlayTimeSec) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}${(System.currentTimeMillis() - mUserLevelActionMills) / 1000}${StringDecryptor.decrypt("", "")}${condPlayTimeSec}s")
            return
        }
        // 不播放时间
        val curSec = System.currentTimeMillis() / 1000
        // A scene with no stored time reads as 0, so curSec minus it is very large and the gap
        // check passes.
        val lastPlaySec = MmkvStore.getLong("${StringDecryptor.decrypt("", "")}$scene", 0L)
        val notPlayTimeKey = StringDecryptor.decrypt("", "")
        val notPlayTimeCond = curStrategy.ad_cond
        var condNotPlayTime = 0
        if (notPlayTimeCond.containsKey(notPlayTimeKey)) {
            try {
                condNotPlayTime = when (val value = notPlayTimeCond[notPlayTimeKey]) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: 0
                    else -> 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Logger2.log("${StringDecryptor.decrypt("", "")}${curSec - lastPlaySec}${StringDecryptor.decrypt("", "")}$condNotPlayTime")

        // Played 100 s ago with a 180 s condition blocks; a condition of 0 never blocks.
        if ((curSec - lastPlaySec) < condNotPlayTime) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
            return
        }
        // 播放等级间隔
        val lastPlayLevel = MmkvStore.getInt("${StringDecryptor.decrypt("", "")}$scene", 0)
        val diffLevel = abs(mCurLevel - lastPlayLevel)
        val levelGapKey = StringDecryptor.decrypt("", "")
        val levelGapCond = curStrategy.ad_cond
        var condPlayLevelGap = 0
        if (levelGapCond.containsKey(levelGapKey)) {
            try {
                condPlayLevelGap = when (val value = levelGapCond[levelGapKey]) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: 0
                    else -> 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A stored level of 0 counts as never played, and the same level (diff 0) is not blocked;
        // last at 5, now 7 with gap 3 gives 2 ≤ 3 and blocks, while now 9 gives 4 and passes.
        if (lastPlayLevel != 0 && diffLevel != 0 && diffLevel <= condPlayLevelGap) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}$diffLevel${StringDecryptor.decrypt("", "")}$condPlayLevelGap")
            return
        }
        // 单场景每日播放次数
        val sceneDayCountKey = "${StringDecryptor.decrypt("", "")}$scene"
        // The per-scene count is compared to a limit that defaults to 9999 when absent or
        // unparsable, so a missing limit allows up to 9999 plays.
        val sceneDayCount = MmkvStore.getTimesByKey(sceneDayCountKey, 0)
        val durKey = StringDecryptor.decrypt("", "")
        val durCond = curStrategy.ad_cond
        var condDur = 9999
        if (durCond.containsKey(durKey)) {
            try {
                condDur = when (val value = durCond[durKey]) {
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull() ?: 9999
                    else -> 9999
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (sceneDayCount >= condDur) {

            Logger2.logE("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}$sceneDayCount${StringDecryptor.decrypt("", "")}$condDur")
            return
        }

        // Set before the request so the following ticks skip all gates while it stays true.
        isCheckingSceneInterPlayTime = true
        Logger2.log("${StringDecryptor.decrypt("", "")}$scene${StringDecryptor.decrypt("", "")}")
        AdManager.showInterAd(scene)
    }

}
