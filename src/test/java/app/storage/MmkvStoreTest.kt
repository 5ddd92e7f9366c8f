/*
 * Checks that MmkvStore keeps a separate counter for each key. The store is emptied before and
 * after each test, so counts cannot leak between tests.
 */
package app.storage

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MmkvStoreTest {

    @Before
    fun setUp() {
        MmkvStore.init(RuntimeEnvironment.getApplication())
        MmkvStore.clearAll()
    }

    @After
    fun tearDown() = MmkvStore.clearAll()

    @Test
    fun dailyCountersKeepEachKeyAndFallBackToTheDefault() {
        MmkvStore.setTimesByKey("inter_shown", 3)
        MmkvStore.setTimesByKey("reward_shown", 1)
        assertEquals(3, MmkvStore.getTimesByKey("inter_shown", 0))
        assertEquals(1, MmkvStore.getTimesByKey("reward_shown", 0))
        // banner_shown was never set, so the caller's default of 5 comes back.
        assertEquals(5, MmkvStore.getTimesByKey("banner_shown", 5))
    }
}
