/*
 * Wraps a status code, a message and an optional list of GameStrategyConfig entries for passing
 * through a Parcel, written as code, message, then data.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

/**
 * 游戏策略配置列表类
 * @property code Int 状态码
 * @property message String 消息
 * @property data List<GameStrategyConfig> 策略配置列表
 */
data class GameStrategyConfigList(
    val code: Int,
    val data: List<GameStrategyConfig>?,
    val message: String
) : Parcelable {
    /**
     * Named arguments are evaluated in the order written here, not the declared order, so the
     * reads match writeToParcel: code, message, data.
     */
    constructor(parcel: Parcel) : this(
        code = parcel.readInt(),
        message = parcel.readString() ?: "",
        data = parcel.createTypedArrayList(GameStrategyConfig)
    ) {
    }

    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + data + StringDecryptor.decrypt("", "") + message + ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // A null list is written as a -1 count and createTypedArrayList returns null for it, so a
        // null data survives the round trip.
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameStrategyConfigList> {
        override fun createFromParcel(parcel: Parcel): GameStrategyConfigList {
            return GameStrategyConfigList(parcel)
        }

        override fun newArray(size: Int): Array<GameStrategyConfigList?> {
            return arrayOfNulls(size)
        }
    }
}
