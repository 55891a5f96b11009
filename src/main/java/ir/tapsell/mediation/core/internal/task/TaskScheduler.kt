/*
 * Builds one request per options object and enqueues it under the options' taskId. The request
 * carries a network constraint, backoff criteria and the attempt cap for OneTimeTask.doWork().
 * WorkManager must already be initialized, as both tests do before calling schedule().
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Enqueues each task in WorkManager as unique work, with the settings its options give. */
class TaskScheduler(private val context: Context) {

    fun schedule(options: OneTimeTaskOptions) {
        val delay = options.backoffDelay()
        val request = OneTimeWorkRequest.Builder(options.task().java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(options.networkType()).build())
            .setBackoffCriteria(options.backoffPolicy(), delay.value, delay.unit)
            .setInputData(Data.Builder().putInt(OneTimeTask.MAX_ATTEMPTS, options.maxAttemptsCount()).build())
            .build()
        // Unique work means scheduling the same taskId again does not add a second request. The
        // existing-work policy decides instead: KEEP leaves the pending work and REPLACE swaps in
        // the new request.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(options.taskId(), options.existingWorkPolicy(), request)
    }
}
