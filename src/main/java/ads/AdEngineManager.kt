/*
 * Keeps ad instances grouped by config key, creates and loads them from configured entries whose
 * business has initialised, and hands them out to callers. A coroutine started when the object is
 * first used runs the expiration check every minute while the app is in the foreground.
 * checkAdEngine only creates instances for businesses that report successful init, so it should
 * run after AdManager's config and business maps are filled. getAdEngines returns unbound
 * instances in sorted order. getAvailableAd picks the first ready instance after revenue ordering,
 * or waits for fill callbacks up to a time limit.
 */
package ads

import lorveno.AdBusiness
import lorveno.AdInstance
import android.text.TextUtils
import app.storage.Logger2
import app.storage.MmkvStore
import billing.AdStrategyManager
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

object AdEngineManager {

    /**
     * Maps each config key from AdManager.mConfigMap to its instances. An instance is added only
     * when no equal instance is already in the list, so a key never holds duplicates.
     */
    private val engineMap = mutableMapOf<String, MutableList<AdInstance>>()

    /**
     * The loop never ends, so this timer lives as long as the process. The first check runs 60
     * seconds after the object is first touched.
     */
    init {
        //定时检查引擎中的广告是否过期
        CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                delay(60000)
                checkExpiration()
            }
        }
    }

    //前台时让每个引擎检查缓存是否过期
    fun checkExpiration() {
        // Nothing is checked while in the background. Expired instances are only noticed on the
        // next tick that finds the app in the foreground.
        if (!AdLifecycleManager.isBackground) {
            for ((_, mutableList) in engineMap) {
                for (engine in mutableList) {
                    engine.onExpirationCheck()
                }
            }
        }
    }

    //填充引擎
    fun checkAdEngine() {
        for ((key, mutableList) in AdManager.mConfigMap) {
            for (bean in mutableList) {
                val business: AdBusiness? = AdManager.mBusinessMap[bean.business]
                // Entries whose business is missing or not yet initialised leave no trace here, so
                // a later call to this method picks them up.
                if (business != null && business.isInitSuccess()) {
                    val engine = AdInstance(bean)
                    if (!engineMap.containsKey(key)) {
                        engineMap[key] = mutableListOf()
                    }
                    val list = engineMap[key] ?: continue
                    //先判断map里面是否已经有了
                    var isExist = false
                    // The check uses AdInstance equality, so calling this method repeatedly only
                    // loads newly configured entries. A fresh instance that equals an existing one
                    // is dropped.
                    if (list.isNotEmpty()) {
                        for (element in list) {
                            if (element == engine) {
                                isExist = true
                                break
                            }
                        }
                    }
                    if (!isExist) {
                        engineMap[key]?.add(engine)
                        //新添加到引擎的才发起加载
                        Logger2.log(StringDecryptor.decrypt("", "") + bean.type + "-" + bean.adPosition + StringDecryptor.decrypt("", ""))
                        // An instance is loaded only here, when it is created. Later reloads go
                        // through checkAdFill.
                        engine.loadAd()
                    }
                }
            }
        }
    }

    /**
     * Only the exact key matches. Each instance under it that is not ready gets reLoadAd, ready
     * ones are left alone, and an unknown key does nothing.
     */
    fun checkAdFill(position: String) {
        for ((key, mutableList) in engineMap) {
            if (key == position) {
                mutableList.forEach {
                    if (!it.isReady) {
                        //没准备好的获取加载
                        it.reLoadAd()
                    }
                }
            }
        }
    }

    //返回未绑定场景的引擎 排序后最多返回maxNum个
    fun getAdEngines(adType: AdType, maxNum: Int): List<AdInstance>? {
        // Zero or a negative count gives an empty list, but no unbound instance gives null, so
        // callers must handle both.
        if (maxNum <= 0) {
            return emptyList()
        }
        val engineList = engineMap[adType.typeName]
        // Keeps instances whose ad object has an empty scene. A null adObject also passes, because
        // TextUtils.isEmpty is true for null.
        var fillList: List<AdInstance>? = engineList?.filter {
            val adObject = it.adObject
            return@filter TextUtils.isEmpty(adObject?.mAdScene)
        }
        if (fillList == null || fillList.isEmpty()) {
            return null
        }
        val comparator = ReadyStateComparator()
        val fallbackComparator = FallbackComparator(comparator)
        fillList = fillList.sortedWith(fallbackComparator)
        // Example: with 5 unbound instances and maxNum 3, the first three after sorting are
        // returned; with 2 instances, both are returned.
        return if (fillList.size >= maxNum) fillList.subList(0, maxNum) else fillList
    }

    /**
     * 这个方法是专门返回单个可用的广告 在回调时需要处理loading 如果有可用广告 则返回能用的 最多会等待maxTime秒 没有可用会回调 null
     */
    fun getAvailableAd(adType: AdType, maxTime: Int, callback: Function1<AdInstance?, Boolean>, useCache: Boolean = true) {
        val adList = engineMap[adType.typeName]

        // The config is read as on flag, threshold count and max percent. Any other size leaves
        // the gate off, with defaults 2 and 100.
        val openMax = AdStrategyManager.fbCtrConfig
        var isOpen = false
        var fbNum = 2
        var maxPercent = 100
        if (openMax.size == 3) {
            isOpen = openMax[0] == 1
            fbNum = openMax[1]
            maxPercent = openMax[2]
        }
        val timesByKey = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
        Logger2.log(StringDecryptor.decrypt("", "") + timesByKey + StringDecryptor.decrypt("", "") + fbNum)
        val isCanUse: Boolean
        // The gate applies only to the DEFAULT type, and only once the first stored counter
        // exceeds fbNum. Example: first counter 10 and second counter 3 give ctr 30; with
        // maxPercent 25, isCanUse is false.
        if (isOpen && AdType.DEFAULT == adType && timesByKey > fbNum) {
            val ctrTimes = MmkvStore.getTimesByKey(StringDecryptor.decrypt("", ""), 0)
            val ctr = if (timesByKey == 0) 0F else ctrTimes.toFloat() / timesByKey * 100
            isCanUse = ctr < maxPercent
            Logger2.log(StringDecryptor.decrypt("", "") + timesByKey + StringDecryptor.decrypt("", "") + fbNum + StringDecryptor.decrypt("", "") + ctr + StringDecryptor.decrypt("", "") + maxPercent + StringDecryptor.decrypt("", "") + isCanUse)
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            isCanUse = true
        }
        val fillList: MutableList<AdInstance> = mutableListOf()
        adList?.forEach {
            if (it.isReady) {
                //判断是否是受控的填充网络且是否允许使用
                if (StringDecryptor.decrypt("", "") == it.mFillNetwork.lowercase(Locale.ROOT)) {
                    if (isCanUse) {
                        fillList.add(it)
                    }
                } else {
                    fillList.add(it)
                }
            }
        }
        // This tests the unfiltered list, so a missing or empty type answers null at once. A
        // non-empty list whose instances are all filtered out goes on to the waiting branch
        // instead.
        if (adList.isNullOrEmpty()) {
            callback.invoke(null)
            return
        }
        //筛选后的实例排序
        val sortFillList = fillList.sortedWith(AdRevenueComparator())
        sortFillList.forEach {
            Logger2.log(StringDecryptor.decrypt("", "") + it.adConfig.adPosition + StringDecryptor.decrypt("", "") + it.adObject?.mAdFillRevenue)
        }
        // The callback receives the first instance in AdRevenueComparator order.
        if (sortFillList.isNotEmpty()) {
            callback.invoke(sortFillList[0])
        } else {
            // isExpire is shared by the timeout job and the fill callbacks, so whichever finishes
            // first settles the request and the rest do nothing.
            var isExpire = false
            //代表一个都没得也不用继续尝试
            if (!useCache) {
                isExpire = true
                callback.invoke(null)
                return
            }
            //原来是没有的 也没其他可用的 需要等待sdk回调
            val statusMap = mutableMapOf<Any, Boolean>()
            // On timeout, if at least one instance reported a fill, the method runs once more
            // without waiting; otherwise the caller gets null.
            val job = CoroutineScope(Dispatchers.Main).launch {
                delay(maxTime * 1000L)
                Logger2.log(StringDecryptor.decrypt("", "") + maxTime + StringDecryptor.decrypt("", "") + statusMap.entries.size)
                if (statusMap.entries.isNotEmpty()) {
                    //sdk填充成功后 重新取数据
                    isExpire = true
                    getAvailableAd(adType, maxTime, callback, false)
                } else {
                    //超时后没有广告可以使用
                    isExpire = true
                    callback.invoke(null)
                }
            }
            // This replaces each instance's mFillCallback, so a later waiting call overwrites an
            // earlier one's hook. Fills are keyed by adPosition, so instances sharing a position
            // count once and the wait then always runs to the timeout. Example: with 3 instances,
            // 2 fills lead to a retry at the timeout, while 3 fills cancel the timer and retry
            // immediately.
            adList?.forEach { engine ->
                engine.mFillCallback = {
                    if (!isExpire) {
                        statusMap[engine.adConfig.adPosition] = true
                        if (adList.size == statusMap.entries.size) {
                            isExpire = true
                            job.cancel()
                            getAvailableAd(adType, maxTime, callback, false)
                        }
                    }
                    true
                }
            }
        }
    }
}
