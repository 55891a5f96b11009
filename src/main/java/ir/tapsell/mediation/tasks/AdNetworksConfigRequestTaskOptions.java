/*
 * Fixes the scheduling settings for one-time background work that runs
 * AdNetworksConfigRequestTask: it needs a connected network, retries with exponential backoff
 * starting at 30 seconds, allows up to 5 attempts and replaces pending work. Every getter returns
 * a constant, so the values never change between calls.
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

public final class AdNetworksConfigRequestTaskOptions extends OneTimeTaskOptions {
    public static final AdNetworksConfigRequestTaskOptions INSTANCE =
            new AdNetworksConfigRequestTaskOptions();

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
        // Under WorkManager, REPLACE means a newer request with the same unique name cancels the
        // pending one, so a later config request takes the place of an earlier one.
        return ExistingWorkPolicy.REPLACE;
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
        return JvmClassMappingKt.getKotlinClass(AdNetworksConfigRequestTask.class);
    }

    @Override
    public String taskId() {
        return "tapsell_ad_networks_config_request_task";
    }
}
