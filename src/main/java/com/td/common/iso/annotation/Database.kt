package com.td.common.iso.annotation

import kotlin.reflect.KClass

/**
 * Marks a [com.td.common.iso.BaseDatabase]: its file [name], schema [version] and the
 * [entities] that get one table each.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Database(val entities: Array<KClass<*>>, val version: Int, val name: String)
