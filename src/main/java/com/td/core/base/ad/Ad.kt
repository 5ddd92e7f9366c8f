package com.td.core.base.ad

/**
 * A loaded ad that reports its events to a listener of type [L].
 */
interface Ad<L : BaseAdEventListener> {
    /** Sets the listener of the ad's events. */
    fun setEventListener(listener: L)
}
