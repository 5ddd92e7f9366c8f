/*
 * Records game, ad, billing, push, share and SDK-init events with the ThinkingData analytics SDK,
 * and maintains user properties and super properties. Each track method builds a JSONObject whose
 * keys come from StringDecryptor.decrypt and passes it to getInstance(), which builds the SDK from
 * the EvlaLinSdk2 config on first use. While that config lacks an app id or server URL, the
 * instance stays null, later calls try again, and events are dropped without error. Initialisation
 * also sets up Adjust: global callback parameters are added first, then Adjust starts, then the
 * advertising id logs in. Ad load and show events are gated by two public flags. MmkvStore keeps
 * the last sent value of some user properties so that they are sent only when they change.
 */
package app.storage

import crypto.StringDecryptor
import ads.TextHelper
import ads.EvlaLinSdk2
import ads.levelplay.ArgumentChecks
import android.content.Context
import android.text.TextUtils
import app.billing.PurchaseManager
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import com.adjust.sdk.Adjust
import com.google.gson.Gson
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.ThinkingConfig
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide singleton; its three fields are shared by every caller and change only through the
 * methods below or by direct assignment.
 */
object ThinkingTracker {
    /**
     * Cached SDK handle. Only a successful initThinkingAnalyticsSDK sets it. While it is null,
     * every getInstance call tries to initialise again.
     */
    var analyticsSdk: ThinkingAnalyticsSDK? = null
    /**
     * Defaults to false. While false, trackSdkInit and the three trackSdkAdFill methods return
     * before building any properties.
     */
    var isAdLoadTrack = false
    /**
     * Defaults to false. While false, the five trackSdkAdShow methods return before building any
     * properties.
     */
    var isAdShowTrack = false

    /**
     * Builds a new object on every call. initThinkingAnalyticsSDK registers it as the dynamic
     * super-property callback, so the SDK asks for it when it needs these values, not once at
     * start-up.
     */
    @JvmStatic
    fun getSuperProperties(appContext: Context): JSONObject {
        return JSONObject().apply {
            try {
                // getDisplayName(false, SHORT) gives the standard-time short name of the device
                // zone, ignoring daylight saving. Zones with no abbreviation fall back to a GMT
                // offset form such as GMT+08:00.
                put(StringDecryptor.decrypt("", ""), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                put(StringDecryptor.decrypt("", ""), EvlaLinSdk.getSDKVersionName(appContext))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun checkTaLog() {
        // Mirrors the EvlaLinSdk2 log switch into the SDK. initThinkingAnalyticsSDK calls it right
        // after init, so it uses the switch value at that moment.
        TDAnalytics.enableLog(EvlaLinSdk2.isOpenLog())
    }

    /**
     * Turns on SDK auto-tracking for a fixed set of event types. It calls TDAnalytics directly,
     * not getInstance, so it does not start the lazy initialisation.
     */
    @JvmStatic
    fun enableAutoTrack() {
        // auto-track event type flags, combined into one bit mask
        val eventTypes = arrayOf(1, 2, 16, 32)

        // -1 marks "no flag yet", so the first element replaces it and each later element is OR-ed
        // in. Trace: 1, then 1|2=3, then 3|16=19, then 19|32=51, so enableAutoTrack receives 51.
        var mask = -1
        for (i in eventTypes.indices) {
            mask = if (mask == -1) {
                eventTypes[i]
            } else {
                mask or eventTypes[i]
            }
        }
        // Logs the flag array as JSON, here [1,2,16,32], not the combined mask.
        Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(eventTypes))
        TDAnalytics.enableAutoTrack(mask)
    }

    /**
     * Lazy accessor used by every track method. It returns the cached SDK, or tries to build it
     * from the current EvlaLinSdk2 config, and returns null when that is not possible.
     */
    fun getInstance(): ThinkingAnalyticsSDK? {
        if (analyticsSdk == null) {
            try {
                // Nothing is initialised unless both the SDK config and its ta_config are
                // non-null. In that case analyticsSdk stays null and the next call checks again.
                val sdkConfig = EvlaLinSdk2.getSdkConfig()
                sdkConfig?.let { safeConfig ->
                    safeConfig.ta_config?.let {
                        // Uses the current Activity when activityRef still holds one; otherwise
                        // falls back to the application object as the context.
                        val activity = EvlaLinSdk2.activityRef.get()
                        if (activity != null) {
                            initThinkingAnalyticsSDK( activity, it)
                        } else {
                            initThinkingAnalyticsSDK(EvlaLinSdk2.mApplication, it)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception during setup is printed and swallowed, so callers only ever see a
                // null result.
                e.printStackTrace()
            }
        }
        return analyticsSdk
    }

    @JvmStatic
    fun getTimeByDate(date: Date): String {
        // Formats through the SDK instance, so the result follows the time zone set in
        // initThinkingAnalyticsSDK. Returns an empty string when the SDK is unavailable or
        // getTimeString returns null.
        getInstance()?.let {
            return it.getTimeString(date) ?: ""
        }
        return ""
    }

    @JvmStatic
    fun getTimeByTimeMillis(timeMillis: Long): String {
        // Epoch-millis variant; for example, 0L becomes the Date at the Unix epoch before being
        // formatted the same way.
        return getTimeByDate(Date(timeMillis))
    }

    @JvmStatic
    fun initThinkingAnalyticsSDK(context: Context, thinkingConfig: ThinkingConfig?) {

        // Both app_id and server_url must be non-empty. Both are trimmed before use, so " abc " is
        // passed as "abc".
        if (null != thinkingConfig && !TextUtils.isEmpty(thinkingConfig.app_id) && !TextUtils.isEmpty(
                thinkingConfig.server_url
            )
        ) {
            val config = TDConfig.getInstance(
                context,
                thinkingConfig.app_id.trim(),
                thinkingConfig.server_url.trim(),
            )
            // Sets the default time zone for event times from a decrypted zone id. This is also
            // the zone getTimeByDate uses when formatting.
            config.setDefaultTimeZone(
                TimeZone.getTimeZone(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    )
                )
            )
            // NORMAL is the SDK's production reporting mode, as opposed to its debug modes.
            config.setMode(TDConfig.ModeEnum.NORMAL)
            TDAnalytics.init(config)
            // The instance is fetched from the SDK's static instance map by the config name. If
            // the map has no entry, analyticsSdk stays null and getInstance will attempt setup
            // again.
            analyticsSdk = TDAnalytics.sInstances[config.name]
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                ),
            )
            checkTaLog()
            // Calibrates SDK event times against the device clock at this moment.
            TDAnalytics.calibrateTime(System.currentTimeMillis())

            // hand the TA distinct id to Adjust before Adjust is started
            Adjust.addGlobalCallbackParameter(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), TDAnalytics.getDistinctId()
            )
            // Starts Adjust only after the distinct-id callback parameter above is in place.
            EvlaLinSdk2.initAdjust()
            // Runs after Adjust has started, so the advertising-id callback parameter is added to
            // a running Adjust instance.
            login()
            // Registered last. From here on, every event picks up the time-zone name and SDK
            // version from getSuperProperties.
            TDAnalytics.setDynamicSuperProperties { getSuperProperties(context) }
        } else {
            // Config is missing or incomplete. Analytics stays uninitialised, but Adjust must
            // still start.
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                ),
            )
            // Adjust starts here only if EvlaLinSdk2 does not already report a successful start,
            // because getInstance may reach this branch many times.
            if (!EvlaLinSdk2.mIsAdjustInitSuccess) EvlaLinSdk2.initAdjust()
        }
    }

    // logs in with the advertising id when one is known
    fun login() {
        // Within this object, only initThinkingAnalyticsSDK calls this. If the advertising id is
        // not known yet at that point, a later call is needed to log in.
        val gaId = GaIdProvider.gaId
        if (!TextUtils.isEmpty(gaId)) {
            // Sets the advertising id as the SDK account id. The same id is then added to Adjust
            // as a callback parameter.
            TDAnalytics.login(gaId)
            Adjust.addGlobalCallbackParameter(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), gaId
            )
        }
    }


    @JvmStatic
    fun setLevelSuperProperties(levelIdAndChapterId: Int) {
        val levelProperties = JSONObject()
        levelProperties.run {
            levelProperties.put(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), levelIdAndChapterId
            )
            // Here `this` is levelProperties. The call goes through TDAnalytics directly and does
            // not trigger getInstance's lazy setup.
            TDAnalytics.setSuperProperties(this)
        }
    }


    @JvmStatic
    fun setSdkTypeSuperProperties(sdkType: String) {
        val sdkTypeProperties = JSONObject()
        sdkTypeProperties.run {
            sdkTypeProperties.put(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), sdkType
            )
            TDAnalytics.setSuperProperties(this)
        }
    }

    @JvmStatic
    fun trackAdRvCompleted(adSourceName: String, ecpm: Double) {
        try {
            val properties = JSONObject().apply {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
            }
            // Skipped without error when getInstance returns null.
            getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackAdjustProperty(adType: String?, screenName: String?, language: String?, source: String) {
        ArgumentChecks.checkParams(
            screenName,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            language
        )
        // org.json removes a key when put is given null, so a null adType, screenName or language
        // leaves that key out instead of storing null.
        val properties = JSONObject()
        try {
            properties.run {
                put(
                    StringDecryptor.decrypt("", ""),
                    adType
                )
                put(
                    StringDecryptor.decrypt("", ""),
                    screenName
                )
                put(
                    StringDecryptor.decrypt("", ""),
                    language
                )
                // source is added only when it is non-empty, so an empty source leaves that key
                // out.
                if (!TextUtils.isEmpty(source)) {
                    put(
                        StringDecryptor.decrypt("", ""),
                        source
                    )
                }

                // Adds a fixed decrypted value under a decrypted key on every call.
                put(
                    StringDecryptor.decrypt(
                        "", ""
                    ),
                    StringDecryptor.decrypt(
                        "", ""
                    )
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Called outside the try, so if a put fails, the properties added before it are still
        // sent.
        this.getInstance()?.user_setOnce(properties)
    }

    @JvmStatic
    fun trackBannerAdShow(adSourceName: String, ecpm: Double) {
        try {
            val properties = JSONObject().apply {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
            }
            getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackBillingOrderCreateStatus(
        productId: String, isSubscription: Boolean, isSuccess: Boolean,
        orderId: String?, code: Int, reason: String
    ) {
        TextHelper.lookupText("", "", productId, "", "")
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), productId)
                put(StringDecryptor.decrypt("", ""), isSubscription)
                put(StringDecryptor.decrypt("", ""), orderId)
                put(StringDecryptor.decrypt("", ""), isSuccess)
                if (!isSuccess) {
                    put(StringDecryptor.decrypt("", ""), code)
                    put(StringDecryptor.decrypt("", ""), reason)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Outside the try, so the event is sent with any properties added before a failed put.
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackBillingPropsIssued(
        productId: String,
        isSuccess: Boolean,
        code: Int,
        reason: String
    ) {
        TextHelper.lookupText("", "", productId, "", "")
        val properties = JSONObject()
        try {
            properties.run {
                put(
                    StringDecryptor.decrypt("", ""), productId,
                )
                put(StringDecryptor.decrypt("", ""), isSuccess)
                if (!isSuccess) {
                    put(StringDecryptor.decrypt("", ""), code)
                    put(StringDecryptor.decrypt("", ""), reason)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }


    @JvmStatic
    fun trackBillingPurchaseFailed(
        productId: String, orderId: String, responseCode: Int,
        message: String
    ) {
        TextHelper.lookupText("", "", productId, "", "")
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), productId)
                put(StringDecryptor.decrypt("", ""), orderId)
                put(StringDecryptor.decrypt("", ""), responseCode)
                put(
                    StringDecryptor.decrypt(
                        "", ""
                    ), message
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackBillingPurchaseRequest(productId: String, isSubscription: Boolean) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), productId)
                put(StringDecryptor.decrypt("", ""), isSubscription)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }


    @JvmStatic
    fun trackBillingPurchaseRevenue(
        orderId: String,
        productId: String,
        transId: String,
        quantity: Int,
        unitPrice: Double,
        currencyType: String?,
        paymentType: String
    ) {
        ArgumentChecks.checkParams(
            productId, TextHelper.lookupText(
                "",
                "",
                orderId,
                "",
                ""
            ),
            "",
            "",
            transId
        )
        TextHelper.lookupText(
            "",
            "",
            currencyType,
            "",
            ""
        )

        val properties = JSONObject()
        try {
            properties.run {
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), orderId
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), productId
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), transId
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), quantity
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), unitPrice
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), currencyType
                )
                put(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ), paymentType
                )
                // Reads the shared price map from PurchaseManager. The price is added only if
                // productId is a key in it.
                val mPriceHashMap = PurchaseManager.mPriceHashMap
                if (mPriceHashMap.containsKey(productId)) {
                    val priceValue = mPriceHashMap[productId]
                    // A null mapped value gives a null Float, and put with null then removes the
                    // key instead of adding it.
                    val priceFloat: Float? = priceValue?.toFloat()
                    put(StringDecryptor.decrypt("", ""), priceFloat)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackBillingPurchaseSuccess(productId: String, isSubscription: Boolean, orderId: String) {
        TextHelper.lookupText("", "", productId, "", "")
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), productId)
                put(StringDecryptor.decrypt("", ""), isSubscription)
                put(StringDecryptor.decrypt("", ""), orderId)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }


    // uploads the sorted ids only when they differ from the last uploaded list
    @JvmStatic
    fun trackGameStrategyListIds(strategyList: List<String>) {

        // Sorting makes the comparison ignore order. ["b","a"] and ["a","b"] both serialise to
        // ["a","b"] and count as the same list.
        val sortedList = strategyList.sorted()
        Gson().toJson(sortedList)?.run {
            // Returns early, with no upload, when the serialised list equals the string stored in
            // MmkvStore. An empty list serialises to [] and is compared the same way.
            if (this == MmkvStore.getString(StringDecryptor.decrypt("", ""))) return
            try {
                val strategyIdList = JSONObject()
                val strategyListIds = JSONArray()
                sortedList.run {
                    for (strategyId in this) {
                        strategyListIds.put(strategyId)
                    }
                }

                strategyIdList.run {
                    put(StringDecryptor.decrypt("", ""), strategyListIds)
                }

                // user_uniqAppend adds to a list user property, and the SDK skips values the list
                // already holds.
                this@ThinkingTracker.getInstance()?.user_uniqAppend(strategyIdList)
                // Stores this serialised list as the new baseline for the next comparison.
                MmkvStore.putString(
                    StringDecryptor.decrypt("", ""),
                    this@run
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun trackInterAdShow(adSourceName: String, ecpm: Double) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackInterfaceError(name: String, code: Int, msg: String?) {
        TextHelper.lookupText("", "", name, "", "")
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), name)
                put(StringDecryptor.decrypt("", ""), code)
                put(StringDecryptor.decrypt("", ""), msg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    // the last reported value is stored as 1 or 0, -1 when never reported
    @JvmStatic
    fun trackIsUploadPostPermission(isAuth: Boolean) {
        val userSet = JSONObject()
        // Reads the stored flag, or -1 if it was never written.
        var lastReported = MmkvStore.getInt(
            StringDecryptor.decrypt(
                "", ""
            ), -1
        )
        // On the first call, the flag is stored and the user property is always sent.
        if (lastReported == -1) {
            MmkvStore.putInt(
                StringDecryptor.decrypt("", ""),
                if (isAuth) 1 else 0
            )
            userSet.run {
                put(StringDecryptor.decrypt("", ""), isAuth)
                // user_set overwrites the user property, unlike the set-once call in
                // trackAdjustProperty.
                getInstance()?.user_set(this)
            }
        } else {
            // Stored 1 with isAuth true, or stored 0 with isAuth false, means nothing changed, so
            // nothing is sent. For example, stored 1 with isAuth false stores 0 and sends false.
            if ((lastReported == 1 && isAuth) || (lastReported == 0 && !isAuth)) {
                return
            }
            MmkvStore.putInt(
                StringDecryptor.decrypt("", ""),
                if (isAuth) 1 else 0
            )
            userSet.run {
                // The change branch sends the new value with user_set, the same way as the first
                // report.
                put(StringDecryptor.decrypt("", ""), isAuth)
                getInstance()?.user_set(this)
            }
        }
    }

    @JvmStatic
    fun trackLevelExit(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(
                    StringDecryptor.decrypt(
                        "", ""
                    ), levelTime
                )
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // put replaces existing keys, so an otherData key with the same
                                // name as a level field overwrites that field. For example,
                                // {"a":1} just adds a=1.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        // Malformed otherData is logged and ignored. The event is still sent with
                        // the level number and time.
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "",
                                ""
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackLevelLose(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(StringDecryptor.decrypt("", ""), levelTime)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // A key copied from otherData can replace a level field written
                                // above.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackLevelRetry(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(StringDecryptor.decrypt("", ""), levelTime)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // As elsewhere, this[key] is the value of key in the parsed
                                // otherData.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackLevelSkip(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(StringDecryptor.decrypt("", ""), levelTime)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // A key copied from otherData can replace a level field written
                                // above.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackLevelStart(levelIdAndChapterId: Int, otherData: String?) {
        setLevelSuperProperties(levelIdAndChapterId)

        try {
            JSONObject().run {
                put(StringDecryptor.decrypt("", ""), levelIdAndChapterId)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Copies into the new event object. A key that matches the level field
                            // overwrites it.
                            put(key, jsonObject[key])
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }
                // Called inside run and inside the outer try, so the event is sent only if every
                // put before it succeeded.
                this@ThinkingTracker.getInstance()?.track(StringDecryptor.decrypt("", ""), this)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackLevelTips(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(StringDecryptor.decrypt("", ""), levelTime)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // A key copied from otherData can replace a level field written
                                // above.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackLevelWin(levelNum: Int, levelTime: Long, otherData: String?) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), levelNum)
                put(StringDecryptor.decrypt("", ""), levelTime)
                if (!otherData.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(otherData)
                        jsonObject.run {
                            val keys = this.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // A key copied from otherData can replace a level field written
                                // above.
                                properties.put(key, this[key])
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Logger2.logE(
                            StringDecryptor.decrypt(
                                "", ""
                            )
                        )
                    }
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }


    @JvmStatic
    fun trackNativeAdShow(adSourceName: String, ecpm: Double) {
        try {
            JSONObject().run {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
                this@ThinkingTracker.getInstance()?.track(StringDecryptor.decrypt("", ""), this)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackPushIds(pushIds: List<String>) {
        try {
            val pushIdList = JSONObject()
            pushIds.run {
                val pushListIds = JSONArray()
                for (pushId in this) {
                    pushListIds.put(pushId)
                }

                pushIdList.run {
                    put(
                        StringDecryptor.decrypt("", ""),
                        pushListIds
                    )
                }
                // The SDK's unique append skips ids the user property already holds.
                this@ThinkingTracker.getInstance()?.user_uniqAppend(pushIdList)
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackRVAdShow(adSourceName: String, ecpm: Double) {
        try {
            val properties = JSONObject().apply {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
            }
            getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSDKPushClick(id: String) {
        try {
            JSONObject().run {
                put(StringDecryptor.decrypt("", ""), id)
                this@ThinkingTracker.getInstance()?.track(StringDecryptor.decrypt("", ""), this)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSDKPushReceive(id: String) {
        try {
            JSONObject().run {
                put(StringDecryptor.decrypt("", ""), id)
                this@ThinkingTracker.getInstance()?.track(StringDecryptor.decrypt("", ""), this)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSDKShareFail(code: Int, msg: String) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), code)
                put(StringDecryptor.decrypt("", ""), msg)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackSDKShareRequest(type: Int) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), type)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackSDKShareSuccess(type: Int) {
        val properties = JSONObject()
        try {
            properties.run {
                put(StringDecryptor.decrypt("", ""), type)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    @JvmStatic
    fun trackSdkAdFillFail(adType: String, type: String, code: Int, source: String, id: Int) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            source
        )
        // With isAdLoadTrack false, the method stops here and sends nothing.
        if (!isAdLoadTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), id)
                put(StringDecryptor.decrypt("", ""), code)
                put(StringDecryptor.decrypt("", ""), source)
            }
            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdFillRequest(adType: String, type: String) {
        TextHelper.lookupText("", "", adType, "", "")
        if (!isAdLoadTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
            }
            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdFillSuccess(adType: String, type: String, source: String, id: Int) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            source
        )
        if (!isAdLoadTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), source)
                put(StringDecryptor.decrypt("", ""), id)
            }
            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdShowClick(
        adType: String, type: String, sourceName: String, sourceId: String, price: Double
    ) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            sourceName
        )
        // With isAdShowTrack false, the method stops here and sends nothing.
        if (!isAdShowTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), sourceName)
                put(StringDecryptor.decrypt("", ""), sourceId)
                // Uses put(String, double), so a NaN or infinite price throws and, because track
                // is inside the try, the click event is not sent.
                put(StringDecryptor.decrypt("", ""), price)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdShowCompleted(
        adType: String, type: String, sourceName: String, sourceId: String, price: Double
    ) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            sourceName
        )
        if (!isAdShowTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), sourceName)
                put(StringDecryptor.decrypt("", ""), sourceId)
                put(StringDecryptor.decrypt("", ""), price)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdShowFail(adType: String, type: String, code: Int, source: String) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            source
        )
        if (!isAdShowTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), code)
                put(StringDecryptor.decrypt("", ""), source)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdShowRequest(adType: String, type: String) {
        TextHelper.lookupText(
            "",
            "",
            adType,
            "",
            ""
        )
        if (!isAdShowTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkAdShowSuccess(
        adType: String, type: String, sourceName: String, sourceId: String, price: Double
    ) {
        ArgumentChecks.checkParams(
            type,
            TextHelper.lookupText(
                "",
                "",
                adType,
                "",
                ""
            ),
            "",
            "",
            sourceName
        )
        if (!isAdShowTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), adType)
                put(StringDecryptor.decrypt("", ""), type)
                put(StringDecryptor.decrypt("", ""), sourceName)
                put(StringDecryptor.decrypt("", ""), sourceId)
                put(StringDecryptor.decrypt("", ""), price)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackSdkInit(sdkName: String, success: Boolean, errorCode: Int, errMsg: String) {
        TextHelper.lookupText(
            "",
            "",
            sdkName,
            "",
            ""
        )
        if (!isAdLoadTrack) {
            return
        }
        try {
            val properties = JSONObject()
            properties.run {
                put(StringDecryptor.decrypt("", ""), sdkName)
                put(StringDecryptor.decrypt("", ""), success)
                put(StringDecryptor.decrypt("", ""), errorCode)
                put(StringDecryptor.decrypt("", ""), errMsg)
            }

            this.getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun trackSplashAdShow(adSourceName: String, ecpm: Double) {
        try {
            JSONObject().run {
                put(StringDecryptor.decrypt("", ""), adSourceName)
                put(StringDecryptor.decrypt("", ""), ecpm)
                this@ThinkingTracker.getInstance()?.track(StringDecryptor.decrypt("", ""), this)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // uploads the sorted ids only when they differ from the last uploaded list
    @JvmStatic
    fun trackStrategyListIds(strategyList: List<String>) {

        // Same order-independent comparison as trackGameStrategyListIds, against its own stored
        // MmkvStore entry.
        val sortedList = strategyList.sorted()
        Gson().toJson(sortedList)?.run {
            // Returns without uploading when the sorted list matches the last stored
            // serialisation.
            if (this == MmkvStore.getString(StringDecryptor.decrypt("", ""))) return
            try {
                val strategyIdList = JSONObject()
                val strategyListIds = JSONArray()
                sortedList.run {
                    for (strategyId in this) {
                        strategyListIds.put(strategyId)
                    }
                }

                strategyIdList.run {
                    put(StringDecryptor.decrypt("", ""), strategyListIds)
                }

                // The SDK's unique append adds only ids the user property does not already hold.
                this@ThinkingTracker.getInstance()?.user_uniqAppend(strategyIdList)
                // Stores the serialised list so that the next call with the same ids, in any
                // order, is skipped.
                MmkvStore.putString(
                    StringDecryptor.decrypt("", ""),
                    this@run
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
