/*
 * NONE, FAIL and SUCCESS are the only states; there is no separate in-progress value.
 */
package com.evlaLin.mediation.sdk.enums

/** Start-up state of the ad networks. */
enum class SdkInitState {
    NONE,
    FAIL,
    SUCCESS
}
