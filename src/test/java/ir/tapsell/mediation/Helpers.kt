/*
 * Shared test setup. allOptions lists the four tasks' options, and connect() rewrites the active
 * network's capabilities so that WorkManager constraints and NetworkStateChecker see the chosen
 * transports.
 */
package ir.tapsell.mediation

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTaskOptions
import ir.tapsell.mediation.tasks.DefaultWaterfallsRequestTaskOptions
import ir.tapsell.mediation.tasks.ReportPosterTaskOptions
import ir.tapsell.mediation.tasks.WaterfallUpdateTaskOptions
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Example zips this list with the states it reads back, so the printed lines follow this order.
 */
val allOptions = listOf(
    AdNetworksConfigRequestTaskOptions.INSTANCE, DefaultWaterfallsRequestTaskOptions.INSTANCE,
    ReportPosterTaskOptions.INSTANCE, WaterfallUpdateTaskOptions.INSTANCE,
)

/**
 * getSystemService is nullable, so !! throws at once if no ConnectivityManager is available.
 */
fun connectivityManager() =
    RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

/** Gives the active network these transports, validated as WorkManager wants. */
fun connect(vararg transports: Int) {
    // A new capabilities object on every call means each connect() replaces the transports set
    // before, rather than adding to them.
    val caps = ShadowNetworkCapabilities.newInstance()
    transports.forEach { shadowOf(caps).addTransportType(it) }
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // Changes the capabilities of the current active network instead of adding a network, so the
    // active network stays the same across calls.
    shadowOf(connectivityManager()).setNetworkCapabilities(connectivityManager().activeNetwork, caps)
}
