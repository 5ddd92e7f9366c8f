/*
 * Acts as the single facade the host app calls for ads, attribution, billing, consent, push,
 * sharing, vibration and logging, passing each request to a dedicated manager object. init loads
 * and checks the bundled SDKConfig, then starts analytics, Firebase, Facebook and network
 * monitoring, and fetches IP info and ad strategy on a thread pool. registerSdkListener then
 * stores the host listener and a soft reference to the foreground Activity, replays any buffered
 * Adjust callback and starts the consent request. AdManager is set up in initSdkIfReady once an
 * attribution network is cached or being waited on, mNeedAttributionCheck is set and an Activity
 * is still reachable. From then on mSdkInited decides whether interstitial, rewarded, banner and
 * native show calls reach AdManager. State lives in this object's fields and in MmkvStore keys, so
 * call order matters: init first, then registerSdkListener, then the Adjust and consent flow that
 * leads into initSdkIfReady.
 */
package ads

import lorveno.DefaultAdBusinessLookup
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.billing.CryptoUtil
import app.billing.PurchaseManager
import app.consent.ConsentManager
import app.consent.IpInfoChecker
import app.facebook.FbLoginManager
import app.fcm.FcmTokenUploader
import app.review.ReviewHelper
import app.storage.GaIdProvider as DeviceIdProvider
import app.storage.GsonUtils
import app.storage.Logger2
import app.storage.MmkvStore
import app.storage.ScreenUtil
import app.storage.ShareManager
import app.storage.ThinkingTracker
import app.storage.ThreadUtils
import app.storage.VibratorHelper
import billing.AdStrategyManager
import billing.GameStrategyManager
import billing.NetworkMonitor
import billing.SdkSession
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.applovin.sdk.AppLovinSdk
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.mediationsdk.IronSource
import com.evlaLin.mediation.R
import com.evlaLin.mediation.sdk.FoolTools
import com.evlaLin.mediation.sdk.WLogListener
import com.evlaLin.mediation.sdk.EvlaLinSdkListener
import com.evlaLin.mediation.sdk.bean.FaceBookInfo
import com.evlaLin.mediation.sdk.bean.SDKConfig
import com.evlaLin.mediation.sdk.enums.AdBanType
import com.evlaLin.mediation.sdk.enums.AdErrorCode
import com.evlaLin.mediation.sdk.enums.BannerPosition
import com.evlaLin.mediation.sdk.enums.NativePosition
import com.evlaLin.mediation.sdk.enums.ShareMethod
import com.evlaLin.mediation.sdk.models.ProductInfo
import com.evlaLin.mediation.sdk.models.PurchaseInfo
import crypto.StringDecryptor
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.SoftReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingDialog

/**
 * SDK统一管理类，所有外部接口走这里
 */
@SuppressLint("StaticFieldLeak")
object EvlaLinSdk2 {
    /**
     * Created in registerSdkListener from the registered Activity, and only when the Facebook SDK
     * already reports itself initialised. It stays null otherwise.
     */
    var mFacebookAppEventsLogger: AppEventsLogger? = null

    /** Application实例，SDK内部统一使用 */
    lateinit var mApplication: Application
    /**
     * Set on every registerSdkListener call, even before init. It is read with ?., so events are
     * dropped while it is null. The Adjust callback is the exception: it is buffered through
     * mAdjustCallbackPending and replayed later.
     */
    var mEvlaLinSdkListener: EvlaLinSdkListener? = null
    /**
     * Read when initAdjust builds its config: true gives LogLevel.VERBOSE and false gives
     * SUPPRESS. Changing it after initAdjust does not reconfigure Adjust.
     */
    private var openLog = true
    /**
     * Set at the start of init, before the config is read, so any later init call returns at once.
     * It also gates getGaId, loginFB, shareMessage, the vibrate methods and most of
     * registerSdkListener.
     */
    private var mIsInit = false
    /**
     * Filled by getSdkConfig from the assets file and reused afterwards. It is null until the
     * first read.
     */
    internal var sdkConfig: SDKConfig? = null
    var mWLogListener: WLogListener? = null
    /**
     * Set before the consent request is made, so the request happens at most once per process,
     * even when registerSdkListener is called again from a new Activity.
     */
    private var mConsentRequested = false
    /**
     * Becomes true only after AdManager.init returns inside initSdkIfReady. This makes that method
     * a no-op afterwards, and it decides whether show calls go to AdManager or fail with
     * CODE_SHOW_FAILED_SDK_NOT_INIT.
     */
    private var mSdkInited = false
    /**
     * Latched true by the first initSdkIfReady(true) call and not cleared in this object. Calls
     * with false, which come from the Adjust callbacks, can only finish setup after that first
     * call.
     */
    private var mNeedAttributionCheck = false
    /**
     * Set right after Adjust.initSdk returns. It does not mean attribution data has arrived.
     */
    var mIsAdjustInitSuccess = false
    /**
     * Holds the latest attribution from either Adjust callback. getUserPropertyCampaign,
     * getUserPropertyCreative and fetchAdjustAdid read it.
     */
    @JvmField var adjustAttribution: AdjustAttribution? = null
    // Adjust归因回调到达时，若业务侧listener尚未注册，先缓冲；注册后补回调一次
    @JvmField var mAdjustCallbackPending = false
    /**
     * The single active attribution wait timer. startAttributionTimer cancels any previous
     * instance before replacing it, and onDestroy and both attribution handlers cancel it as well.
     */
    private var countDownTimer: AdjustTimer? = null
    /**
     * Stores the time of the last accepted rewarded show, for an 800 ms debounce. For example,
     * with calls at t=1000, 1500 and 1900, the second is dropped (500 < 800) and the third passes
     * (900 ≥ 800). interShowTime and nativeShowTime work the same way for their ad types.
     */
    private var rewardShowTime = 0L
    /**
     * Read by initSdkIfReady as an alternative to a cached attribution network. Within this object
     * it is only reset to false, in startAttributionTimer.
     */
    @JvmField var mAttributionWaiting = false


    /**
     * Timestamp of the last accepted interstitial show, for the same 800 ms debounce as
     * rewardShowTime.
     */
    private var interShowTime = 0L
    /**
     * Built once in getSdkConfig: fixed entries first, then trimmed and deduplicated signatures
     * from the config. Only this object can replace it.
     */
    var checkSignList: ArrayList<String>? = null
        private set
    /**
     * Timestamp of the last accepted native show, for the 800 ms debounce.
     */
    private var nativeShowTime = 0L

    /**
     * Shared by purchase and subscribe, so a subscribe within 800 ms of an accepted purchase is
     * dropped too, and the reverse.
     */
    private var purchaseTime = 0L

    /** 广告位是否开启短设备检测，key=placementId */
    val mSceneShortCheckMap: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Stored by initFirebaseMessage. initSdkIfReady requests or reports the notification
     * permission only while this is non-null.
     */
    var messageIntent: Intent? = null
    /**
     * Created lazily for the then-current Activity in showLoadingDialogUi. It is discarded on
     * dismiss, so the next show builds a new dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * A soft reference, so this object does not keep an Activity alive. Every reader here handles
     * get() returning null by skipping its work.
     */
    var activityRef: SoftReference<Activity> = SoftReference<Activity>(null)

    /**
     * 初始化 SDK，入口方法
     *
     * @param application Application实例
     */
    fun init(application: Application) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Repeat calls return here, and the Application captured by the first call is kept.
        if (mIsInit) {
            return
        }
        mApplication = application
        mIsInit = true
        // MmkvStore must be ready before the country-code and other MmkvStore reads later in this
        // method.
        MmkvStore.init(application)

        // Throws IllegalArgumentException when the parsed config is null, its config_version is
        // not 140, or no signature entry passes FoolTools.isFool. The exception leaves init with
        // mIsInit already true.
        getSdkConfig()
        if (sdkConfig == null) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}")
            return
        }

        Logger2.log("${StringDecryptor.decrypt("", "")}${getSDKVersionName(mApplication)}")
        // 监听网络状态
        NetworkMonitor.startListeningNetwork()
        if (sdkConfig != null) {
            ThinkingTracker.initThinkingAnalyticsSDK(mApplication, sdkConfig!!.ta_config)
            // 开启全埋点统计
            ThinkingTracker.enableAutoTrack()
        }

        // 初始化Firebase
        FirebaseApp.initializeApp(application)
        // 获取GA ID
        val gaId = DeviceIdProvider.getGaId()
        // With no ad ID cached, the ID is fetched asynchronously. The session login, Adjust
        // partner parameter, Crashlytics user ID and strategy request below are then skipped on
        // this call.
        if (gaId.isNullOrBlank()) {
            DeviceIdProvider.getAdvertisingIdInfoAsyn(mApplication)
        } else {
            SdkSession.login()
            // The ad ID goes to Adjust only as a hash produced by CryptoUtil.hashString. It is
            // added as a global partner parameter before initAdjust runs.
            Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("", ""), CryptoUtil.hashString(gaId))
            // Crashlytics exceptions are swallowed so they cannot abort the rest of init.
            try {
                Firebase.crashlytics.setUserId(gaId)
            } catch (e: Exception) {
            }
            LogUtil2.appendAndLog(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""), StringBuilder().apply { appendLine(StringDecryptor.decrypt("", ""))
                appendLine(gaId) })
            // 有缓存的国家码则请求全部广告策略
            val lastCountryCode = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
            // A non-blank country code cached from an earlier run lets requestAllAdStrategy start
            // before the fresh IP lookup below completes.
            if (!lastCountryCode.isBlank()) {
                AdStrategyManager.requestAllAdStrategy(lastCountryCode)
            }
        }

        // 初始化FaceBook SDK
        initFacebookSdk()

        // 注册Activity生命周期监听
        AdLifecycleManager.registerActivityLifecycleCallbacks()
        // IP info and strategy config are fetched off the calling thread, through
        // ThreadUtils.runOnThreadPool.
        ThreadUtils.runOnThreadPool {
            // 获取IpInfo并初始化广告策略
            requestIpAndAdStrategy()
        }


    }

    /**
     * The IP lookup is called first and the strategy config second, in sequence on the same pool
     * thread.
     */
    private fun requestIpAndAdStrategy() {
        IpInfoChecker.requestIpInfo()
        AdStrategyManager.initAdStrategyConfig()
    }

    /** 初始化Facebook相关SDK */
    private fun initFacebookSdk() {
        // Any exception while reading the app ID or starting Facebook is printed and ignored,
        // which leaves Facebook uninitialised and mFacebookAppEventsLogger null later.
        try {
            val facebookAppId = FbLoginManager.getFacebookAppId(mApplication)
            // 数据有效才初始化
            if (!TextUtils.isEmpty(facebookAppId) && StringDecryptor.decrypt("", "") != facebookAppId) {
                // Runs only when the app ID is non-empty and differs from a reference value from
                // StringDecryptor. The completion callback only logs, and app events are activated
                // right after.
                FacebookSdk.sdkInitialize(mApplication) {
                    logTrace()
                }
                // 激活 Facebook SDK 事件上报
                AppEventsLogger.activateApp(mApplication)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册SDK回调监听
     *
     * @param activity Activity实例，提供当前前台的Activity
     * @param sdkListener SDK回调监听
     */
    fun registerSdkListener(activity: Activity, sdkListener: EvlaLinSdkListener) {
        // The listener is stored even before init. In that case the Activity reference, consent
        // request and push handling below are all skipped.
        mEvlaLinSdkListener = sdkListener
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        // Replaces the previous Activity reference, so later dialogs, logins, shares and
        // initSdkIfReady use this Activity.
        activityRef = SoftReference(activity)
        Logger2.log("${StringDecryptor.decrypt("", "")}")

        // The app-events logger depends on initFacebookSdk having already finished initialising
        // Facebook.
        if (FacebookSdk.isInitialized()) {
            mFacebookAppEventsLogger = AppEventsLogger.newLogger(activity)
        }

        // Replays, once, an Adjust attribution that arrived before any listener was registered,
        // and clears the pending flag.
        if (mAdjustCallbackPending) {
            mAdjustCallbackPending = false
            mEvlaLinSdkListener?.onAdjustCallBack(true)
        }
        
        if (GameStrategyManager.isNeedCallBack) {
            // 异步获取游戏端的广告策略配置
            GameStrategyManager.initGameStrategyConfig()
        }


        if (!mConsentRequested) {
            mConsentRequested = true
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            // calledRef starts false and is handed to UsPrivacyCheckCallback together with the
            // Activity.
            val calledRef = Ref.BooleanRef()
            val currentActivity = activityRef.get()
            // If the Activity has already been collected, the request is skipped, yet
            // mConsentRequested stays true, so no later registration retries it.
            if (currentActivity != null) {
                ConsentManager.requestConsentInfoUpdate(
                    currentActivity,
                    UsPrivacyCheckCallback(calledRef, currentActivity)
                )
            }
        }
        // 检查启动 Intent 中是否有推送消息
        val intent = activity.getIntent()
        // Handles a push that launched the Activity; pushes arriving while it is running come
        // through onNewIntent instead.
        handlePushIntent(intent)
    }



    /**
     * 处理推送 Intent：有效则上报并通知业务层，无效则忽略。
     */
    private fun handlePushIntent(intent: Intent) {
        // Only a non-blank extra under the StringDecryptor key counts as a push click. A null or
        // blank extra returns without tracking or a callback.
        val messageBody = intent.getStringExtra(StringDecryptor.decrypt("", ""))
        if (messageBody.isNullOrBlank()) {
            return
        }
        Logger2.log("${StringDecryptor.decrypt("", "")}$messageBody")
        // SDK消息点击事件上报
        ThinkingTracker.trackSDKPushClick(messageBody)
        // 通知游戏端点击事件
        mEvlaLinSdkListener?.onPushMessageClick(messageBody)
    }

    /**
     * 获取GaId，SDK未初始化时返回空字符串
     *
     * @return GaId
     */
    fun getGaId(): String? {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            // Before init this returns an empty string, while after init it returns whatever
            // DeviceIdProvider gives, which may be null.
            return ""
        }
        return DeviceIdProvider.getGaId()
    }

    /**
     * 获取应用安装天数
     *
     * @return 安装天数
     */
    fun getInstallDays(): Int {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Does not check mIsInit; it returns whatever SdkSession currently holds.
        return SdkSession.installDays
    }

    /**
     * 获取用户国家/地区码
     *
     * @return 国家/地区码
     */
    fun getCountryCode(): String {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Empty when no country code has been stored yet.
        return MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
    }

    /**
     * 获取广告归因后生成的用户自定义属性广告设备推广系列 ID
     *
     * @return 广告设备推广系列 ID
     */
    fun getUserPropertyCampaign(): String {
        val attributeData = adjustAttribution
        // Three outcomes: no attribution yet, an empty campaign, or the campaign itself. The first
        // two return fallback strings from StringDecryptor.
        return if (attributeData == null) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            StringDecryptor.decrypt("", "")
        } else {
            val campaign = attributeData.campaign
            if (TextUtils.isEmpty(campaign)) {
                StringDecryptor.decrypt("", "")
            } else {
                // campaign is non-empty here, so the elvis fallback is not used.
                campaign ?: ""
            }
        }
    }

    /**
     * 获取广告归因后生成的用户自定义属性广告编组名称（取最后一个分隔符之后的内容）
     *
     * @return 广告编组名称
     */
    fun getUserPropertyCreative(): String {
        val attributeData = adjustAttribution
        return if (attributeData == null) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            StringDecryptor.decrypt("", "")
        } else {
            val creative = attributeData.creative ?: ""
            if (TextUtils.isEmpty(creative)) {
                StringDecryptor.decrypt("", "")
            } else {
                // Keeps the text after the last separator. If the separator is absent,
                // substringAfterLast returns the whole creative. So "a<sep>b" gives "b", and a
                // creative ending in the separator gives an empty string, which falls back below.
                val highestLevelOfGroupName = creative.substringAfterLast(StringDecryptor.decrypt("", ""))
                if (TextUtils.isEmpty(highestLevelOfGroupName)) {
                    StringDecryptor.decrypt("", "")
                } else {
                    highestLevelOfGroupName
                }
            }
        }
    }

    /**
     * 获取FaceBook登录用户的信息
     *
     * @return FaceBook登录用户信息
     */
    fun getFaceBookInfo(): FaceBookInfo? {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        return FbLoginManager.getFaceBookInfo()
    }

    /**
     * 获取 Google Play 商品列表
     *
     * @return 商品列表
     */
    fun getProductList(): List<ProductInfo> {
        return PurchaseManager.getProductList()
    }

    /**
     * 获取 Google Play 购买信息列表
     *
     * @return 已购买信息列表
     */
    fun getPurchaseInfoList(): List<PurchaseInfo> {
        return PurchaseManager.getPurchaseInfoList()
    }

    /**
     * Google Play 购买订单确认
     *
     * @param orderId 订单号
     */
    fun ackPurchase(orderId: String) {
        // Acknowledges through PurchaseManager first, then runs PurchaseAckTask for the same order
        // on Dispatchers.IO in a new CoroutineScope that no lifecycle cancels.
        PurchaseManager.acknowledgePurchase(orderId)
        CoroutineScope(Dispatchers.IO).launch { PurchaseAckTask(orderId)() }
    }

    /**
     * Google Play 获取未确认订单信息
     */
    fun getUnAckOrderList() {
        // Starts UnAckOrderFetchTask on Dispatchers.IO and returns at once; this method returns no
        // result.
        CoroutineScope(Dispatchers.IO).launch { UnAckOrderFetchTask()() }
    }

    /**
     * Google Play 订阅
     *
     * @param activity activity实例
     * @param productId 商品ID
     */
    fun subscribe(activity: Activity, productId: String) {
        // Uses the shared purchaseTime debounce: a call within 800 ms of the last accepted
        // purchase or subscribe is only logged.
        if (System.currentTimeMillis() - purchaseTime < 800) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        purchaseTime = System.currentTimeMillis()
        Logger2.log("${StringDecryptor.decrypt("", "")}$productId")
        PurchaseManager.subscribe(activity, productId)
    }

    /**
     * Google Play 购买
     *
     * @param activity activity实例
     * @param productId 商品ID
     */
    fun purchase(activity: Activity, productId: String) {
        if (System.currentTimeMillis() - purchaseTime < 800) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        purchaseTime = System.currentTimeMillis()
        Logger2.log("${StringDecryptor.decrypt("", "")}$productId")
        // The spinner is shown on the UI thread before the billing flow starts, and this method
        // does not hide it again.
        showLoadingDialog()
        PurchaseManager.purchase(activity, productId)
    }

    /**
     * 获取累计付费金额
     * @return 累计付费金额(单位:美元)
     */
    fun getPayTotalDollars(): Float {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Returns 0 when no total has been saved.
        return MmkvStore.getFloat(StringDecryptor.decrypt("", ""), 0f)
    }


    /**
     * Google Play 是否为有效订阅
     *
     * @param productId 商品ID
     * @return 是否为有效订阅
     */
    fun isSubscribeValid(productId: String): Boolean {
        return PurchaseManager.isSubscribeValid(productId)
    }

    /**
     * Google Play 是否有无消耗商品
     *
     * @param productId 商品ID
     * @return 是否为无消耗商品
     */
    fun isNonConsumablePurchased(productId: String): Boolean {
        return PurchaseManager.isNonConsumablePurchased(productId)
    }

    /**
     * 保存推送消息的 Intent
     *
     * @param activity activity实例
     * @param intent intent实例
     */
    fun initFirebaseMessage(activity: Activity, intent: Intent) {
        // Only the Intent is kept, for the notification-permission step in initSdkIfReady.
        messageIntent = intent
    }


    fun setOpenLog(openLog: Boolean) {
        // Takes effect for Adjust only if set before initAdjust runs.
        this.openLog = openLog
    }

    fun isOpenLog(): Boolean {
        return openLog
    }

    /**
     * 从 assets 读取 SDK 配置并校验签名，只读取一次
     *
     * @return SDK 配置
     */
    fun getSdkConfig(): SDKConfig? {
        // Cached after the first parse, so later calls return the stored object without reading
        // the asset again.
        if (sdkConfig == null) {
            val builder = StringBuilder()
            try {
                // Reads the asset line by line. readLine strips line terminators, so the JSON text
                // is joined without newlines before parsing.
                val stream: InputStream = mApplication.resources.assets.open(StringDecryptor.decrypt("", ""))
                val reader = InputStreamReader(stream)
                val bufferedReader = BufferedReader(reader)
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    builder.append(line)
                }
                bufferedReader.close()
                reader.close()
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val config = GsonUtils.fromJson(builder.toString(), SDKConfig::class.java)
            sdkConfig = config
            // Only config_version 140 is accepted; anything else, or a null parse, throws.
            if (config == null || config.config_version != 140) {
                throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
            }
            // Fixed entries are added first, and the config's sdk_sign entries are appended after
            // them.
            checkSignList = ArrayList()
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            // 追加配置中的签名，去重
            val sdkSign = sdkConfig?.sdk_sign
            if (!sdkSign.isNullOrEmpty()) {
                // Non-empty entries are trimmed and added only if not already present. For
                // example, ["k", " k "] adds a single entry "k".
                for (sign in sdkSign) {
                    if (!TextUtils.isEmpty(sign)) {
                        checkSignList?.let { list ->
                            if (!list.contains(sign.trim())) {
                                list.add(sign.trim())
                            }
                        }
                    }
                }
            }
            // 签名必须至少匹配一个
            val signList = checkSignList
            if (signList != null) {
                // At least one entry must pass FoolTools.isFool for the application; if none does,
                // the call throws IllegalArgumentException.
                if (signList.none { FoolTools.isFool(mApplication, it.trim()) }) {
                    throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
                }
                Logger2.log("${StringDecryptor.decrypt("", "")}")
            }
        }
        return sdkConfig
    }

    /**
     * Expected on the main thread, which restartAttributionTimer arranges. The old timer is
     * cancelled before a new AdjustTimer starts, and the waiting flag is cleared.
     */
    private fun startAttributionTimer() {
        if (countDownTimer != null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            countDownTimer?.cancel()
        }
        countDownTimer = AdjustTimer()
        countDownTimer?.start()
        mAttributionWaiting = false
    }

    /**
     * Adjust 归因数据变化回调
     */
    private fun onAdjustAttribution(attribution: AdjustAttribution?) {
        // Null attribution updates are ignored.
        attribution?.let {
            Logger2.log("${StringDecryptor.decrypt("", "")}$it")
            adjustAttribution = it
            val network = it.network
            // Caches the network name under an MmkvStore key, with a StringDecryptor fallback when
            // the name is blank.
            MmkvStore.putString(
                StringDecryptor.decrypt("", ""),
                if (network.isNullOrBlank()) StringDecryptor.decrypt("", "") else network,
            )
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            // Attribution has arrived, so the wait timer is stopped before trying to finish setup.
            // Passing false leaves mNeedAttributionCheck unchanged.
            countDownTimer?.cancel()
            initSdkIfReady(false)
        }
    }

    /**
     * 调用 Adjust.getAttribution 的回调
     * @param attribution 归因数据
     */
    private fun handleAdjustAttribution(attribution: AdjustAttribution?) {
        // Unlike onAdjustAttribution, this path also fetches the Adjust ID for analytics and
        // notifies the host callback, or buffers it.
        attribution?.let {
            Logger2.log("${StringDecryptor.decrypt("", "")}$it")
            val network = it.network
            MmkvStore.putString(
                StringDecryptor.decrypt("", ""),
                if (network.isNullOrBlank()) StringDecryptor.decrypt("", "") else network,
            )
            adjustAttribution = it
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            countDownTimer?.cancel()
            fetchAdjustAdid()
            // With no listener yet, the callback is marked pending, and registerSdkListener
            // replays it later.
            mEvlaLinSdkListener?.let { listener ->
                mAdjustCallbackPending = false
                listener.onAdjustCallBack(true)
            } ?: run {
                mAdjustCallbackPending = true
            }
            initSdkIfReady(false)
        }
    }

    private fun logTrace() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
    }

    /**
     * 在主线程重置归因等待计时器并重新计时
     */
    private fun restartAttributionTimer() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        ThreadUtils.runOnUIThread { startAttributionTimer() }
    }

    /**
     * Campaign, creative and network are captured before the asynchronous getAdid call, so the
     * callback reports the attribution as it was when this method ran.
     */
    private fun fetchAdjustAdid() {
        val userPropertyCampaign = getUserPropertyCampaign()
        val userPropertyCreative = getUserPropertyCreative()
        val network = adjustAttribution?.network ?: StringDecryptor.decrypt("", "")
        Adjust.getAdid { adid ->
            trackAdjustUserProperty(network, userPropertyCampaign, userPropertyCreative, adid)
        }
    }

    private fun trackAdjustUserProperty(
        network: String,
        userPropertyCampaign: String,
        userPropertyCreative: String,
        userPropertyAdId: String?,
    ) {
        // A null adid is sent as an empty string.
        ThinkingTracker.trackAdjustProperty(
            network,
            userPropertyCampaign,
            userPropertyCreative,
            userPropertyAdId ?: "",
        )
    }

    /** 初始化 Adjust，然后重新开始归因等待计时 */
    fun initAdjust() {
        // Does nothing when the config has not been loaded.
        sdkConfig?.let { config ->
            val yourAppToken = config.adjust_config.app_token.trim()
            // The app token from adjust_config is trimmed. The environment argument comes from
            // StringDecryptor.
            val builder = AdjustConfig(
                mApplication,
                yourAppToken,
                StringDecryptor.decrypt("", "")
            )
            // 设置打印日志的级别
            builder.setLogLevel(if (openLog) LogLevel.VERBOSE else LogLevel.SUPPRESS)

            // 注册 Adjust 归因变化回调监听
            builder.setOnAttributionChangedListener {
                // Later attribution changes are handled by onAdjustAttribution, which does not
                // call the host listener.
                onAdjustAttribution(it)
            }

            // The attribution listener is registered before initSdk so that no change event is
            // missed.
            Adjust.initSdk(builder)

            mIsAdjustInitSuccess = true

            // 拉取 Adjust 归因数据，归因完成后再初始化 SDK
            Adjust.getAttribution { attribution ->
                handleAdjustAttribution(attribution)
            }
            // 重新开始归因等待计时
            restartAttributionTimer()
        }
    }

    internal fun checkUsPrivacy(activity: Activity) {
        // Hands AdStrategyManager a UsPrivacyGate bound to this Activity as its callback.
        AdStrategyManager.checkBmsCallBack(UsPrivacyGate(activity))
    }


    /**
     * Steps in order: latch the need flag, require a cached network or an active wait, require the
     * flag, skip if setup is done, load the config, set up billing, then AdManager. For example,
     * initSdkIfReady(false) from an Adjust callback before any initSdkIfReady(true) call returns
     * at the need check.
     */
    fun initSdkIfReady(needAttribution: Boolean) {
        if (needAttribution) {
            mNeedAttributionCheck = true
        }

        // 归因网络未缓存且不在等待中则返回
        val attribution = MmkvStore.getString(StringDecryptor.decrypt("", ""), "")
        // A blank cached network with no wait in progress stops here, before the need check.
        if (attribution.isBlank() && !mAttributionWaiting) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}")
            return
        }

        // 不需要归因检查 直接返回
        if (!mNeedAttributionCheck) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}")
            return
        }

        // Calls after a successful setup return here, so AdManager.init runs at most once.
        if (mSdkInited) {
            return
        }

        if (sdkConfig == null) {
            getSdkConfig()
        }

        if (sdkConfig == null) {
            Logger2.logE("${StringDecryptor.decrypt("", "")}")
            return
        }
        // 初始化支付配置
        PurchaseManager.initConfig(mApplication, sdkConfig?.gp_config)
        // Billing config is set up before this check, so with no live Activity
        // PurchaseManager.initConfig can run again on a later call while mSdkInited stays false.
        val activity = activityRef.get() ?: return
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        AdManager.init(
            activity,
            sdkConfig!!,
            adBusinessLookup = DefaultAdBusinessLookup(),
        )
        // Set only after AdManager.init returns; an exception there leaves it false.
        mSdkInited = true

        // 判断是否有消息推送，获取通知权限
        if (messageIntent != null) {
            // Below Android 13, posting notifications needs no runtime permission, so it is
            // reported as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Request code 999 links this request to onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(activity, StringDecryptor.decrypt("", "")) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    ThinkingTracker.trackIsUploadPostPermission(true)
                } else {
                    // 未授权则请求通知权限
                    ActivityCompat.requestPermissions(activity, arrayOf(StringDecryptor.decrypt("", "")), 999)
                }
            } else {
                ThinkingTracker.trackIsUploadPostPermission(true)
            }
        }
    }

    /**
     * 权限请求结果回调，上报通知权限授权结果
     * @param requestCode 请求 code
     * @param permissions 申请的权限列表
     * @param grantResults 授权结果
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 通知权限
        if (999 == requestCode) {
            // Android can deliver an empty result array when a request is interrupted; that is
            // treated as denied.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 权限被拒绝
                Logger2.log("${StringDecryptor.decrypt("", "")}")
                ThinkingTracker.trackIsUploadPostPermission(false)
            } else {
                ThinkingTracker.trackIsUploadPostPermission(true)
                Logger2.log("${StringDecryptor.decrypt("", "")}")
            }
        }
    }

    /**
     * Activity onActivityResult生命周期方法，逻辑方必须在 Activity.onActivityResult 中调用
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards to the Facebook callback manager when one exists, and always to ShareManager.
        FbLoginManager.mCallbackManager?.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Activity onDestroy生命周期方法，逻辑方必须在 Activity.onDestroy 中调用
     */
    fun onDestroy() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Stops the attribution timer, billing and network monitoring. init does not restart the
        // network listener afterwards, because mIsInit stays true.
        countDownTimer?.cancel()
        PurchaseManager.onDestroy()
        NetworkMonitor.unregisterNetworkCallBack()
    }

    /**
     * Activity onNewIntent生命周期方法，逻辑方必须在 Activity.onNewIntent 中调用
     */
    fun onNewIntent(intent: Intent) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        handlePushIntent(intent)
    }

    /**
     * Activity onPause生命周期方法
     */
    fun onPause(activity: Activity) {
        // Passes pause to IronSource; the host must call this from its own onPause.
        IronSource.onPause(activity)
    }


    /**
     * Activity onResume生命周期方法
     */
    fun onResume(activity: Activity) {
        // Passes resume to IronSource; the host must call this from its own onResume.
        IronSource.onResume(activity)
    }

    /**
     * 获取 FCM Token 并上传
     */
    fun requestFCMToken() {
        // Asynchronous; a failed task is logged with its exception and nothing is uploaded.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger2.log("${StringDecryptor.decrypt("", "")}${task.exception}")
                return@addOnCompleteListener
            }
            val token = task.result
            Logger2.log("${StringDecryptor.decrypt("", "")}$token")
            // The result of a successful task is asserted non-null before upload.
            FcmTokenUploader.uploadFcmToken(token!!)
        }
    }

    /**
     * 请求游戏端广告配置
     */
    fun requestGameConfig() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        GameStrategyManager.initGameStrategyConfig()
    }


    /**
     * 加载并展示应用内评价弹窗
     *
     * @param activity App前台Activity
     */
    fun requestReview(activity: Activity) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // The review flow is started on the UI thread.
        ThreadUtils.runOnUIThread {
            ReviewHelper.requestReviewFlow(activity)
        }
    }

    /**
     * 设置或取消游戏端移除广告
     *
     * @param adType 广告位类型，传ALL代表全部广告位
     * @param removeAd true：去除广告  false：取消去除广告
     */
    fun setRemoveAd(adType: AdBanType, removeAd: Boolean) {
        Logger2.log("${StringDecryptor.decrypt("", "")}${adType.getAdTypeName()}${StringDecryptor.decrypt("", "")}$removeAd")
        // ALL writes a flag for each of the six concrete types, and the write at the end also
        // stores a flag for ALL itself.
        if (adType == AdBanType.ALL) {
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.REWARD.getAdType()}", removeAd)
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.INSERT.getAdType()}", removeAd)
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.SPLASH.getAdType()}", removeAd)
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.NATIVE.getAdType()}", removeAd)
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.AUDIO.getAdType()}", removeAd)
            MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${AdBanType.BANNER.getAdType()}", removeAd)
        }

        // Removing ads also hides what is on screen, but restoring them with false does not show
        // anything again.
        if (adType == AdBanType.ALL || adType == AdBanType.BANNER) {
            if (removeAd) {
                // 隐藏当前展示的Banner
                AdManager.hideBannerAd(AdManager.mBannerShowScene)
            }
        }

        if (adType == AdBanType.ALL || adType == AdBanType.NATIVE) {
            if (removeAd) {
                AdManager.hideNative(AdManager.mNativeShowScene)
            }
        }

        // isRemoveAd reads these same prefix-plus-type keys, defaulting to false.
        MmkvStore.putBoolean("${StringDecryptor.decrypt("", "")}${adType.getAdType()}", removeAd)
    }

    /**
     * 查询设备是否超短屏
     *
     * @param activity Activity实例
     * @return true：超短屏设备  false：非超短屏设备
     */
    fun isShortDevice(activity: Activity): Boolean {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        return ScreenUtil.isShortDevice(activity)
    }

    /**
     * 查询当前进程是否为主进程
     *
     * @param context Context实例
     * @return true：主进程
     */
    fun isMainProcess(context: Context): Boolean {
        val myPid = android.os.Process.myPid()
        // Returns false when the process list is null. A match needs both this pid and a process
        // name equal to the package name, which is Android's default name for the main process.
        val activityManager = context.getSystemService(StringDecryptor.decrypt("", "")) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses ?: return false
        for (info in runningAppProcesses) {
            if (info.pid == myPid && context.packageName == info.processName) {
                return true
            }
        }
        return false
    }

    /** 查询广告位是否已移除 */
    fun isRemoveAd(adType: AdBanType): Boolean {
        return MmkvStore.getBoolean("${StringDecryptor.decrypt("", "")}${adType.getAdType()}", false)
    }

    /**
     * 展示插屏广告
     *
     * @param placementId 广告位ID
     */
    fun showInterAd(placementId: String) {
        // 防止连点
        if (System.currentTimeMillis() - interShowTime < 800) {
            // Dropped when within 800 ms of the last accepted interstitial request.
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        interShowTime = System.currentTimeMillis()
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // SDK广告显示请求事件上报
        ThinkingTracker.trackSdkAdShowRequest(placementId, AdType.INSERT.getTypeName())
        // Before setup, the failure is reported to analytics and to the listener synchronously
        // instead of showing anything.
        if (mSdkInited) {
            ThreadUtils.runOnUIThread { showInterAdOnUi(placementId) }
        } else {
            val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SDK_NOT_INIT)
            // SDK广告显示请求失败上报
            ThinkingTracker.trackSdkAdShowFail(
                placementId,
                AdType.INSERT.getTypeName(),
                errorCode.code,
                errorCode.message,
            )
            mEvlaLinSdkListener?.onInterstitialShowFail(placementId, errorCode)
        }
    }

    /**
     * 展示激励视频
     *
     * @param placementId 广告位ID
     */
    fun showRewardAd(placementId: String) {
        // 防止连点
        if (System.currentTimeMillis() - rewardShowTime < 800) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        rewardShowTime = System.currentTimeMillis()
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // SDK广告显示请求事件上报
        ThinkingTracker.trackSdkAdShowRequest(placementId, AdType.REWARD.getTypeName())
        if (mSdkInited) {
            // The spinner is shown before the handoff to the UI thread, and this method does not
            // dismiss it.
            showLoadingDialog()
            ThreadUtils.runOnUIThread { showRewardAdOnUi(placementId) }
        } else {
            val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SDK_NOT_INIT)
            // SDK广告显示请求失败上报
            ThinkingTracker.trackSdkAdShowFail(
                placementId,
                AdType.REWARD.getTypeName(),
                errorCode.code,
                errorCode.message,
            )
            mEvlaLinSdkListener?.onRewardVideoShowFail(placementId, errorCode)
        }
    }

    /**
     * 展示Banner广告
     *
     * @param placementId 广告位ID
     * @param position 广告展示位置
     * @param shortCheck 是否开启短设备检测
     */
    fun showBannerAd(placementId: String, position: BannerPosition, shortCheck: Boolean) {
        // Banner has no debounce. The short-check flag is recorded per placement before the init
        // check, so it is stored even when the show fails.
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // SDK广告显示请求事件上报
        ThinkingTracker.trackSdkAdShowRequest(placementId, AdType.BANNER.getTypeName())
        // 记录该广告位是否开启短设备检测
        mSceneShortCheckMap[placementId] = shortCheck

        if (mSdkInited) {
            ThreadUtils.runOnUIThread { showBannerAdOnUi(placementId, position) }
        } else {
            val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SDK_NOT_INIT)
            // SDK广告显示请求失败上报
            ThinkingTracker.trackSdkAdShowFail(
                placementId,
                AdType.BANNER.getTypeName(),
                errorCode.code,
                errorCode.message,
            )
            mEvlaLinSdkListener?.onBannerShowFail(placementId, errorCode)
        }
    }

    /**
     * 展示原生广告(模板广告)
     *
     * @param placementId 广告位ID
     * @param position 广告展示位置
     */
    fun showNative(placementId: String, position: NativePosition) {
        // 防止连点
        if (System.currentTimeMillis() - nativeShowTime < 800) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        nativeShowTime = System.currentTimeMillis()
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // SDK广告显示请求事件上报
        ThinkingTracker.trackSdkAdShowRequest(placementId, AdType.NATIVE.getTypeName())
        if (mSdkInited) {
            // Unlike the other show calls, native is passed to AdManager on the calling thread.
            AdManager.showNative(placementId, true, position)
        } else {
            val errorCode = AdErrorCode.fromCode(AdErrorCode.CODE_SHOW_FAILED_SDK_NOT_INIT)
            // SDK广告显示请求失败上报
            ThinkingTracker.trackSdkAdShowFail(
                placementId,
                AdType.NATIVE.getTypeName(),
                errorCode.code,
                errorCode.message,
            )
            mEvlaLinSdkListener?.onNativeShowFail(placementId, errorCode)
        }
    }

    /**
     * 展示音频广告
     *
     * @param placementId 广告位ID
     * @param adPlacementType 广告展示场景类型
     * @param adPosition 广告位置
     * @param size 图标尺寸
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    fun showAudioAd(
        placementId: String,
        adPlacementType: AdUnit.PlacementType,
        adPosition: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int,
    ) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // No init or debounce check here; the call goes straight to AdManager.
        AdManager.showAudioAd(placementId,adPlacementType,adPosition,size,xOffset,yOffset)
    }

    /**
     * 隐藏Banner广告
     * @param placementId 广告位ID
     */
    fun hideBannerAd(placementId: String) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        // Before setup, hiding is skipped with no callback.
        if (mSdkInited) {
            ThreadUtils.runOnUIThread { hideBannerAdOnUi(placementId) }
        }
    }

    /**
     * 隐藏原生广告(模板广告)
     * @param placementId 广告位ID
     */
    fun hideNative(placementId: String) {
        // Not gated by mSdkInited.
        AdManager.hideNative(placementId)
    }

    /**
     * 设置用户当前场景信息
     *
     * @param sceneId 用户当前场景ID
     * @param sceneLevel 当前场景等级
     * @param ext 扩展字段
     */
    fun setUserScene(sceneId: String, sceneLevel: Int, ext: String?) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        AdLifecycleManager.setUserScene(sceneId, sceneLevel, ext)
    }

    /**
     * 获取 SDK 版本号
     *
     * @return SDK 版本号
     */
    fun getSDKVersionName(context: Context): String {
        // The version comes from a string resource, not from the config.
        return context.getString(R.string.wonder_os_google_version)
    }

    /**
     * FaceBook登录
     */
    fun loginFB() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        // Needs a live Activity; if it has been collected, nothing happens.
        activityRef.get()?.let {
            FbLoginManager.loginFaceBook(it)
        }
    }

    /**
     * FaceBook分享
     *
     * @param title 分享的标题
     * @param content 分享的内容
     */
    fun shareMessage(title: String, content: String, shareMethod: ShareMethod) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        activityRef.get()?.let {
            ShareManager.shareMessage(it, title, content, shareMethod)
        }
    }

    /**
     * Native vibration with specified duration
     *
     * @param pMilliseconds the vibration duration in milliseconds
     */
    fun vibrate(pMilliseconds: Long) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        // Uses the Application context, so vibration does not depend on an Activity.
        VibratorHelper.vibrate(mApplication, pMilliseconds)
    }

    /**
     * Cancel native vibration
     */
    fun vibrateCancel() {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        VibratorHelper.vibrateCancel(mApplication)
    }

    /**
     * Repeating native vibration with pattern
     *
     * @param pattern the pattern in millisecond array
     * @param repeat set the index to repeat, -1 mean no repeat
     */
    fun vibrate(pattern: LongArray, repeat: Int) {
        Logger2.log("${StringDecryptor.decrypt("", "")}")
        if (!mIsInit) {
            Logger2.log("${StringDecryptor.decrypt("", "")}")
            return
        }
        VibratorHelper.vibrate(mApplication, pattern, repeat)
    }

    /**
     * 设置SDK内部日志监听
     *
     * @param wLogListener 日志监听
     */
    fun setWLogListener(wLogListener: WLogListener) {
        // The listener is stored before Logger2.onLogListenerInitialized is called.
        mWLogListener = wLogListener
        // 初始化Logger2
        Logger2.onLogListenerInitialized()
    }

    /**
     * 设置插屏播放时间场景开关
     */
    fun setInterTimeSceneEnable(interTimeSceneEnable: Boolean) {
        Logger2.log("${StringDecryptor.decrypt("", "")}$interTimeSceneEnable")
        // Writes straight into AdManager, with no init check.
        AdManager.mInterPlayTimeSceneEnable = interTimeSceneEnable
    }

    /**
     * 显示加载转盘
     *
     */
    fun showLoadingDialog() {
        // Posts to the UI thread through ThreadUtils.
        ThreadUtils.runOnUIThread { showLoadingDialogUi() }
    }

    /**
     * 隐藏加载转盘
     *
     */
    fun hideLoadingDialog() {
        // Posts the dismissal to the UI thread, where the dialog reference is also cleared.
        ThreadUtils.runOnUIThread { dismissLoadingDialogUi() }
    }

    fun showMediationDebugger() {
        // Uses the Application captured by init, so it must not be called before init.
        AppLovinSdk.getInstance(mApplication).showMediationDebugger()
    }

    // ==================== UI 线程入口 ====================

    // ---------- Banner ----------

    /** 已有展示中的Banner时先隐藏，隐藏完成后再展示新的Banner */
    private fun showBannerAdOnUi(placementId: String, position: BannerPosition) {
        if (!AdManager.mBannerShowScene.isBlank()) {
            AdManager.hideBannerAd(AdManager.mBannerShowScene, RequestedBannerShowAction(placementId, position))
        } else {
            AdManager.showBannerAd(placementId, true, position)
        }
    }

    private fun hideBannerAdOnUi(placementId: String) {
        AdManager.hideBannerAd(placementId)
    }

    // ---------- Interstitial ----------

    private fun showInterAdOnUi(placementId: String) {
        AdManager.showInterAd(placementId, true)
    }

    // ---------- Rewarded ----------

    private fun showRewardAdOnUi(placementId: String) {
        AdManager.showRewardAd(placementId)
    }

    // ---------- Loading spinner ----------

    private fun showLoadingDialogUi() {
        // Any exception while building or showing the dialog is printed instead of propagating.
        try {
            val activity = activityRef.get()
            if (activity != null) {
                // Reuses the existing dialog even if it was built for an earlier Activity; only
                // dismissLoadingDialogUi clears it.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(activity)
                }
                val dialog = loadingDialog
                // Skips show when the dialog is already visible, so repeated calls do not stack.
                if (dialog != null && !dialog.isShowing) {
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissLoadingDialogUi() {
        loadingDialog?.dismiss()
        // Cleared so the next show builds a fresh dialog for the current Activity.
        loadingDialog = null
    }
}
