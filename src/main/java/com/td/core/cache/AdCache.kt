/*
 * Implements AdDao for one bean class over CacheDatabase, matching stored rows by their unit_id
 * and id columns.
 */
package com.td.core.cache

import com.td.core.base.bean.AdBean
import com.td.core.base.load.AdDao

/**
 * Ads of the class [beanClass], stored in [CacheDatabase].
 */
open class AdCache<Bean : AdBean>(private val beanClass: Class<Bean>) : AdDao<Bean> {
    override fun getCachedAd(placementId: String): Bean? {
        // When several rows match the placement, the first one the query returns is used; no match
        // gives null.
        return CacheDatabase.getDatabase().query(beanClass, "unit_id", placementId).firstOrNull()
    }

    override fun removeAd(id: String, unitId: String): Boolean {
        // Returns true when at least one row matched both the id and the unit id.
        return CacheDatabase.getDatabase().delete(beanClass, mapOf("id" to id, "unit_id" to unitId)) > 0
    }

    override fun saveAd(bean: Bean, id: String, unitId: String) {
        CacheDatabase.getDatabase().save(bean)
    }
}
