/*
 * Runs one ad load per placement. startLoad rejects an uninitialized SDK, an empty id and a load
 * already in progress, then marks the placement PROGRESS. It then serves a still-valid cached ad
 * or posts a bid request. Every outcome ends in onLoadSucceeded, onLoadFailed or onTimeout, and
 * each first checks whether the load has already finished, so the first to move the state reports
 * and later ones are dropped. The per-placement lock in lockMap is shared by all loaders with the
 * same placement id. The listener is held weakly, so results are lost if it has been collected.
 */
package com.td.core.base.load

import com.td.common.nohttp.rest.Response
import com.td.common.tools.TaskDispatcher
import com.td.common.tools.TaskExecutor
import com.td.common.utils.LogUtil
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.core.base.AdTimeoutManager
import com.td.core.base.bean.AdBean
import com.td.core.cache.entity.StrategyBean
import com.td.core.constants.LoadState
import com.td.core.context.AppContext
import com.td.core.http.HttpClient
import com.td.core.http.RequestParams
import com.td.core.http.ResponseCallback
import com.td.core.setting.SdkSettings
import com.td.core.track.EventTracker
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * 加载器基类
 */
abstract class BaseAdLoader<Bean : AdBean, Config : LoaderConfig, Dao : AdDao<Bean>>(
    unitId: String,
    config: Config,
    loaderListener: LoaderLoadListener<Bean>
) : LoadStateTracker() {

    /**
     * 广告位id
     */
    protected val placementId = unitId

    /**
     * 加载配置
     */
    protected val config = config

    /**
     * 弱引用持有监听器监听器
     */
    private val listenerRef: WeakReference<LoaderLoadListener<Bean>> =
        WeakReference<LoaderLoadListener<Bean>>(loaderListener)

    /**
     * 加载状态锁
     */
    private fun getLock(placementId: String): Any {
        // The fast path reads without allocating. If two threads both miss, putIfAbsent keeps the
        // first object and the other thread switches to it, so a placement never gets two locks.
        var lock = lockMap[placementId]
        if (lock == null) {
            lock = Any()
            val existing = lockMap.putIfAbsent(placementId, lock)
            if (existing != null) {
                lock = existing
            }
        }
        return lock
    }

    /**
     * 是否允许缓存
     */
    open fun isCacheEnabled(): Boolean = true

    /**
     * 是否是刷新请求
     */
    open fun isRefresh(): Boolean = false

    /**
     * Loader 加载广告的监听
     *
     * @param <Bean>
     */
    interface LoaderLoadListener<Bean : AdBean> {
        /**
         * 加载成功
         */
        fun onLoaderLoadSuccess(bean: Bean)

        /**
         * 加载失败
         */
        fun onLoaderLoadFail(what: String, error: TDError)
    }

    /**
     * 获取Dao
     */
    protected abstract fun getDao(): Dao

    /**
     * 解析响应数据
     */
    protected abstract fun parseResponse(jsonStr: String): Bean


    open fun startLoad() {
        LogUtil.i("load ad, placementId is $placementId")
        EventTracker.track(if (isRefresh()) "REFRESH" else "LOAD", placementId)
        // These checks run before PROGRESS is set, so they fail whatever state the previous load
        // left.
        if (!TDSDK.isInitialized()) {
            // started = false makes onLoadFailed report the error without touching the load state,
            // even when a previous load left it finished.
            onLoadFailed(TDError.SDK_HAS_NOT_BEEN_INITIALIZED, started = false)
            return
        }

        if (placementId.isEmpty()) {
            onLoadFailed(TDError.PLACEMENT_ID_IS_EMPTY, started = false)
            return
        }

        // An unlocked check for the common case. It is repeated under the lock because two calls
        // can both pass here before either sets PROGRESS.
        if (isInProgress(placementId)) {
            // AD_IS_LOADING never changes the state, so the running load keeps PROGRESS and
            // finishes normally.
            onLoadFailed(TDError.AD_IS_LOADING)
            return
        }

        synchronized(getLock(placementId)) {
            if (isInProgress(placementId)) {
                onLoadFailed(TDError.AD_IS_LOADING)
                return
            }
            // Every path after this point must end in onLoadSucceeded, onLoadFailed or onTimeout,
            // which are what move the state off PROGRESS.
            setStatus(placementId, LoadState.PROGRESS)
        }


        val cached = loadFromCache()

        if (cached != null) {
            EventTracker.track("AD_LOAD_CACHE", cached)
            // A cached ad is timed under its own id, since no request id is made on this path.
            startTimeout(cached.id)
            deliverWithCallbacks(cached)
            return
        }

        requestAd()
    }

    private fun buildRequestId(): String {
        // The id is the placement id followed directly by a random UUID, for example "p1" plus the
        // 36-character UUID text.
        return placementId + UUID.randomUUID()
    }

    private fun buildBaseParams(requestId: String): MutableMap<String, Any> {
        val params = RequestParams.newParams()
        params.put("id", requestId)
        params.put("placementId", placementId)
        return params
    }

    /**
     * 返回要发送的扩展参数（每个 loader 可以覆写）
     */
    protected open fun getExtraParams(): Map<String, Any>? = null

    private fun buildRequestParams(requestId: String): Map<String, Any> {
        val params = buildBaseParams(requestId)
        val extra = getExtraParams()
        // Extras are added after the base keys, so an extra named id or placementId replaces the
        // base value.
        if (extra != null) {
            params.putAll(extra)
        }
        return params
    }

    private fun loadFromCache(): Bean? {
        // 从 DAO 读取缓存的广告对象
        val result = getDao().getCachedAd(placementId)

        if (result == null) {
            LogUtil.d("未从缓存中获取到placementId为 $placementId 的广告对象，需要请求广告接口")
            return null
        }

        LogUtil.d("从缓存中获取到placementId为 $placementId 的广告对象，他的缓存有效时间戳为${result.cacheEndTime}")

        // An expired entry, or one rejected by checkValidity, is deleted here so the next load
        // does not read it again.
        if (!result.isValid()) {
            LogUtil.w("此缓存无效，需要重新请求")
            getDao().removeAd(result.id, result.unitId)
            return null
        }

        LogUtil.d("此缓存有效，可以直接使用")
        return result
    }

    /**
     * 启动超时任务
     */
    private fun startTimeout(requestId: String) {
        // 启动超时任务，超时后调用 onTimeout(placementId, requestId)
        AdTimeoutManager.start(
            placementId,
            requestId,
            config.adTimeOut * 1000L
        ) { placementId, requestId ->
            onTimeout(placementId, requestId)
        }
    }

    /**
     * 请求广告对象
     */
    private fun requestAd() {
        val strategy: StrategyBean? = SdkSettings.getGlobalStrategy()
        // PROGRESS is already set here, so this failure moves the state to FAIL. The same error
        // from the check in startLoad leaves the state alone.
        if (strategy == null) {
            onLoadFailed(TDError.SDK_HAS_NOT_BEEN_INITIALIZED)
            return
        }

        val requestId = buildRequestId()
        EventTracker.track("REQUEST", placementId, requestId)
        // The timer starts before the post, so a request that never calls back still ends the load
        // with TIMEOUT. config.adTimeOut is in seconds, so 5 gives 5000 ms.
        startTimeout(requestId)
        HttpClient.post(
            strategy.bidUrl,
            RequestParams.of(buildRequestParams(requestId)),
            object : ResponseCallback() {
                override fun onCodeError(what: Int, response: Response<String>?) {
                    cancelTimeoutTask()
                    // HTTP 204 means the server had no ad and is reported as AD_NO_CONTENT. Any
                    // other error code counts as a network error.
                    if (response != null && response.responseCode() == 204) {
                        onLoadFailed(TDError.AD_NO_CONTENT, requestId)
                        return
                    }
                    onLoadFailed(TDError.NETWORK_ERROR, requestId)
                }

                override fun onRequestFailed(what: Int, response: Response<String>?) {
                    cancelTimeoutTask()
                    onLoadFailed(TDError.NETWORK_ERROR, requestId)
                }

                override fun onRequestSucceed(what: Int, response: String) {
                    // Parsing, tracking and the DAO write run on a background task rather than in
                    // the HTTP callback.
                    TaskExecutor.runAsync(Runnable {
                        val bean = parseResponse(response)
                        EventTracker.track("RESPONSE", bean)

                        // An ad already past its cache deadline, or rejected by checkValidity, is
                        // neither saved nor delivered.
                        if (!bean.isValid()) {
                            cancelTimeoutTask()
                            onLoadFailed(TDError.AD_NO_CONTENT, requestId)
                            return@Runnable
                        }

                        // 保存到 dao 并分发广告对象
                        getDao().saveAd(bean, bean.id, bean.unitId)
                        // The timer keeps running here and is cancelled only when delivery
                        // succeeds or fails.
                        deliverWithCallbacks(bean)
                    })
                }
            })

    }

    /**
     * 停止超时任务
     */
    private fun cancelTimeoutTask() {
        AdTimeoutManager.cancel(this.placementId)
    }

    /**
     * 分发广告对象
     * @param bean 广告对象
     */
    private fun deliverWithCallbacks(bean: Bean) {
        deliverOrFetch(bean, { loadSuccessBean ->
            cancelTimeoutTask()
            this.onLoadSucceeded(loadSuccessBean)
        }, { err: TDError, isSDKError ->
            cancelTimeoutTask()
            // When the failure is not flagged as an SDK error, the ad is removed from the DAO so a
            // later load does not serve it from cache.
            if (!isSDKError) {
                getDao()
                    .removeAd(bean.id, bean.unitId)
            }

            onLoadFailed(err, bean.id)
        })
    }


    /**
     * 获取或分发广告对象
     * @param bean 广告对象
     * @param successCallback 成功
     * @param failCallback 失败
     */
    open fun deliverOrFetch(
        bean: Bean,
        successCallback: (Bean) -> Unit,
        failCallback: (TDError, Boolean) -> Unit
    ) {
        // With caching enabled, every delivery waits for TaskDispatcher; with it off, the bean is
        // handed on at once.
        if (isCacheEnabled()) {
            fetchWithCallbacks(bean, successCallback, failCallback)
            return
        }
        successCallback(bean)
    }


    /**
     * 分发广告对象
     * @param bean 广告对象
     * @param successCallback 成功
     * @param failCallback 失败
     */
    protected fun fetchWithCallbacks(
        bean: Bean,
        successCallback: (Bean) -> Unit,
        failCallback: (TDError, Boolean) -> Unit
    ) {
        // A null error from the dispatcher means success. Otherwise the error and its SDK flag go
        // to the fail callback.
        TaskDispatcher.dispatch(AppContext.getContext()) { error: TDError?, isSDKError: Boolean ->
            if (error == null) {
                successCallback(bean)
            } else {
                failCallback(error, isSDKError)
            }
        }
    }


    /**
     * 超时处理
     */
    protected fun onTimeout(placementId: String, requestId: String) {
        LogUtil.i("ad load timeout, placementId is $placementId")
        // Returns if the load already finished; for example, a timer firing after SUCCESS does
        // nothing.
        val currentState = getCurrentLoadState() ?: return

        // 尝试将状态设置为超时状态
        if (!compareAndSetStatus(
                placementId,
                currentState,
                LoadState.TIMEOUT
            )
        ) {
            // Failing to move the state from the value read above leaves the other outcome
            // standing, and no timeout is reported.
            LogUtil.e("cas load state to TIMEOUT failed, placementId is $placementId")
            return
        }
        LogUtil.w("广告请求超时了，placementId: $placementId, requestId: $requestId")
        EventTracker.track(
            if (isRefresh()) "REFRESH_TIME_OUT" else "LOAD_TIME_OUT",
            placementId,
            requestId
        )
        // If the listener has been collected, the timeout is only logged and tracked.
        val listener = listenerRef.get()
        listener?.onLoaderLoadFail(TDError.AD_REQUEST_TIMEOUT.msg, TDError.AD_REQUEST_TIMEOUT)
    }

    /**
     * 按广告位id保存的加载锁
     */
    companion object {
        /**
         * Shared by every loader instance. Entries are added per placement id and never removed in
         * this class.
         */
        val lockMap = ConcurrentHashMap<String, Any>()
    }


    private fun getCurrentLoadState(): LoadState? {
        val currentState = getStatus(placementId)
        if (currentState == LoadState.TIMEOUT || currentState == LoadState.SUCCESS || currentState == LoadState.FAIL) {
            LogUtil.i("ad already finished, state: $currentState")
            return null
        }
        return currentState
    }

    /**
     * 加载成功
     * @param bean
     */
    protected open fun onLoadSucceeded(bean: Bean) {
        LogUtil.i("ad load success, placementId is $placementId")
        // The same guard as in onTimeout: after TIMEOUT or FAIL, a late success is neither tracked
        // nor delivered.
        val currentState = getCurrentLoadState() ?: return

        if (!compareAndSetStatus(placementId, currentState, LoadState.SUCCESS)) {
            LogUtil.e("cas load state to SUCCESS failed, placementId is $placementId")
            return
        }
        EventTracker.track(if (isRefresh()) "REFRESH_SUCCESS" else "LOAD_SUCCESS", bean)
        LogUtil.d("广告请求成功，placementId: ${bean.unitId}, requestId: ${bean.id}")
        // The state changes on the calling thread, while the listener is called on the main
        // thread.
        TaskExecutor.runOnMain(Runnable {
            val listener = listenerRef.get()
            if (listener != null) {
                listener.onLoaderLoadSuccess(bean)
            }
        })
    }

    /**
     * 加载失败
     * @param error
     * @param requestId
     * @param started false for a check made before the load starts
     */
    protected open fun onLoadFailed(error: TDError, requestId : String? = null, started: Boolean = true) {
        LogUtil.i("ad load failed, placementId is $placementId, error is $error")
        // Worked case: startLoad is called before init while an earlier load left SUCCESS. started
        // is false, so the null from getCurrentLoadState becomes PENDING instead of returning, and
        // the error still reaches the listener. With started true, a finished load returns
        // silently.
        val currentState = getCurrentLoadState() ?: if (started) return else LoadState.PENDING
        // AD_IS_LOADING and a load that has not started skip the CAS, so the state stays as it is
        // while the caller still gets the error.
        val updateState = started && error != TDError.AD_IS_LOADING
        // updateState is false for early checks and for AD_IS_LOADING, so the PENDING fallback is
        // never written. It only keeps the reporting path going.
        if (updateState && !compareAndSetStatus(
                placementId,
                currentState,
                LoadState.FAIL
            )
        ) {
            LogUtil.e("cas load state to FAIL failed, current state: ${getStatus(placementId)}")
            return
        }
        // Failures before any request or cached ad exists have no request id, so only the
        // placement is tracked.
        if (requestId.isNullOrBlank()) {
            EventTracker.track(if (isRefresh()) "REFRESH_FAIL" else "LOAD_FAIL", placementId)
        } else {
            EventTracker.track(
                if (isRefresh()) "REFRESH_FAIL" else "LOAD_FAIL",
                placementId,
                requestId
            )
        }
        LogUtil.w("广告请求失败了，placementId: $placementId, requestId: $requestId， error: ${error.msg}")
        val listener = listenerRef.get()
        listener?.onLoaderLoadFail(error.msg, error)
    }


}
