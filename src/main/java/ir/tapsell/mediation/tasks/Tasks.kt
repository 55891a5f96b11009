/*
 * Stand-ins: the server requests these tasks make are not part of this project, so each run
 * does nothing and succeeds.
 */
package ir.tapsell.mediation.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.internal.task.OneTimeTask

/**
 * WorkManager creates each worker by reflection through its (Context, WorkerParameters)
 * constructor, so every class here must keep that signature.
 */
class AdNetworksConfigRequestTask(c: Context, p: WorkerParameters) : OneTimeTask(c, p) {
    /**
     * An empty perform() returns normally, so doWork() succeeds on the first run and the retry
     * settings are never used.
     */
    override fun perform() {}
}

class DefaultWaterfallsRequestTask(c: Context, p: WorkerParameters) : OneTimeTask(c, p) {
    override fun perform() {}
}

class ReportPosterTask(c: Context, p: WorkerParameters) : OneTimeTask(c, p) {
    override fun perform() {}
}

class WaterfallUpdateTask(c: Context, p: WorkerParameters) : OneTimeTask(c, p) {
    override fun perform() {}
}
