/*
 * AdLoadTimeoutTimer sets FAILED when a load outlasts its timeout.
 */
package lorveno

/** Load state of an ad; only [LOADING] keeps a new load from starting. */
enum class AdLoadState {
    NONE,
    IDLE,
    NOT_LOADED,
    LOADING,
    LOADED,
    FAILED,
    DESTROYED
}
