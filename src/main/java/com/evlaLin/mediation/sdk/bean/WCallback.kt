package com.evlaLin.mediation.sdk.bean

/** Callback with one result; `in` lets a class that implements it raw (Java) stand for any result type. */
interface WCallback<in T> {
    /** Hands on [result]. */
    fun onCall(result: T)
}
