/*
 * Runs an action every intervalMillis on a Dispatchers.Default coroutine until it is paused or
 * stopped. When paused, the timer cancels the job and adds the time passed since the last start or
 * tick to elapsedMillis. The next start then waits only the rest of the interval.
 */
package app.storage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PausableTimer(private val intervalMillis: Long, private val action: () -> Unit) {
    private var job: Job? = null
    private var elapsedMillis: Long = 0
    private var startTime: Long = 0

    fun start() {
        // Calling start while the job is running does nothing, so the timer never runs two loops
        // at once.
        if (job?.isActive == true) return

        startTime = System.currentTimeMillis()

        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // With a 1000 ms interval paused 300 ms in, the first wait after restart is 700
                // ms; later waits are the full interval.
                val delayTime = intervalMillis - elapsedMillis
                delay(delayTime)
                action()
                startTime = System.currentTimeMillis()
                elapsedMillis = 0
            }
        }
    }

    fun pause() {
        job?.takeIf { it.isActive }?.let {
            it.cancel()
            // Counts only the time since the last start or tick, and adds it to any time left over
            // from earlier pauses.
            elapsedMillis += System.currentTimeMillis() - startTime
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
