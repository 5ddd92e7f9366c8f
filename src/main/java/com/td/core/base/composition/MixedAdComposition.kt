/*
 * Wraps one loader and the ad it produces for callers. load starts the loader, and a successful
 * load returns through onLoaderLoadSuccess. That method builds the ad, points the ad's events at
 * the subclass's forwarding listener and tells the user listener. Ad events and load failures are
 * relayed to the user listener, and each relay does nothing once destroy has cleared it.
 */
package com.td.core.base.composition

import com.td.core.TDError
import com.td.core.base.ad.Ad
import com.td.core.base.ad.BaseAdEventListener
import com.td.core.base.bean.AdBean
import com.td.core.base.load.BaseAdLoader

/**
 * 混合广告组合抽象类
 */
abstract class MixedAdComposition<Bean : AdBean, EventListener : BaseAdEventListener, AD : Ad<EventListener>, UserMixedListener : MixedAdListener<EventListener, AD>> :
    BaseAdLoader.LoaderLoadListener<Bean>,
    BaseAdEventListener {

    /**
     * Written and read from different threads without a lock; each relay reads it once through
     * getUserListener.
     */
    @Volatile
    private var userListener: UserMixedListener? = null


    /**
     * 当前待展示的广告对象
     */
    @Volatile
    private var ad: AD? = null

    /**
     * 是否已展示
     */
    protected var shown: Boolean = false
        /**
         * Set only by onAdShowed and cleared only when a new ad is loaded.
         */
        private set

    /**
     * 获取当前广告对象
     */
    protected fun getAd(): AD? {
        return ad
    }

    /**
     * 获取用户监听器
     */
    protected fun getUserListener(): UserMixedListener? {
        return userListener
    }

    /**
     * 获取广告加载者
     */
    protected abstract fun getLoader(): BaseAdLoader<Bean, *, *>


    /**
     * 获取混合广告接口对象实现
     */
    protected abstract fun getEventForwardListener(): EventListener

    open fun destroy() {
        userListener = null
        ad = null
    }

    /**
     * 获取用户监听器
     */
    fun getListener(): UserMixedListener? {
        return userListener
    }

    /**
     * 设置用户监听器
     */
    fun setListener(userListener: UserMixedListener) {
        this.userListener = userListener
    }

    /**
     * 是否准备好可用
     */
    fun isReady(): Boolean {
        // Ignores shown, so it stays true after the ad has been shown, until destroy clears the
        // ad.
        return getAd() != null
    }

    protected fun setListenerInternal(userMixedListener: UserMixedListener?) {
        this.userListener = userMixedListener
    }

    /**
     * 加载
     */
    fun load() {
        this.getLoader().startLoad()
    }

    /**
     * 通知广告加载成功，并且转发广告相关事件
     * @param ad
     */
    protected open fun notifyAdLoaded(ad: AD) {
        getUserListener()?.onAdLoaded(ad)
    }

    /**
     * 广告被点击
     */
    override fun onAdClicked() {
        getUserListener()?.onAdClicked()
    }

    override fun onAdDismissed() {
        getUserListener()?.onAdDismissed()
    }

    /**
     * 广告展示
     */
    override fun onAdShowed() {
        this.shown = true

        getUserListener()?.onAdShowed()
    }

    /**
     * 广告加载失败
     */
    override fun onLoaderLoadFail(what: String, error: TDError) {
        // The what string is dropped; only the error reaches the user.
        getUserListener()?.onError(error)
    }

    /**
     * 广告加载成功
     * @param bean
     */
    override fun onLoaderLoadSuccess(bean: Bean) {
        this.shown = false
        val wrapped = createAd(bean)

        // The forwarding listener is attached before the ad is stored and announced, so events
        // raised right after notification still reach the user listener.
        wrapped.setEventListener(getEventForwardListener())
        this.ad = wrapped

        this.notifyAdLoaded(wrapped)
    }

    /**
     * 创建广告对象
     */
    protected abstract fun createAd(bean: Bean): AD
}
