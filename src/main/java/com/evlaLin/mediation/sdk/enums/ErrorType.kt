package com.evlaLin.mediation.sdk.enums

/** Kind of a billing failure; its name is handed to the game in `onPurchaseFail`. */
enum class ErrorType {
    /** The billing client is not connected yet. */
    CLIENT_NOT_READY,

    /** Google Play answered with an error. */
    BILLING_ERROR,

    /** The SDK's server did not verify or consume the purchase. */
    CONSUME_ERROR,

    /** The SDK's server did not create the order. */
    PLATFORM_ERROR
}
