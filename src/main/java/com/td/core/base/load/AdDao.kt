package com.td.core.base.load

import com.td.core.base.bean.AdBean

/**
 * Stored ads of one kind.
 */
interface AdDao<Bean : AdBean> {
    /** The ad last stored for [placementId], or null. */
    fun getCachedAd(placementId: String): Bean?

    /**
     * Deletes the ad [id] of [unitId].
     * @return whether an ad was deleted
     */
    fun removeAd(id: String, unitId: String): Boolean

    /** Stores [bean], the ad [id] of [unitId]. */
    fun saveAd(bean: Bean, id: String, unitId: String)
}
