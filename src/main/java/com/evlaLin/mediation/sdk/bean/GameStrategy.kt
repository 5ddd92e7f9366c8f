/*
 * Holds one strategy entry (actions and conditions maps, a rate and an id) and carries it across a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * actions, conditions, rate, then strategy_id. Each map is stored as a count followed by key/value
 * pairs through the companion helpers.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

/**
 * 游戏策略类
 * @property strategy_id String 策略id
 * @property conditions Map<String,Any> 策略条件
 * @property actions Map<String,Any> 策略动作
 * @property rate Int 策略概率
 */
data class GameStrategy(
    val actions: MutableMap<String, Any> = mutableMapOf(),
    val conditions: MutableMap<String, Any> = mutableMapOf(),
    val rate: Int,
    val strategy_id: String
) : Parcelable {
    /**
     * Reads fields back in writeToParcel's order, and a null id string becomes "".
     */
    constructor(parcel: Parcel) : this(
        readMutableMapFromParcel(parcel),
        readMutableMapFromParcel(parcel),
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
    }

    /**
     * Interleaves StringDecryptor.decrypt results with each field in declaration order and closes
     * with ')'.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + actions + StringDecryptor.decrypt("", "") + conditions + StringDecryptor.decrypt("", "") + rate + StringDecryptor.decrypt("", "") + strategy_id + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeMutableMapToParcel(parcel, actions)
        writeMutableMapToParcel(parcel, conditions)
        parcel.writeInt(rate)
        parcel.writeString(strategy_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameStrategy> {
        override fun createFromParcel(parcel: Parcel): GameStrategy {
            return GameStrategy(parcel)
        }

        override fun newArray(size: Int): Array<GameStrategy?> {
            return arrayOfNulls(size)
        }

        /**
         * Entries whose value reads back null are dropped and a null key becomes "", so the map
         * can end up smaller than the stored count; a repeated key keeps its last value.
         */
        private fun readMutableMapFromParcel(parcel: Parcel): MutableMap<String, Any> {
            val size = parcel.readInt() // 读取Map的大小
            val map = mutableMapOf<String, Any>()

            for (i in 0 until size) {
                val key = parcel.readString() ?: "" // 确保Key不为null，避免空指针异常
                val value = parcel.readValue(Any::class.java.classLoader) // 使用类加载器正确读取Any类型
                if (value != null) {
                    map[key] = value
                }
            }

            return map
        }

        /**
         * Parcel.writeValue throws for value types it cannot write, so map values must be types
         * Parcel supports.
         */
        private fun writeMutableMapToParcel(parcel: Parcel, map: MutableMap<String, Any>) {
            parcel.writeInt(map.size) // 写入Map的大小
            for ((key, value) in map) {
                parcel.writeString(key) // 写入Key
                parcel.writeValue(value) // 写入Value
            }
        }
    }
}
