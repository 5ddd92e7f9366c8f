/*
 * Offers the same two edges as BannerPosition, kept as a separate type for native ads.
 */
package com.evlaLin.mediation.sdk.enums

/** Edge of the screen a native ad is shown at. */
enum class NativePosition {
    Top,
    Bottom
}
