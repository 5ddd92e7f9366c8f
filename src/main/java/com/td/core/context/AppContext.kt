/*
 * Keeps only the application context, so an activity passed to init is not held. getContext throws
 * if called before init.
 */
package com.td.core.context

import android.content.Context

/**
 * The application context the TD SDK was started with.
 */
object AppContext {
    private lateinit var mContext: Context

    /** Keeps [context]'s application context. */
    fun init(context: Context) {
        mContext = context.applicationContext
    }

    /** The application context. */
    fun getContext(): Context = mContext
}
