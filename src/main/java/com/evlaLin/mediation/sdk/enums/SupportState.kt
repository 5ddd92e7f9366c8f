/*
 * DISCONNECTED is a third outcome beside the supported and not-supported pair.
 */
package com.evlaLin.mediation.sdk.enums

/** Whether Google Play supports a billing feature on this device. */
enum class SupportState {
    SUPPORTED,
    NOT_SUPPORTED,
    DISCONNECTED
}
