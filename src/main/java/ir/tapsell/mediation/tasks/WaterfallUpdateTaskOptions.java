/*
 * Fixes the scheduling settings for one-time work that runs WaterfallUpdateTask: it needs a
 * connected network, retries with exponential backoff starting at 30 seconds and replaces pending
 * work with the same unique name. Each getter returns a constant.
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

public final class WaterfallUpdateTaskOptions extends OneTimeTaskOptions {
    public static final WaterfallUpdateTaskOptions INSTANCE = new WaterfallUpdateTaskOptions();

    @Override
    public Time backoffDelay() {
        return TimeKt.seconds(30L);
    }

    @Override
    public BackoffPolicy backoffPolicy() {
        return BackoffPolicy.EXPONENTIAL;
    }

    @Override
    public ExistingWorkPolicy existingWorkPolicy() {
        // As with the ad networks config task, the newest request cancels any pending one.
        return ExistingWorkPolicy.REPLACE;
    }

    @Override
    public NetworkType networkType() {
        return NetworkType.CONNECTED;
    }

    @Override
    public int maxAttemptsCount() {
        // Three attempts, fewer than the five that the other task options in this package allow.
        return 3;
    }

    @Override
    public KClass<? extends OneTimeTask> task() {
        return JvmClassMappingKt.getKotlinClass(WaterfallUpdateTask.class);
    }

    @Override
    public String taskId() {
        return "tapsell_waterfall_update_task";
    }
}
