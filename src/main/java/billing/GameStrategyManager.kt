/*
 * Picks one game strategy per scene for the user's acquisition channel and publishes the picks.
 * The channel comes from a stored value or, when that is blank, from an Adjust attribution
 * callback. applyStrategiesForChannel parses a stored JSON list of scene configs, groups it by
 * scene, keeps one config per scene and draws a strategy from it by a weighted split keyed on the
 * session uuid. The draw is persisted per scene so later runs repeat it. Results fill
 * selectedStrategies and are tracked, then a listener is notified on Main, or isNeedCallBack
 * records that the notification is still owed.
 */
package billing

import ads.EvlaLinSdk2
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.evlaLin.mediation.sdk.bean.GameStrategy
import com.evlaLin.mediation.sdk.bean.GameStrategyConfig
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ThinkingTracker
import app.storage.TrafficSplitter

object GameStrategyManager {
    /**
     * One chosen config per scene name, rebuilt on every apply; insertion order follows the JSON
     * list.
     */
    private val sceneConfigs = LinkedHashMap<String, GameStrategyConfig>()

    /**
     * Cleared and refilled on every apply, holding only scenes whose chosen strategy has a
     * non-null strategy_id.
     */
    internal val selectedStrategies: LinkedHashMap<String, GameStrategy> = LinkedHashMap()

    /**
     * Set true when an apply finishes before any SDK listener exists, so the update can be
     * delivered later.
     */
    var isNeedCallBack = false

    /**
     * While true, further requests are logged and dropped.
     */
    internal var requesting = false

    /** Time in milliseconds of the last game-strategy update. */
    var mLastUpdateMillis: Long = 0L

    private fun handleAttribution(attribution: AdjustAttribution?) {
        // A null attribution or a null network falls back to a default channel.
        val channel = attribution?.network ?: StringDecryptor.decrypt("", "")
        applyStrategiesForChannel(channel)
    }

    fun initGameStrategyConfig() {
        val networkSource = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")

        if (networkSource.isNullOrBlank()) {
            // The result arrives asynchronously, so selection happens later inside
            // handleAttribution.
            Adjust.getAttribution(::handleAttribution)
        } else {
            applyStrategiesForChannel(networkSource)
        }
    }


    fun requestAllGameStrategy(channel: String) {
        if (requesting == true) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return;
        }
        requesting = true

        // The fetch runs in a Main-thread coroutine and this call returns at once.
        CoroutineScope(Dispatchers.Main).launch {
            GameStrategyFetcher(channel).fetch();
        }
    }


    private fun applyStrategiesForChannel(channel: String) {

        Logger2.log(StringDecryptor.decrypt("", "") + channel)
        var globalStrategyStr = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
        // An empty stored list returns before anything is cleared, so earlier selections stay in
        // place and only the notifier runs.
        if (TextUtils.isEmpty(globalStrategyStr)) {
            CoroutineScope(Dispatchers.Main).launch {
                GameStrategyNotifier().notifyUpdate()
            }
            return
        }
        val listType =
            Types.newParameterizedType(MutableList::class.java, GameStrategyConfig::class.java)
        val adapter: JsonAdapter<List<GameStrategyConfig>?> =
            ApiClient.moshi.adapter(listType)
        // A null result leaves groupedList empty, which then clears every scene and selection
        // below.
        var jsonResultList = adapter.fromJson(globalStrategyStr)

        val groupedList = LinkedHashMap<String, ArrayList<GameStrategyConfig>>()
        if (jsonResultList != null) {
            for (config in jsonResultList) {
                // Scenes keep the order in which they first appear in the list.
                if (!groupedList.containsKey(config.scene_name)) {
                    groupedList[config.scene_name] = ArrayList()
                }
                groupedList[config.scene_name]?.add(config)
            }
        }
        sceneConfigs.clear()
        for ((sceneName, sceneConfigList) in groupedList) {
            val sceneLog = StringDecryptor.decrypt("", "") + sceneName
            println(sceneLog)

            // The last config listing this channel wins; otherwise the scene's first config is used
            var matchedConfig: GameStrategyConfig? = null
            // Each match overwrites the previous one: for channel x, configs A with channels [x]
            // and then B with [x, y] give B.
            for (config in sceneConfigList) {
                if (config.channels.contains(channel)) {
                    matchedConfig = config
                }

            }


            if (matchedConfig == null && sceneConfigList.isNotEmpty()) {
                matchedConfig = sceneConfigList.first()
            }

            matchedConfig?.let {
                sceneConfigs[sceneName] = it
            }
        }

        selectedStrategies.clear()
        var selectedStrategyIds = java.util.ArrayList<String>()

        for ((sceneKey, sceneConfig) in sceneConfigs) {

            // A still-valid cached strategy id wins; otherwise a new weighted pick is made and
            // stored.
            fun getSceneStrategy(sceneKey: String): GameStrategy? {
                if (!sceneConfigs.containsKey(sceneKey)) return null
                val config = sceneConfigs[sceneKey] ?: return null
                val strategies = config.strategy
                if (strategies.isNullOrEmpty()) return null

                val cachedStrategyId = MmkvStore.getString(
                    StringDecryptor.decrypt("", "") + sceneKey, ""
                )
                // A cached id no longer present in the list falls through to a fresh pick that
                // overwrites the cache.
                if (!cachedStrategyId.isNullOrBlank()) {
                    val cached = strategies.firstOrNull { it.strategy_id == cachedStrategyId }
                    if (cached != null) {
                        Logger2.log(StringDecryptor.decrypt("", "") + sceneKey + StringDecryptor.decrypt("", "") + cached)
                        return cached
                    }
                }

                // Weights keep list order, so the returned index maps straight back into
                // strategies.
                val weights = strategies.map { it.rate }

                // Weighted pick keyed on the user's id and the scene, remembered per scene
                val uniqueId = SdkSession.getUuid() + RequestSigner.md5(sceneKey)
                val index = TrafficSplitter.split(uniqueId, weights)

                // An out-of-range index gives no strategy and persists nothing.
                if (index !in strategies.indices) return null

                val selected = strategies[index]
                MmkvStore.putString(
                    StringDecryptor.decrypt("", "") + sceneKey,
                    selected.strategy_id
                )

                Logger2.log(StringDecryptor.decrypt("", "") + sceneKey + StringDecryptor.decrypt("", "") + selected)
                return selected
            }

            var selectedStrategy = getSceneStrategy(sceneKey)

            if (selectedStrategy != null) {
                selectedStrategy.strategy_id?.let {
                    selectedStrategyIds.add(it)
                    selectedStrategies[sceneKey] = selectedStrategy
                }
            }
        }
        // Ids are tracked in scene order, covering only scenes that produced an id.
        ThinkingTracker.trackGameStrategyListIds(selectedStrategyIds)

        // Without a listener the update is deferred instead of dropped.
        if (EvlaLinSdk2.mEvlaLinSdkListener == null) {
            isNeedCallBack = true
        } else {
            isNeedCallBack = false
            CoroutineScope(Dispatchers.Main).launch {
                notifyGameStrategyUpdate()
            }
        }

        Logger2.log(StringDecryptor.decrypt("", ""))


    }
}
