package com.td.out

import com.td.core.base.load.LoaderConfig

/**
 * How a reward video loads and shows: [userId] is sent with a server-side reward callback,
 * [adTimeOut] is the seconds a load may take.
 */
class TDRewardVideoConfig(val userId: String?, override val adTimeOut: Int) : LoaderConfig
