/*
 * Runs the whole flow under Robolectric. It starts WorkManager, schedules all four tasks and then
 * brings up Wi-Fi. It polls until every task reaches a finished state, then prints each state and
 * the detected network type.
 */
package ir.tapsell.mediation

import android.Manifest
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.utils.NetworkStateChecker
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The example: a host starts WorkManager, then the SDK schedules its four tasks. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // This must come before schedule(), because TaskScheduler fetches this WorkManager through
        // getInstance.
        WorkManager.initialize(app, Configuration.Builder().build())
        // Without this permission, NetworkStateChecker reports Unknown, as NetworkStateCheckerTest
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        allOptions.forEach(TaskScheduler(app)::schedule)
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        // single() holds because each taskId is scheduled exactly once here.
        val states = {
            allOptions.map { WorkManager.getInstance(app).getWorkInfosForUniqueWork(it.taskId()).get().single().state }
        }
        // Polls at most 200 times with 50 ms sleeps, about ten seconds in all. Each pass idles the
        // main looper so WorkManager's posted work can run. The loop exits early once every state
        // is finished.
        for (i in 1..200) {
            if (states().all { it.isFinished }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        allOptions.zip(states()).forEach { (options, state) -> println("${options.taskId()}: $state") }
        println("network type: ${NetworkStateChecker(app).getNetworkType()}")
    }
}
