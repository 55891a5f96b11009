/*
 * Pairs a count with a TimeUnit so that both can be passed straight to setBackoffCriteria.
 */
package ir.tapsell.mediation.core.utils.common

import java.util.concurrent.TimeUnit

/** An amount of time in a given unit, as WorkManager's backoff criteria take it. */
class Time(val value: Long, val unit: TimeUnit)

fun seconds(value: Long) = Time(value, TimeUnit.SECONDS)
