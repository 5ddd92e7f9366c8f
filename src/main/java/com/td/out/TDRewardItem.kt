package com.td.out

/**
 * A granted reward: [itemNumber] of [itemName].
 */
class TDRewardItem(val itemName: String, val itemNumber: String)
