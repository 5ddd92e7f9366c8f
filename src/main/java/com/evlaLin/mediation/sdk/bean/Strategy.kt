/*
 * Carries an ad strategy (a condition map, a status, a rate and an id) across Android Parcel
 * boundaries. writeToParcel writes the map as its size followed by key/value pairs, then status,
 * rate and id. The Parcel constructor reads them back in that same order, and CREATOR builds
 * instances through it, so both sides must change together.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor
import android.os.Parcel
import android.os.Parcelable

data class Strategy(
    val ad_cond: MutableMap<String, Any> = LinkedHashMap(),
    val ad_status: Int,
    val rate:Int,
    val strategy_id: String,
): Parcelable {
    /**
     * Read order must match writeToParcel exactly; a null id becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readMutableMapFromParcel(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMutableMapToParcel( ad_cond)
        parcel.writeInt(ad_status)
        parcel.writeInt(rate)
        parcel.writeString(strategy_id)
    }

    override fun toString(): String {
        return "${StringBuilder().append(StringDecryptor.decrypt("", "")).append(ad_cond).append(StringDecryptor.decrypt("", "")).append(ad_status).append(StringDecryptor.decrypt("", "")).append(rate).append(StringDecryptor.decrypt("", ""))}$strategy_id${')'}"
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Strategy> {

        /**
         * A negative size makes repeat run zero times; entries whose value reads back null are
         * skipped, so the map can end up with fewer than size entries.
         */
        private fun Parcel.readMutableMapFromParcel(): MutableMap<String, Any> {
            val size = readInt() // 读取map的大小
            val map = mutableMapOf<String, Any>()
            repeat(size) { // 读取每个key-value对
                val key = readString().orEmpty()// 读取String类型的key
                val value =
                    readValue(Any::class.java.classLoader) // 读取value，需要确保Parcel能够处理该类型；null值不放入map
                if (value != null) {
                    map[key] = value
                }
            }
            return map
        }


        /**
         * Each value must be a type Parcel.writeValue accepts, or the write throws.
         */
        private fun Parcel.writeMutableMapToParcel(map: Map<String, Any>) {
            writeInt(map.size) // 写入map的大小
            map.forEach { (key, value) ->
                writeString(key) // 写入String类型的key
                writeValue(value) // 写入value，需要确保Parcel能够处理该类型
            }
        }

        override fun createFromParcel(parcel: Parcel): Strategy {
            return Strategy(parcel)
        }

        override fun newArray(size: Int): Array<Strategy?> {
            return arrayOfNulls(size)
        }
    }

}
