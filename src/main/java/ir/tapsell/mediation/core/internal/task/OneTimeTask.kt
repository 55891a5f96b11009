/*
 * Turns a unit of background work into a WorkManager result. A normal return is success, and a
 * thrown exception becomes either a retry or a final failure. That choice is judged against an
 * attempt cap that TaskScheduler puts in the input data under MAX_ATTEMPTS.
 */
package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** A task WorkManager runs: a failed run is retried until the attempts reach the cap it is given. */
abstract class OneTimeTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    /** Does the task's work; a thrown exception marks the attempt as failed. */
    protected abstract fun perform()

    override fun doWork(): Result = try {
        perform()
        Result.success()
    } catch (e: Exception) {
        // runAttemptCount is 0 on the first run. With a cap of 3 the runs see 0, 1 and 2, and only
        // the third failure gives failure(). If the key is absent the cap defaults to 1, so the
        // first failure is final. Only Exception subclasses reach this branch.
        if (runAttemptCount + 1 < inputData.getInt(MAX_ATTEMPTS, 1)) Result.retry() else Result.failure()
    }

    companion object {
        /**
         * TaskScheduler writes the cap under this key and doWork() reads it back, so both sides
         * must use this same constant.
         */
        const val MAX_ATTEMPTS = "max_attempts"
    }
}
