/*
 * Has only these two values, so no other placement can be requested.
 */
package com.evlaLin.mediation.sdk.enums

/** Edge of the screen a banner is shown at. */
enum class BannerPosition {
    Top,
    Bottom
}
