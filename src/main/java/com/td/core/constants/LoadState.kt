/*
 * Lists the stages a placement's load passes through: waiting, running, and three ends.
 */
package com.td.core.constants

/**
 * Where the load of a placement stands.
 */
enum class LoadState {
    PENDING, PROGRESS, SUCCESS, FAIL, TIMEOUT
}
