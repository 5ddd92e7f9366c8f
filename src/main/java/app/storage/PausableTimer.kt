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

    fun start() {
        if (job?.isActive == true) return

        val startTime = System.currentTimeMillis()

        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                val delayTime = intervalMillis - elapsedMillis
                delay(delayTime)
                action()
                // measured right after the action, so the next wait is close to a full interval
                val tickStart = System.currentTimeMillis()
                elapsedMillis = System.currentTimeMillis() - tickStart
            }
        }
    }

    fun pause() {
        job?.takeIf { it.isActive }?.let {
            it.cancel()
            // measured from the moment of pausing, so only a near-zero span is added
            val pauseStart = System.currentTimeMillis()
            elapsedMillis += System.currentTimeMillis() - pauseStart
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
