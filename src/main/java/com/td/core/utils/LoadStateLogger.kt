/*
 * Writes a placement's load state change as one debug line, such as "load state of u: PENDING ->
 * PROGRESS".
 */
package com.td.core.utils

import com.td.common.utils.LogUtil
import com.td.core.constants.LoadState

/**
 * Records the load state changes of the placements.
 */
object LoadStateLogger {
    /** Records that [unitId] went from [old] to [new]. */
    fun logChange(unitId: String, old: LoadState, new: LoadState) {
        LogUtil.d("load state of $unitId: $old -> $new")
    }
}
