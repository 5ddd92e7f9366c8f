/*
 * COMBINED marks a result that merges both kinds of owned purchases.
 */
package com.evlaLin.mediation.sdk.enums

/** Which owned purchases a query returned: in-app products, subscriptions, or both. */
enum class ProductType {
    INAPP,
    SUBS,
    COMBINED
}
