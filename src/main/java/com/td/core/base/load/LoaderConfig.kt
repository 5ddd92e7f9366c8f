package com.td.core.base.load

/**
 * What a loader needs of an ad's config.
 */
interface LoaderConfig {
    /** Seconds a load may take. */
    val adTimeOut: Int
}
