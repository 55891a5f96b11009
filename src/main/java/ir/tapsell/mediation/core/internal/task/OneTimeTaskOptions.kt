/*
 * Describes one schedulable task. TaskScheduler reads every method once per schedule() call and
 * turns the answers into a WorkManager request. taskId() names the unique work, and
 * existingWorkPolicy() decides what happens when work with that name is already pending. The
 * backoff pair only matters when doWork() returns retry. maxAttemptsCount() travels to the task as
 * input data.
 */
package ir.tapsell.mediation.core.internal.task

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import ir.tapsell.mediation.core.utils.common.Time
import kotlin.reflect.KClass

/** How one task is scheduled: [TaskScheduler] hands these settings to WorkManager. */
abstract class OneTimeTaskOptions {
    abstract fun backoffDelay(): Time
    abstract fun backoffPolicy(): BackoffPolicy
    abstract fun existingWorkPolicy(): ExistingWorkPolicy
    abstract fun networkType(): NetworkType
    abstract fun maxAttemptsCount(): Int
    abstract fun task(): KClass<out OneTimeTask>
    abstract fun taskId(): String
}
