/*
 * Works out one identifier, gaId, for analytics and crash reports. getAdvertisingIdInfoAsyn looks
 * up the Google advertising ID on an IO coroutine. If that ID is usable, it is kept and stored in
 * MmkvStore. Otherwise a stored fallback is reused, or one is built by generateUniqueId and
 * stored. Only after gaId is set does it log in ThinkingTracker and SdkSession and hand the id to
 * Adjust and Crashlytics. getGaId can also load the stored value, so callers that read gaId before
 * the coroutine finishes may see null or an older stored id.
 */
package app.storage

import crypto.StringDecryptor
import ads.LogUtil2
import ads.EvlaLinSdk2 as GameSdk
import app.billing.CryptoUtil
import billing.SdkSession
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID

object GaIdProvider {
    /**
     * Null until getAdvertisingIdInfoAsyn sets it or getGaId loads it from MmkvStore.
     */
    @JvmField
    var gaId: String? = null
    /**
     * Turns one digest byte into text with String.format; generateUniqueId joins these pieces with
     * no separator.
     */
    private fun formatByte(byteValue: Byte): CharSequence {
        return java.lang.String.format(StringDecryptor.decrypt("",""), byteValue)
    }

     fun generateUniqueId(): String {
        val adId = getAdId()
        //获取serial
        val serial = Build.SERIAL
        //获取一个uuid
        val uuid = UUID.randomUUID().toString()

        // Picks the serial first, then adId, and falls back to the random UUID; a candidate is
        // skipped when it is empty or equals the decrypted string it is compared with.
        var result: String = uuid
        if (!TextUtils.isEmpty(serial) && StringDecryptor.decrypt("","") != serial) {
            result = serial!!
        } else if (!TextUtils.isEmpty(adId) && StringDecryptor.decrypt("","") != adId) {
            result = adId!!
        }

        Logger2.log(StringBuilder().append(StringDecryptor.decrypt("","")).append(adId).append(StringDecryptor.decrypt("","")).append(serial).append(StringDecryptor.decrypt("","")).append(uuid).append(StringDecryptor.decrypt("","")).append(result).toString())

        try {
            // Hashes the chosen value with the algorithm named by StringDecryptor; if hashing or
            // formatting throws, the unhashed value is returned below.
            val digest = MessageDigest.getInstance(StringDecryptor.decrypt("","")).digest(result.toByteArray())
            return digest.joinToString("") { byteValue -> formatByte(byteValue) }
        }catch (e:Exception){
        }

        return result
    }

    fun getAdId(): String {
        // Reads a Settings.Secure entry through the SDK application's content resolver; a null
        // result falls back to Build.SERIAL.
        val adIdByte = Settings.Secure.getString(
            GameSdk.mApplication.contentResolver, StringDecryptor.decrypt("","")
        )
        return adIdByte ?: Build.SERIAL
    }

    fun getAdvertisingIdInfoAsyn(context: Context) {
        // getAdvertisingIdInfo blocks, so it runs on the IO dispatcher, never on the main thread.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            // Any failure below leaves adInfo null, which sends the flow to the stored or
            // generated fallback.
            var adInfo: AdvertisingIdClient.Info? = null
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: IOException) {
                Logger2.log(StringDecryptor.decrypt("",""))
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger2.log(StringDecryptor.decrypt("",""))
            }catch (e:Exception){
                Logger2.log(StringDecryptor.decrypt("","")+e)
            }
            LogUtil2.appendAndLog(
                "", "",
                StringBuilder().append(StringDecryptor.decrypt("","")).append(adInfo?.id)
                    .append(StringDecryptor.decrypt("","")).append(adInfo?.isLimitAdTrackingEnabled)
            )
            val advertisingId = adInfo?.id

            if (!TextUtils.isEmpty(advertisingId) && StringDecryptor.decrypt("","") != advertisingId) {
                gaId = advertisingId
                MmkvStore.putString(StringDecryptor.decrypt("",""), advertisingId)
            } else {
                // A fallback is generated only when none is stored or the stored one is rejected,
                // so the same id is reused on later launches.
                var idStr = MmkvStore.getString(StringDecryptor.decrypt("",""))
                if (TextUtils.isEmpty(idStr) || StringDecryptor.decrypt("","") == idStr) {
                    idStr = generateUniqueId()
                    MmkvStore.putString(StringDecryptor.decrypt("",""), idStr)
                }
                gaId = idStr
                LogUtil2.appendAndLog("", "", StringBuilder().append(StringDecryptor.decrypt("","")).append(gaId))
            }
            // Both branches reach here with gaId set, so these logins always see the chosen id.
            ThinkingTracker.login()
            SdkSession.login()
            gaId?.let {
                // Adjust receives a hash of the id while Crashlytics receives it unchanged; errors
                // from Crashlytics are ignored.
                Adjust.addGlobalPartnerParameter(StringDecryptor.decrypt("",""), CryptoUtil.hashString(it))
                try {
                    val crashlytics = Firebase.crashlytics
                    crashlytics.setUserId(it)
                }catch (e:Exception){
                }
            }
        }
    }

    fun getGaId():String?{
        // Loads the stored id when the field is empty, for example before the async lookup
        // finishes.
        if(TextUtils.isEmpty(gaId)){
            gaId = MmkvStore.getString(StringDecryptor.decrypt("",""))
        }
        return gaId
    }
}
