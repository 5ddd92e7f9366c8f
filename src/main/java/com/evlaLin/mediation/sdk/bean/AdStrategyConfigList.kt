/*
 * Wraps a response made of a code, a message and a nullable list of AdStrategyConfig, and makes it
 * Parcelable so the whole response can travel in one Parcel. Each entry is written and read
 * through AdStrategyConfig's own parcel methods.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

import android.os.Parcel
import android.os.Parcelable

data class AdStrategyConfigList(val code: Int, val message: String, val data: List<AdStrategyConfig>?) :
    Parcelable {
    /**
     * Reads in write order: code, message, then the list. A null message becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        message = parcel.readString()?:"",
        data = parcel.createTypedArrayList(AdStrategyConfig.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeTypedList(data)

    }

    override fun describeContents(): Int {
        return 0
    }
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + code +
            StringDecryptor.decrypt("", "") + message +
            StringDecryptor.decrypt("", "") + data + ")"
    }

    companion object CREATOR : Parcelable.Creator<AdStrategyConfigList> {
        override fun createFromParcel(parcel: Parcel): AdStrategyConfigList {
            return AdStrategyConfigList(parcel)
        }

        override fun newArray(size: Int): Array<AdStrategyConfigList?> {
            return arrayOfNulls(size)
        }
    }
}
