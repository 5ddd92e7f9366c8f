/*
 * Adds timed reloading to BaseAdLoader. startRefresh schedules refreshTick on TaskExecutor,
 * passing intervalMillis for both timing arguments. Each tick calls startLoad unless
 * refreshInterceptor returns true, and stopRefresh cancels the schedule. refreshFuture holds the
 * active schedule, with null meaning no refresh, and both start and stop swap it atomically.
 */
package com.td.core.base.load

import com.td.common.tools.TaskExecutor
import com.td.common.utils.LogUtil
import com.td.core.base.bean.AdBean
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference

/**
 * 可刷新广告加载器
 * 支持定时刷新的广告加载器基类
 * 使用 TaskExecutor 定时执行加载任务
 *
 * @param intervalMillis 刷新间隔（毫秒）
 * @param unitId 广告单元 ID
 * @param config 加载配置
 * @param loaderListener 加载监听器
 * @param refreshInterceptor 刷新拦截器，返回 true 表示拦截本次刷新
 */
abstract class RefreshableAdLoader<B : AdBean, C : LoaderConfig, D : AdDao<B>>(
    private val intervalMillis: Long,
    unitId: String,
    config: C,
    loaderListener: BaseAdLoader.LoaderLoadListener<B>,
    private val refreshInterceptor: () -> Boolean = { false }
) : BaseAdLoader<B, C, D>(
    unitId, config, loaderListener
) {

    private val refreshFuture = AtomicReference<Future<*>?>()

    private fun refreshTick() {
        // The interceptor is asked on every tick, and returning true skips only that tick while
        // the schedule keeps running.
        if (refreshInterceptor()) {
            LogUtil.d("本次刷新被拦截掉了")
            return
        }
        startLoad()
    }

    /**
     * 启动定时刷新
     * 每隔 intervalMillis 毫秒执行一次加载
     */
    fun startRefresh() {
        if (refreshFuture.get() != null) {
            return
        }
        val future = TaskExecutor.schedule(this::refreshTick, intervalMillis, intervalMillis)
        // If two calls both passed the null check, this swap returns the earlier future, which is
        // cancelled so only the newest schedule stays held.
        val previous = refreshFuture.getAndSet(future)
        if (previous != null) {
            LogUtil.w("You called startRefresh quickly, but that's okay, I've got you covered")
            previous.cancel(false)
        }
    }

    /**
     * 停止定时刷新
     */
    fun stopRefresh() {
        val future = refreshFuture.getAndSet(null)
        if (future == null) {
            LogUtil.w("no refresh tasks need to be stopped.")
            return
        }
        // cancel(false) lets a tick that is already running finish and only stops later ones.
        future.cancel(false)
    }

    /**
     * 是否支持刷新
     * @return true 表示支持
     */
    override fun isRefresh(): Boolean {
        return true
    }
}
