package com.td.common.iso.annotation

/**
 * A stored field of an entity and its column [name].
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val name: String)
