/*
 * Wraps one MMKV instance, opened by name in multi-process mode, behind typed put/get pairs. Until
 * init has run the instance is null, so every put does nothing and every get returns the caller's
 * default. On top of the string store it keeps per-day counters: a single DailyData record,
 * serialized with Gson under dailyDataKey, holds a date and a map from key to count. Both counter
 * methods compare that date with today's formatted date and, on a mismatch, replace the record
 * with an empty map, which resets all counts each day.
 */
package app.storage

import crypto.StringDecryptor
import android.app.Application
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.evlaLin.mediation.sdk.bean.DailyData

object MmkvStore {
    private var mmkv: MMKV? = null
    /**
     * Key under which the JSON DailyData record for the daily counters is stored.
     */
    private val dailyDataKey = StringDecryptor.decrypt("","")

    /**
     * Must run before the other methods for values to persist; the third argument to mmkvWithID is
     * MMKV's encryption key.
     */
    fun init(application: Application) {
        Logger2.log(StringDecryptor.decrypt("",""))
        MMKV.initialize(application)
        mmkv =  MMKV.mmkvWithID(StringDecryptor.decrypt("","") , MMKV.MULTI_PROCESS_MODE, StringDecryptor.decrypt("",""))
    }

    fun clearAll(){
        mmkv?.clearAll()
    }

    /**
     * A null value leaves any existing entry in place instead of removing it.
     */
    fun putString(key:String,value: String?) {
        value?.let {
            mmkv?.encode(key, value)
        }
    }

    fun getString(key: String,default:String = "") :String{
       return mmkv?.decodeString(key, default) ?: default
    }
    fun putInt(key:String,value: Int) {
        mmkv?.encode(key, value)
    }

    fun getInt(key: String,default:Int = 0) :Int{
        return mmkv?.decodeInt(key, default) ?: default
    }
    fun putBoolean(key:String,value:Boolean) {
        mmkv?.encode(key, value)
    }

    fun getBoolean(key: String,default:Boolean = false) :Boolean{
        return mmkv?.decodeBool(key, default) ?: default
    }
    fun putFloat(key:String,value:Float) {
        mmkv?.encode(key, value)
    }

    fun getFloat(key: String,default:Float = 0f) :Float{
        return mmkv?.decodeFloat(key, default) ?: default
    }
    fun putDouble(key:String,value:Double) {
        mmkv?.encode(key, value)
    }

    fun getDouble(key: String,default:Double = 0.0) :Double{
        return mmkv?.decodeDouble(key, default) ?: default
    }

    fun putLong(key:String,value:Long) {
        mmkv?.encode(key, value)
    }

    fun getLong(key: String,default:Long = 0L) :Long{
        return mmkv?.decodeLong(key, default) ?: default
    }

    fun removeValueForKey(key:String) {
        mmkv?.removeValueForKey(key)
    }

    /**
     * Reading can also write: if the stored record is from another day, an empty one for today is
     * saved first. For example, with {"x":3} stored yesterday, a call today with ("x", 0) saves an
     * empty record and returns 0.
     */
    fun getTimesByKey(key: String, default: Int): Int {
        val currDate=DateUtil.getDateFormatString();
        val dailyDataStr=getString(dailyDataKey);
        var dailyData=if(dailyDataStr.isNotEmpty()) Gson().fromJson(dailyDataStr, DailyData::class.java) else null
        if(dailyData==null || currDate!=dailyData.date){
            dailyData= DailyData(currDate,LinkedHashMap<String, Int>())
            putString(dailyDataKey,Gson().toJson(dailyData))
        }
        return dailyData.timesMap.getOrDefault(key,default)
    }
    fun setTimesByKey(key: String, value: Int){
        val currDate=DateUtil.getDateFormatString();
        val dailyDataStr=getString(dailyDataKey);
        var dailyData=if(dailyDataStr.isNotEmpty()) Gson().fromJson(dailyDataStr, DailyData::class.java) else null
        if(dailyData==null || currDate!=dailyData.date){
            dailyData= DailyData(currDate,LinkedHashMap<String, Int>())
            putString(dailyDataKey,Gson().toJson(dailyData))
        }
        // The whole record is rewritten, so counts for all other keys from today are kept.
        dailyData.timesMap[key] = value
        putString(dailyDataKey,Gson().toJson(dailyData))
    }

}
