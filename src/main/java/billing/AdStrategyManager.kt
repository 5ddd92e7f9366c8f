/*
 * Holds per-scene ad strategy configuration and the flags derived from it in one process-wide
 * object. initAdStrategyConfig reads cached JSON into adSceneConfigs. getAdSceneConfig then picks
 * one strategy per scene, either by a stored strategy id or by a weighted split over the
 * strategies' rate values, and persists that choice. For one particular scene, the chosen
 * strategy's ad_cond map goes to applyStrategyConditions, which sets the user switch, privacy
 * flag, new-user days, sdk type, tracking flags, event maps and fbCtrConfig. The check*Event
 * methods fire Facebook or Adjust events only after that step has filled the matching map.
 */
package billing

import ads.StringAppender
import ads.TextAppender
import ads.TextBuilderAppender
import ads.EvlaLinSdk2
import android.text.TextUtils
import app.facebook.FbEventTracker
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import app.storage.TrafficSplitter
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.AdStrategyConfig
import com.evlaLin.mediation.sdk.bean.Strategy
import crypto.StringDecryptor
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdStrategyManager {

    /**
     * Stays empty until applyStrategyConditions runs. After that it always holds exactly three
     * ints, falling back to 0, 2, 100, so the log at the end of that method can index 0 to 2.
     */
    var fbCtrConfig: List<Int> = listOf()

    // 是否正在请求广告策略
    internal var requesting: Boolean = false
    /**
     * Set by checkBmsCallBack so that further registrations do not launch another load while one
     * is pending.
     */
    internal var bmsRequesting: Boolean = false

    // 用户是否配置新用户低广
    var isUserSwitch: Boolean = false
        private set

    // 是否已获取在线配置
    var isGetOnlineConfig: Boolean = false

    // 针对美国用户的配置
    var isUsPrivacy: Boolean = false
        private set

    // 新用户天数，默认为0
    var newUserDay: Int = 0
        private set

    var mLastUpdateMillis: Long = 0L

    /**
     * The getter falls back to MmkvStore only while the backing field still equals its initial
     * value. In that case it lowercases the stored text and compares it to one constant, returns a
     * fixed value for the match and another for the rest, and logs the stored text either way.
     * Once applyStrategyConditions assigns a value different from the initial one, the field is
     * returned directly.
     */
    var sdkType: String = StringDecryptor.decrypt("", "")
        get() {
            if (field == StringDecryptor.decrypt("", "")) {
                val stored: String = MmkvStore.getString(StringDecryptor.decrypt("", ""))
                if (stored.isNotBlank()) {
                    val expected = StringDecryptor.decrypt("", "")
                    // Locale.ROOT keeps the case-insensitive comparison independent of the device
                    // language, for example Turkish dotted and dotless i.
                    val lower = stored.lowercase(Locale.ROOT)
                    if (expected == lower) {
                        Logger2.log(
                            TextBuilderAppender.appendText("", "", StringBuilder(), stored)
                                .append(StringDecryptor.decrypt("", "")).toString()
                        )
                        return StringDecryptor.decrypt("", "")
                    }
                }
                Logger2.log(
                    TextBuilderAppender.appendText("", "", StringBuilder(), stored)
                        .append(StringDecryptor.decrypt("", "")).toString()
                )
                return StringDecryptor.decrypt("", "")
            }
            return field
        }
        private set

    /**
     * Null until a non-blank entry is parsed. checkFbLevelWinEvent treats null as "no events
     * configured", and checkLevelWinAdjustEvent and checkPurchaseAdjustEvent do the same for
     * adjustEvents.
     */
    private var fbLevelEvents: Map<String, Double>? = null
    private var adjustEvents: LinkedHashMap<String, String>? = null

    // 各场景的广告策略配置
    private val adSceneConfigs: LinkedHashMap<String, AdStrategyConfig> = LinkedHashMap()

    // 默认策略，无在线策略时使用
    private val defaultStrategies: LinkedHashMap<String, Strategy> = LinkedHashMap()

    /**
     * Runs on first access to the object, so the defaults exist before any getAdSceneDefaultConfig
     * or applyStrategyConditions call.
     */
    init {
        initDefaultStrategies()
    }

    // 回调
    internal var bmsCallback: ((Boolean) -> Boolean)? = null

    /**
     * Rebuilds the fallback table from scratch. Each Strategy receives a condition map plus fixed
     * constructor arguments, and later entries with an equal key replace earlier ones.
     */
    private fun initDefaultStrategies() {
        defaultStrategies.clear()
        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 9999,
                StringDecryptor.decrypt("", "") to true
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 4,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 2,
                StringDecryptor.decrypt("", "") to 30,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 6,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 2,
                StringDecryptor.decrypt("", "") to 30,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 30,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 0,
                StringDecryptor.decrypt("", "") to 30,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 180,
                StringDecryptor.decrypt("", "") to 30,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 9999,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 20,
            ), 0, 100, ""
        )

        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to 3,
                StringDecryptor.decrypt("", "") to 5,
                StringDecryptor.decrypt("", "") to 20,
            ), 0, 100, ""
        )

        // The last value is read from EvlaLinSdk2.sdkConfig once, at init time. If the config or
        // its ad_config is null then, the constant fallback stays in place and is not refreshed
        // later.
        defaultStrategies[StringDecryptor.decrypt("", "")] = Strategy(
            mutableMapOf(
                StringDecryptor.decrypt("", "") to true,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to 0,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to false,
                StringDecryptor.decrypt("", "") to (EvlaLinSdk2.sdkConfig?.ad_config?.default_sdk_type
                    ?: StringDecryptor.decrypt("", "")),
            ), 1, 100, ""
        )
    }

    /**
     * 请求所有广告策略
     */
    fun requestAllAdStrategy(deviceId: String) {
        // requesting is set on the caller's thread before the coroutine starts, so a second call
        // made before the launch runs is still rejected. loadAdStrategies clears the flag in its
        // finally block, so a failed fetch does not block later requests.
        if (requesting) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        requesting = true
        // Each accepted call creates a fresh Main-dispatcher scope that nothing here keeps or
        // cancels.
        CoroutineScope(Dispatchers.Main).launch {
            loadAdStrategies(deviceId)
        }
    }

    /**
     * 获取指定场景的广告策略
     *
     * 返回投放策略，无匹配配置则返回null
     */
    fun getAdSceneConfig(scene: String): Strategy? {
        // Returns null when the scene is unknown or has no strategies.
        val config: AdStrategyConfig = adSceneConfigs[scene] ?: return null
        val strategies = config.strategy
        if (strategies == null || strategies.isEmpty()) {
            return null
        }
        // The key is built per scene, so every scene keeps its own sticky strategy id.
        val strategyIdKey = StringAppender.appendToString("", "", StringBuilder(), scene)

        val storedStrategyId = MmkvStore.getString(strategyIdKey, "")
        if (storedStrategyId.isNotBlank()) {
            // A stored id keeps the user on the same strategy across launches. If that id no
            // longer matches any strategy, control falls through to a new split, whose result
            // overwrites the stored id.
            val matched: Strategy? = strategies.firstOrNull { it.strategy_id == storedStrategyId }
            if (matched != null) {
                return matched
            }
        }

        // 根据rate构建权重
        val rates: MutableList<Int> = mutableListOf()
        for (strategy in strategies) {
            rates.add(strategy.rate)
        }

        // The key depends only on the session uuid and the scene, so the same user and scene give
        // the same split input each time. The rates list is in the same order as strategies, which
        // lets the returned index address strategies directly.
        val splitKey = SdkSession.getUuid() + RequestSigner.md5(scene)
        val index: Int = TrafficSplitter.split(splitKey, rates)
        // An out-of-range index, such as -1, returns null without persisting anything, so the next
        // call splits again.
        if (index < 0 || index >= strategies.size) {
            return null
        }
        // 持久化策略ID
        val chosen: Strategy = strategies[index]
        MmkvStore.putString(strategyIdKey, chosen.strategy_id)
        return chosen
    }

    /**
     * 获取默认广告策略
     *
     * @param scene 场景名称
     * @return 默认策略
     */
    fun getAdSceneDefaultConfig(scene: String): Strategy? {
        // Gives null for any scene without an entry in the table built by initDefaultStrategies.
        return defaultStrategies[scene]
    }

    /**
     * Gives true only when the switch is on and installDays is strictly greater than newUserDay.
     * For example, with newUserDay 3, installDays 3 gives false and 4 gives true. With the field
     * defaults (switch false), it is always false until applyStrategyConditions sets the switch.
     */
    fun isUserLowAdUnit(): Boolean {
        val configDays: Int = newUserDay
        val installDays: Int = SdkSession.installDays
        val lowAdUnit: Boolean = isUserSwitch && installDays > configDays
        Logger2.log(
            TextAppender.appendDecryptedInt("", "", TextAppender.appendDecryptedInt("", "", StringBuilder(), configDays), installDays)
                .append(StringDecryptor.decrypt("", ""))
                .append(isUserSwitch)
                .append(StringDecryptor.decrypt("", "")).append(lowAdUnit)
                .toString()
        )
        return lowAdUnit
    }

    /**
     * Any exception from the fetch is printed and swallowed, and the finally block always releases
     * the requesting guard.
     */
    private suspend fun loadAdStrategies(deviceId: String) {
        try {
            fetchConfigWithRetry(deviceId)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            requesting = false
        }
    }

    /**
     * A null strategy falls back to one default strategy. If neither yields an ad_cond map, the
     * method returns before touching any flag, and earlier values stay.
     */
    private fun applyStrategyConditions(config: Strategy?) {
        val cfg: Strategy? = config ?: getAdSceneDefaultConfig(StringDecryptor.decrypt("", ""))
        val adCond: Map<String, Any?> = cfg?.ad_cond ?: return

        val debugKey = StringDecryptor.decrypt("", "")
        // The flags share one parsing rule. Booleans are used as they are, strings are accepted
        // only as exact "true" or "false", and anything else takes the default. This flag defaults
        // to true, while the other boolean flags default to false.
        val debug: Boolean = if (adCond.containsKey(debugKey)) {
            when (val v = adCond[debugKey]) {
                is Boolean -> v
                is String -> v.toBooleanStrictOrNull() ?: true
                else -> true
            }
        } else {
            true
        }

        val userSwitchKey = StringDecryptor.decrypt("", "")
        isUserSwitch = if (adCond.containsKey(userSwitchKey)) {
            when (val v = adCond[userSwitchKey]) {
                is Boolean -> v
                is String -> v.toBooleanStrictOrNull() ?: false
                else -> false
            }
        } else {
            false
        }

        val usPrivacyKey = StringDecryptor.decrypt("", "")
        isUsPrivacy = if (adCond.containsKey(usPrivacyKey)) {
            when (val v = adCond[usPrivacyKey]) {
                is Boolean -> v
                is String -> v.toBooleanStrictOrNull() ?: false
                else -> false
            }
        } else {
            false
        }

        val newUserDayKey = StringDecryptor.decrypt("", "")
        // Numbers are truncated, so 7.0 becomes 7. The string "7" parses, but "7.5" and other text
        // give 0.
        newUserDay = if (adCond.containsKey(newUserDayKey)) {
            when (val v = adCond[newUserDayKey]) {
                is Number -> v.toInt()
                is String -> v.toIntOrNull() ?: 0
                else -> 0
            }
        } else {
            0
        }

        val sdkTypeKey = StringDecryptor.decrypt("", "")
        val defaultSdkType: String = EvlaLinSdk2.sdkConfig?.ad_config?.default_sdk_type
            ?: StringDecryptor.decrypt("", "")
        // A present value is converted with toString, so a null value becomes the text "null".
        // Text equal to one fixed constant is replaced by defaultSdkType.
        sdkType = if (adCond.containsKey(sdkTypeKey)) {
            when (val v = adCond[sdkTypeKey].toString()) {
                StringDecryptor.decrypt("", "") -> defaultSdkType
                else -> v
            }
        } else {
            defaultSdkType
        }

        val adShowTrackKey = StringDecryptor.decrypt("", "")
        val adShowTrack: Boolean = if (adCond.containsKey(adShowTrackKey)) {
            when (val v = adCond[adShowTrackKey]) {
                is Boolean -> v
                is String -> v.toBooleanStrictOrNull() ?: false
                else -> false
            }
        } else {
            false
        }
        // Pushes the parsed flag into ThinkingTracker on every call, so a missing key switches
        // show tracking off.
        ThinkingTracker.isAdShowTrack = adShowTrack

        val adLoadTrackKey = StringDecryptor.decrypt("", "")
        val adLoadTrack: Boolean = if (adCond.containsKey(adLoadTrackKey)) {
            when (val v = adCond[adLoadTrackKey]) {
                is Boolean -> v
                is String -> v.toBooleanStrictOrNull() ?: false
                else -> false
            }
        } else {
            false
        }
        ThinkingTracker.isAdLoadTrack = adLoadTrack

        val eventsKey = StringDecryptor.decrypt("", "")
        val eventsStr: String =
            if (adCond.containsKey(eventsKey)) {
                when (val v = adCond[eventsKey].toString()) {
                    StringDecryptor.decrypt("", "") -> ""
                    else -> v
                }
            } else {
                ""
            }
        // A blank or missing entry leaves adjustEvents as it was, possibly from an earlier call,
        // instead of clearing it.
        if (eventsStr.isNotBlank()) {
            adjustEvents = parseStringMap(eventsStr)
        }

        val fbLevelKey = StringDecryptor.decrypt("", "")
        val fbLevelEvent: String =
            if (adCond.containsKey(fbLevelKey)) {
                when (val v = adCond[fbLevelKey].toString()) {
                    StringDecryptor.decrypt("", "") -> ""
                    else -> v
                }
            } else {
                ""
            }
        // As with adjustEvents, fbLevelEvents is only replaced, never cleared.
        if (fbLevelEvent.isNotBlank()) {
            fbLevelEvents = parseDoubleMap(fbLevelEvent)
        }

        val fbCtrKey = StringDecryptor.decrypt("", "")
        val fbCtrDefault = StringDecryptor.decrypt("", "")
        val fbCtrCfgStr: String =
            if (adCond.containsKey(fbCtrKey)) {
                when (val v = adCond[fbCtrKey].toString()) {
                    StringDecryptor.decrypt("", "") -> fbCtrDefault
                    else -> v
                }
            } else {
                fbCtrDefault
            }

        // Exactly three parts are required. Each bad part falls back on its own: parts "5", "x",
        // "80" give 5, 2, 80, while two or four parts give 0, 2, 100.
        val parts: List<String> = fbCtrCfgStr.split(Regex(StringDecryptor.decrypt("", "")))
        if (3 == parts.size) {
            val n1: Int = parts[0].toIntOrNull() ?: 0
            val n2: Int = parts[1].toIntOrNull() ?: 2
            val n3: Int = parts[2].toIntOrNull() ?: 100
            fbCtrConfig = listOf(n1, n2, n3)
        } else {
            fbCtrConfig = listOf(0, 2, 100)
        }

        // Runs after every flag is assigned, so the SDK log switch and ThinkingTracker.checkTaLog
        // see this call's values.
        EvlaLinSdk.setOpenLog(debug)
        ThinkingTracker.checkTaLog()
        Logger2.log(
            StringDecryptor.decrypt("", "") + debug +
                StringDecryptor.decrypt("", "") + isUserSwitch +
                StringDecryptor.decrypt("", "") + newUserDay +
                StringDecryptor.decrypt("", "") + adLoadTrack +
                StringDecryptor.decrypt("", "") + adShowTrack +
                StringDecryptor.decrypt("", "") + adjustEvents +
                StringDecryptor.decrypt("", "") + fbCtrConfig[0] +
                StringDecryptor.decrypt("", "") + fbCtrConfig[1] +
                StringDecryptor.decrypt("", "") + fbCtrConfig[2] +
                StringDecryptor.decrypt("", "") + fbLevelEvents
        )
    }

    /**
     * Empty segments are dropped, and each remaining segment is split only at its first separator.
     * Segments with no separator or a non-numeric value are skipped, so a value such as "1.5" is
     * kept and "x" is dropped. toMap lets a later duplicate key win.
     */
    private fun parseDoubleMap(input: String): Map<String, Double> {
        val segments: List<String> = input.split(StringDecryptor.decrypt("", ""))
            .filter { it.isNotEmpty() }

        val pairs: List<Pair<String, Double>> = segments.flatMap { entry ->
            val kv: List<String> = entry.split(StringDecryptor.decrypt("", ""), limit = 2)
            if (kv.size != 2) return@flatMap emptyList()
            val key = kv[0]
            val value = kv[1].toDoubleOrNull() ?: return@flatMap emptyList()
            listOf(key to value)
        }
        return pairs.toMap()
    }

    /**
     * A limit of 0 means no limit for Regex.split. The per-entry limit of 2 lets a value contain
     * the separator, and an empty value is kept. The LinkedHashMap keeps the first position of a
     * key but the last value written for it.
     */
    private fun parseStringMap(input: String): LinkedHashMap<String, String> {
        val segments: List<String> =
            Regex(StringDecryptor.decrypt("", "")).split(input, 0)
                .filter { it.isNotEmpty() }

        val pairs: List<Pair<String, String>> = segments.flatMap { kv ->
            val parts: List<String> =
                Regex(StringDecryptor.decrypt("", "")).split(kv, 2)
            if (parts.size != 2) return@flatMap emptyList()
            listOf(parts[0] to parts[1])
        }
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        for ((k, v) in pairs) map[k] = v
        return map
    }

    /**
     * Empty cached JSON returns before any tracking. Otherwise every parsed scene is registered,
     * selected and reported through trackStrategyListIds, which still runs with an empty list when
     * parsing gives null. Malformed JSON makes Moshi throw, and nothing here catches it.
     */
    fun initAdStrategyConfig() {
        val configJson: String = MmkvStore.getString(
            StringDecryptor.decrypt("", ""), ""
        )
        if (TextUtils.isEmpty(configJson)) {
            return
        }
        // Builds the runtime List<AdStrategyConfig> type that Moshi needs for a generic list.
        val listType = Types.newParameterizedType(
            MutableList::class.java,
            AdStrategyConfig::class.java
        )
        val adapter: JsonAdapter<List<AdStrategyConfig>> =
            ApiClient.moshi.adapter<List<AdStrategyConfig>>(listType)
        val configs: List<AdStrategyConfig>? = adapter.fromJson(configJson)
        val strategyList: MutableList<String> = mutableListOf()
        if (configs != null) {
            for (config: AdStrategyConfig in configs) {
                // Scenes with a duplicate scene_name overwrite earlier ones in the map.
                adSceneConfigs[config.scene_name] = config
                Logger2.log(
                    StringDecryptor.decrypt("", "") + config.scene_name +
                        StringDecryptor.decrypt("", "") + config
                )
                // Selection runs right after insertion so getAdSceneConfig sees this config, and
                // it persists the chosen id as a side effect.
                val adStrategyConfig: Strategy? = getAdSceneConfig(config.scene_name)
                adStrategyConfig?.strategy_id?.let { strategyList.add(it) }
                if (StringDecryptor.decrypt("", "") == config.scene_name) {
                    // Runs even when the selection gave null, in which case
                    // applyStrategyConditions uses the default strategy.
                    applyStrategyConditions(adStrategyConfig)
                }
            }
        }
        //记录策略信息
        ThinkingTracker.trackStrategyListIds(strategyList)
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    /**
     * 注册获取在线配置后的回调
     *
     * @param callback 获取到在线配置后回调
     */
    fun checkBmsCallBack(callback: (Boolean) -> Boolean) {
        // Replaces any earlier callback. If the online config is already loaded, the callback runs
        // at once with true, and its return value is ignored.
        bmsCallback = callback
        if (isGetOnlineConfig) {
            callback(true)
        } else if (!bmsRequesting) {
            bmsRequesting = true
            CoroutineScope(Dispatchers.Main).launch {
                loadBmsCallback()
            }
        }
    }

    /**
     * Starts the strategy request keyed by the session uuid, then suspends in waitForConfigLoad.
     */
    private suspend fun loadBmsCallback() {
        requestAllAdStrategy(SdkSession.getUuid())
        waitForConfigLoad()
    }

    fun checkFbLevelWinEvent(level: Int) {
        // The lookup key is a fixed prefix plus the level number, so it matches entries parsed by
        // parseDoubleMap only when they use the same prefix.
        val levelKey = StringDecryptor.decrypt("", "") + level
        if (fbLevelEvents != null && fbLevelEvents!!.containsKey(levelKey)) {
            val revenue: Double = fbLevelEvents!![levelKey] ?: 0.0
            FbEventTracker.trackLevelWin(levelKey, revenue)
        }
    }

    fun checkLevelWinAdjustEvent(level: Int) {
        // Uses the same prefix-plus-level scheme against the map built by parseStringMap. The
        // stored value is passed to AdjustEvent as the event name.
        val eventKey = StringDecryptor.decrypt("", "") + level
        if (adjustEvents != null && adjustEvents!!.containsKey(eventKey)) {
            val name: String? = adjustEvents?.get(eventKey)
            Adjust.trackEvent(AdjustEvent(name))
        }
    }

    fun checkPurchaseAdjustEvent(item: String) {
        // Product keys are built from the item text, so one adjustEvents map serves both level and
        // purchase events.
        val productKey = StringAppender.appendToString("", "", StringBuilder(), item)
        if (adjustEvents != null && adjustEvents!!.containsKey(productKey)) {
            val name: String? = adjustEvents?.get(productKey)
            Adjust.trackEvent(AdjustEvent(name))
        }
    }
}
