/*
 * Lists the reasons a load or show fails, each with a readable message in msg for logs or the
 * game.
 */
package com.td.core

/**
 * Why a TD ad did not load or show.
 */
enum class TDError(val msg: String) {
    SDK_HAS_NOT_BEEN_INITIALIZED("TD SDK has not been initialized"),
    PLACEMENT_ID_IS_EMPTY("placement id is empty"),
    AD_IS_LOADING("ad is loading"),
    AD_NO_CONTENT("no ad"),
    NETWORK_ERROR("network error"),
    AD_REQUEST_TIMEOUT("ad request timed out"),
    AD_IS_INVALID("ad is invalid")
}
