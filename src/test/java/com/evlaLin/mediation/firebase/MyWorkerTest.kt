/*
 * Builds a MyWorker directly from hand-made WorkerParameters and checks that doWork returns
 * success.
 */
package com.evlaLin.mediation.firebase

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyWorkerTest {

    @Test
    fun doWorkSucceeds() {
        // Every executor is Runnable::run, so any work runs on the calling thread. The progress
        // and foreground updaters throw, so the test fails if doWork tries to report either.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Runnable::run, WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        assertEquals(ListenableWorker.Result.success(), MyWorker(RuntimeEnvironment.getApplication(), params).doWork())
    }
}
