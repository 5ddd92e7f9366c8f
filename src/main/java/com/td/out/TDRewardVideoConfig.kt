package com.td.out

/**
 * How a reward video shows: [userId] is sent with a server-side reward callback.
 */
class TDRewardVideoConfig(val userId: String?)
