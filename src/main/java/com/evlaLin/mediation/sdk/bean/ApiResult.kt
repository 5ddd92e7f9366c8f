/*
 * Models a call outcome as either Success carrying data or Failure carrying an exception. Failure
 * extends ApiResult<Nothing>, so through covariance it fits any ApiResult<T>.
 */
package com.evlaLin.mediation.sdk.bean

import crypto.StringDecryptor

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>() {
        override fun toString(): String {
            return StringDecryptor.decrypt("", "") + data + ")"
        }
    }
    data class Failure(val exception: Exception) : ApiResult<Nothing>() {
        override fun toString(): String {
            return StringDecryptor.decrypt("", "") + exception + ")"
        }
    }

}
