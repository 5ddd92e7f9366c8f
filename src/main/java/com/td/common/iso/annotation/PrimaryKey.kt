package com.td.common.iso.annotation

/**
 * The stored field that is the primary key of its table.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
