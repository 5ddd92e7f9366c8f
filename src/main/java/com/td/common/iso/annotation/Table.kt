package com.td.common.iso.annotation

/**
 * The table an entity is stored in.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Table(val tableName: String)
