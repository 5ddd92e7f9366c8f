/*
 * Exposes the SDK's public API as one singleton, and nearly every member passes its arguments
 * unchanged to the matching member of EvlaLinSdk2 and returns that result. Only init and
 * registerSdkListener add logic of their own. Each stores its Application or Activity on
 * EvlaLinSdk2 before checking the process, so that reference is set in every process, while the
 * forwarded setup runs only where isMainProcess is true. The gaId getter and the short showAudioAd
 * overload are the only members that supply values themselves. The host is expected to call init
 * at application start, register a listener from an Activity, and relay its Activity lifecycle
 * callbacks through the methods below.
 */
package com.evlaLin.mediation.sdk

import crypto.StringDecryptor
import ads.EvlaLinSdk2
import app.storage.Logger2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo

import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

import java.lang.ref.SoftReference

/**
 *
 * 开放给外部调用的sdk
 *
 */
object EvlaLinSdk {

    /**
     * 应用启动 第一时间调用，只在主进程初始化
     */
    fun init(application: Application) {
        // This is assigned before the process check, so secondary processes also keep the
        // Application on EvlaLinSdk2 even though they skip initialization.
        EvlaLinSdk2.mApplication = application
        if (EvlaLinSdk2.isMainProcess(application)) {
            // Full initialization runs only in the main process. In any other process the call
            // ends after storing the Application.
            EvlaLinSdk2.init(application)
        }
    }
    /**
     * 注册sdk监听，只在主进程注册
     */
    fun registerSdkListener(activity: Activity, listener: EvlaLinSdkListener) {
        // The Activity is held through a SoftReference, which the garbage collector may clear
        // under memory pressure, so code reading activityRef can get null back. The reference is
        // stored in every process, ahead of the main-process check.
        EvlaLinSdk2.activityRef = (
            SoftReference(
                activity
            )
        )
        // The same main-process test as init, applied to the Activity's context.
        if (EvlaLinSdk2.isMainProcess(activity)) {
            EvlaLinSdk2.registerSdkListener(
                activity, listener
            )
        } else {
            // Outside the main process the listener is not passed on to EvlaLinSdk2, and only a
            // log line is written.
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
    }

    /**
     * 请求游戏配置
     */
    fun requestGameConfig() {
        EvlaLinSdk2.requestGameConfig()
    }

    /***
     * 设置是否打印log
     */
    fun setOpenLog(isOpenLog: Boolean) {
        EvlaLinSdk2.setOpenLog(isOpenLog)
    }

    /***
     * 设置是否记住插屏时间间隔
     */
    fun setInterTimeSceneEnable(isEnable: Boolean) {
        EvlaLinSdk2.setInterTimeSceneEnable(isEnable)
    }

    /***
     * 获取gaId
     */
    val gaId: String
        get() = EvlaLinSdk2.getGaId() ?: ""

    /***
     * 设置日志监听
     */
    fun setWLogListener(listener: WLogListener) {
        EvlaLinSdk2.setWLogListener(listener)
    }
    /**
     * 谷歌内购功能
     * @param activity activity
     * @param productId 产品id
     */
    fun purchase(activity: Activity, productId: String) {
        EvlaLinSdk2.purchase(activity, productId)
    }
    /**
     * 谷歌内购功能 用于订阅
     * @param activity activity
     * @param productId 产品id
     */
    fun subscribe(activity: Activity, productId: String) {
        EvlaLinSdk2.subscribe(activity, productId)
    }
    /**
     * 确认非消耗品是否已经购买
     */
    fun isNonConsumablePurchased(productId: String): Boolean {
        return EvlaLinSdk2.isNonConsumablePurchased(productId)
    }
    /**
     * 确认订阅是否有效
     */
    fun isSubscribeValid(productId: String): Boolean {
        return EvlaLinSdk2.isSubscribeValid(productId)
    }
    /**
     * 获取购买信息
     */
    fun getPurchaseInfoList(): List<PurchaseInfo> {
        return EvlaLinSdk2.getPurchaseInfoList()
    }
    /**
     * 向谷歌服务器确认购买
     */
    fun ackPurchase(purchaseToken: String) {
        EvlaLinSdk2.ackPurchase(purchaseToken)
    }
    /**
     * 获取google pay的未确认订单
     */
    fun requestUnAckOrderList() {
        // This forwards to EvlaLinSdk2.getUnAckOrderList, but this method declares no return
        // value, so anything that call returns is dropped here.
        EvlaLinSdk2.getUnAckOrderList()
    }
    /**
     * 显示mediation调试器
     */
    fun showMediationDebugger() {
        EvlaLinSdk2.showMediationDebugger()
    }

    /**
     * 展示插屏
     * @param adScene 展示场景
     */
    fun showInterAd(adScene: String) {
        EvlaLinSdk2.showInterAd(adScene)
    }

    /**
     * 展示激励视频
     * @param adScene 展示场景
     */
    fun showRewardAd(adScene: String) {
        EvlaLinSdk2.showRewardAd(adScene)
    }
    /**
     * 展示banner广告
     *
     * @param adScene 展示场景
     * @param bannerPosition 位置
     * @param isShortDeviceCheck 短设备检测
     */
    fun showBannerAd(
        adScene: String,
        bannerPosition: BannerPosition,
        isShortDeviceCheck: Boolean
    ) {
        // isShortDeviceCheck is passed through as given. isShortDevice below lets a caller run the
        // same device check on its own.
        EvlaLinSdk2.showBannerAd(adScene, bannerPosition, isShortDeviceCheck)
    }
    /**
     * 隐藏banner广告
     * @param adScene 隐藏场景
     */
    fun hideBannerAd(adScene: String) {
        EvlaLinSdk2.hideBannerAd(adScene)
    }
    /**
     * 去广告
     * @param adBanType 去广告类型
     * @param isRemoveAd true 不展示广告 false 展示广告
     */
    fun setRemoveAd(adBanType: AdBanType, isRemoveAd: Boolean) {
        // The flag is set per AdBanType and read back through isRemoveAd with the same type, so
        // one type can be disabled without affecting the others.
        EvlaLinSdk2.setRemoveAd(adBanType, isRemoveAd)
    }
    /**
     * 是否隐藏广告
     * @param adBanType 广告类型
     */
    fun isRemoveAd(adBanType: AdBanType): Boolean {
        return EvlaLinSdk2.isRemoveAd(adBanType)
    }

    /**
     * 原生广告展示
     */
    fun showNative(adScene: String, nativePosition: NativePosition) {
        EvlaLinSdk2.showNative(adScene, nativePosition)
    }

    /**
     * Counterpart of showNative. It takes only the scene string and no NativePosition.
     */
    fun hideNative(adScene: String) {
        EvlaLinSdk2.hideNative(adScene)
    }

    /**
     * 获取商品列表
     */
    fun getProductList(): List<ProductInfo> {
        return EvlaLinSdk2.getProductList()
    }

    /**
     * 获取sdkVersion
     */
    fun getSDKVersionName(context: Context): String {
        return EvlaLinSdk2.getSDKVersionName(context)
    }

    /**
     * 分享
     */
    fun shareMessage(shareTitle: String, shareUrl: String, shareMethod: ShareMethod) {
        EvlaLinSdk2.shareMessage(shareTitle, shareUrl, shareMethod)
    }

    /**
     * 吊起评论
     */
    fun requestReview(activity: Activity) {
        EvlaLinSdk2.requestReview(activity)
    }

    /**
     * 关卡埋点功能
     * @param scene 设置点
     * @param level 关卡
     * @param paramsJsonStr String格式的json，传进来之前，请使用JSONObject.toString()
     */
    fun setUserScene(scene: String, level: Int, paramsJsonStr: String?) {
        // paramsJsonStr may be null and is forwarded unchanged. The caller builds the string, for
        // example with JSONObject.toString(), because this method does not parse or check it.
        EvlaLinSdk2.setUserScene(scene, level, paramsJsonStr)
    }

    /**
     * 获取国家编码
     */
    fun getCountryCode(): String {
        return EvlaLinSdk2.getCountryCode()
    }
    /**
     * 获取到此的充值总金额
     * @return 单位是美元
     */
    fun getPayTotalDollars(): Float {
        return EvlaLinSdk2.getPayTotalDollars()
    }

    /***
     * 获取用户安装天数
     */
    fun getInstallDays(): Int {
        return EvlaLinSdk2.getInstallDays()
    }
    /**获取创意*/
    fun getUserPropertyCreative(): String {
        return EvlaLinSdk2.getUserPropertyCreative()
    }

    /**获取计划名称*/
    fun getUserPropertyCampaign(): String {
        return EvlaLinSdk2.getUserPropertyCampaign()
    }
    /**
     * 获取fb信息
     */
    fun getFaceBookInfo(): FaceBookInfo? {
        return EvlaLinSdk2.getFaceBookInfo()
    }
    /**
     * 是否短屏设备
     */
    fun isShortDevice(activity: Activity): Boolean {
        return EvlaLinSdk2.isShortDevice(activity)
    }
    /**
     * facebook登陆功能
     */
    fun loginFB() {
        EvlaLinSdk2.loginFB()
    }
    /**
     * 生命周期
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host Activity should relay its own onActivityResult here with unchanged arguments.
        // The same applies to onNewIntent and onRequestPermissionsResult below.
        EvlaLinSdk2.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * 生命周期
     */
    fun onNewIntent(intent: Intent) {
        EvlaLinSdk2.onNewIntent(intent)
    }
    /**
     * 生命周期
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        EvlaLinSdk2.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }
    /**
     * 生命周期
     */
    fun onResume(activity: Activity) {
        // onResume and onPause take the Activity whose lifecycle is changing. That may differ from
        // the one held in activityRef.
        EvlaLinSdk2.onResume(activity)
    }
    /**
     * 生命周期
     */
    fun onPause(activity: Activity) {
        EvlaLinSdk2.onPause(activity)
    }

    /**
     * Unlike onResume and onPause, this takes no Activity and forwards the call with no arguments.
     */
    fun onDestroy() {
        EvlaLinSdk2.onDestroy()
    }
    /**
     * 初始化Firebase消息
     */
    fun initFirebaseMessage(activity: Activity, messageIntent: Intent) {
        // messageIntent is forwarded together with the Activity that received it.
        EvlaLinSdk2.initFirebaseMessage(activity, messageIntent)
    }
    /**
     * 展示audioAD，使用默认图标尺寸和偏移
     */
    fun showAudioAd(
        adScene: String,
        placementType: AdUnit.PlacementType,
        adPosition: AdPosition
    ) {
        // This fills in an icon size of 84 and x and y offsets of 0, then delegates to the full
        // overload. Callers who need a different size or placement call that overload directly.
        showAudioAd(adScene, placementType, adPosition, 84, 0, 0)
    }
    /**
     * 展示audioAD
     * @param adScene 展示场景
     * @param placementType 广告类型
     * @param adPosition 展示位置
     * @param size 图标尺寸
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    fun showAudioAd(
        adScene: String,
        placementType: AdUnit.PlacementType,
        adPosition: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        // All six arguments reach EvlaLinSdk2 in the same order, with no range check on size or
        // the offsets.
        EvlaLinSdk2.showAudioAd(
            adScene,
            placementType,
            adPosition,
            size,
            xOffset,
            yOffset
        )
    }
    /**
     * 平台主动调震动
     */
    fun vibrate(milliseconds: Long) {
        // Single-duration form. vibrateCancel and the pattern overload below also go to
        // EvlaLinSdk2.
        EvlaLinSdk2.vibrate(milliseconds)
    }
    /**
     * 停止震动
     */
    fun vibrateCancel() {
        EvlaLinSdk2.vibrateCancel()
    }
    /**
     * 按pattern震动
     */
    fun vibrate(pattern: LongArray, repeat: Int) {
        // pattern and repeat are passed through unchanged. Their meaning is decided by
        // EvlaLinSdk2.vibrate, not here.
        EvlaLinSdk2.vibrate(pattern, repeat)
    }

}
