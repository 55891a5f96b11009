/*
 * Tests TaskScheduler against a fresh WorkManager in every test. spec() reads the stored WorkSpec
 * behind a taskId, so each test can check state, worker class, constraints, ids and retry counts.
 * The tests cover waiting for the network, the KEEP and REPLACE policies, and a task that always
 * fails until its attempt cap.
 */
package ir.tapsell.mediation

import android.content.Context
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Looper.getMainLooper
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkInfo.State
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import ir.tapsell.mediation.core.internal.task.OneTimeTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.utils.common.seconds
import ir.tapsell.mediation.tasks.ReportPosterTaskOptions
import ir.tapsell.mediation.tasks.WaterfallUpdateTaskOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TaskSchedulerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp(), so it is ready before any test body runs.
     */
    private lateinit var workManager: WorkManagerImpl

    @Before
    fun setUp() {
        // A fresh WorkManager each test: in-memory database, work run on the calling thread.
        val sync = Executor { it.run() }
        // A synchronous executor makes enqueueing and database writes finish inside schedule(), so
        // spec() can read the results straight away.
        val config = Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build()
        workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(sync), true)
        // With the delegate set, WorkManager.getInstance inside TaskScheduler returns this
        // instance, not a shared one.
        WorkManagerImpl.setDelegate(workManager)
    }

    /**
     * single() throws unless exactly one work entry exists under the taskId. The entry's id is
     * then used to load its WorkSpec row.
     */
    private fun spec(options: OneTimeTaskOptions) = workManager.workDatabase.workSpecDao().getWorkSpec(
        workManager.getWorkInfosForUniqueWork(options.taskId()).get().single().id.toString()
    )

    @Test
    fun eachTaskWaitsForTheNetworkThenRuns() {
        // Before any network is connected, all four requests should be enqueued with the right
        // worker class and network constraint.
        allOptions.forEach(TaskScheduler(app)::schedule)
        for (options in allOptions) with(spec(options)) {
            assertEquals(State.ENQUEUED, state)
            assertEquals(options.task().java.name, workerClassName)
            assertEquals(options.networkType(), constraints.requiredNetworkType)
        }
        // Once Wi-Fi is up and the looper has idled, the tasks can run. They succeed because their
        // perform() returns normally.
        connect(TRANSPORT_WIFI)
        shadowOf(getMainLooper()).idle()
        for (options in allOptions) assertEquals(State.SUCCEEDED, spec(options).state)
    }

    @Test
    fun keepLeavesPendingWorkAndReplaceReplacesIt() {
        // ReportPoster's options say KEEP, WaterfallUpdate's REPLACE.
        val both = listOf(ReportPosterTaskOptions.INSTANCE, WaterfallUpdateTaskOptions.INSTANCE)
        // Each call schedules both tasks and returns their ids in list order, so the pairs below
        // always read kept first, then replaced.
        val scheduleBoth = { both.map { TaskScheduler(app).schedule(it); spec(it).id } }
        val (kept, replaced) = scheduleBoth()
        val (keptAgain, replacement) = scheduleBoth()
        // KEEP leaves the first request in place, so its id does not change.
        assertEquals(kept, keptAgain)
        // REPLACE enqueues a new request, so the id does change.
        assertNotEquals(replaced, replacement)
    }

    @Test
    fun failingTaskRunsMaxAttemptsCountTimesThenFails() {
        TaskScheduler(app).schedule(FailingOptions)
        // Ten minutes of looper time covers the linear waits between the three runs, 20 s and then
        // 40 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10))
        with(spec(FailingOptions)) {
            // The worker sees runAttemptCount 0, 1 and 2. The third failure therefore ends in
            // FAILED, and the stored count equals the cap of 3.
            assertEquals(FailingOptions.maxAttemptsCount(), runAttemptCount)
            assertEquals(State.FAILED, state)
            assertEquals(BackoffPolicy.LINEAR, backoffPolicy)
            // Twenty seconds from seconds(20L) is stored as 20 000 milliseconds.
            assertEquals(20_000L, backoffDelayDuration)
        }
    }

    class FailingTask(context: Context, params: WorkerParameters) : OneTimeTask(context, params) {
        /**
         * error() throws IllegalStateException, which is an Exception, so doWork() catches it and
         * applies the attempt cap.
         */
        override fun perform() = error("fails on purpose")
    }

    object FailingOptions : OneTimeTaskOptions() {
        override fun backoffDelay() = seconds(20L)
        override fun backoffPolicy() = BackoffPolicy.LINEAR
        override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
        /**
         * No network is required, so this test needs no connect() call before the runs.
         */
        override fun networkType() = NetworkType.NOT_REQUIRED
        override fun maxAttemptsCount() = 3
        override fun task() = FailingTask::class
        override fun taskId() = "failing_task"
    }
}
