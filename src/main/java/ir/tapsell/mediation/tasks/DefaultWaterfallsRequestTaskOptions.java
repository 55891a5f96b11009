/*
 * Fixes the scheduling settings for one-time work that runs DefaultWaterfallsRequestTask, which
 * needs a connected network and allows up to 5 attempts. Each getter returns a constant, and the
 * single INSTANCE holds no state.
 */
package ir.tapsell.mediation.tasks;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import ir.tapsell.mediation.core.internal.task.OneTimeTask;
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions;
import ir.tapsell.mediation.core.utils.common.Time;
import ir.tapsell.mediation.core.utils.common.TimeKt;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class DefaultWaterfallsRequestTaskOptions extends OneTimeTaskOptions {
    public static final DefaultWaterfallsRequestTaskOptions INSTANCE =
            new DefaultWaterfallsRequestTaskOptions();

    @Override
    public Time backoffDelay() {
        // With exponential backoff, WorkManager doubles this starting delay on each retry: 30 s,
        // then 60 s, 120 s and 240 s.
        return TimeKt.seconds(30L);
    }

    @Override
    public BackoffPolicy backoffPolicy() {
        return BackoffPolicy.EXPONENTIAL;
    }

    @Override
    public ExistingWorkPolicy existingWorkPolicy() {
        // KEEP leaves pending work with the same unique name in place and drops the new request.
        return ExistingWorkPolicy.KEEP;
    }

    @Override
    public NetworkType networkType() {
        return NetworkType.CONNECTED;
    }

    @Override
    public int maxAttemptsCount() {
        return 5;
    }

    @Override
    public KClass<? extends OneTimeTask> task() {
        return JvmClassMappingKt.getKotlinClass(DefaultWaterfallsRequestTask.class);
    }

    @Override
    public String taskId() {
        return "tapsell_default_waterfall_request_task";
    }
}
