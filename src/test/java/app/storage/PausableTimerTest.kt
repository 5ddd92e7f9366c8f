/*
 * Checks that PausableTimer, paused 1200 ms into a 2000 ms interval, fires about 800 ms after it
 * resumes. The 1600 ms bound fails if the timer restarts the full interval.
 */
package app.storage

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.*

class PausableTimerTest {

    @Test
    fun resumedTimerWaitsOnlyTheRestOfItsInterval() {
        val fired = CountDownLatch(1)
        val timer = PausableTimer(2000) { fired.countDown() }
        timer.start()
        Thread.sleep(1200)
        timer.pause()
        val resumedAt = System.currentTimeMillis()
        timer.start()
        assertTrue(fired.await(3, TimeUnit.SECONDS))
        timer.stop()
        assertTrue(System.currentTimeMillis() - resumedAt < 1600)
    }
}
