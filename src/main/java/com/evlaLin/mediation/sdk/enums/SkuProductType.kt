/*
 * ProductInfo and PurchaseInfo each carry one of these values alongside Google Play's data.
 */
package com.evlaLin.mediation.sdk.enums

/** How a product is sold. */
enum class SkuProductType {
    CONSUMABLE,
    NON_CONSUMABLE,
    SUBSCRIPTION
}
