/*
 * Checks how NetworkStateChecker classifies the network. Without the network-state permission it
 * answers Unknown. With the permission, the first match in the order Wi-Fi, cellular, VPN,
 * Ethernet wins, whatever order the transports were added in. Any other transport gives Unknown,
 * and having no active network info gives NotConnected.
 */
package ir.tapsell.mediation

import android.Manifest
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import ir.tapsell.mediation.utils.NetworkStateChecker
import ir.tapsell.mediation.utils.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkStateCheckerTest {
    @Test
    fun answersByPermissionThenByTheFirstTransportInOrder() {
        val app = RuntimeEnvironment.getApplication()
        val checker = NetworkStateChecker(app)
        // The permission has not been granted yet, so the expected answer is Unknown before any
        // transport is set.
        assertEquals(NetworkType.Unknown, checker.getNetworkType())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Array order does not matter: cellular plus Wi-Fi expects Wifi even though cellular comes
        // first. Bluetooth matches none of the four, so it expects Unknown. mapOf keeps insertion
        // order, so the cases run top to bottom.
        mapOf(
            intArrayOf(TRANSPORT_CELLULAR, TRANSPORT_WIFI) to NetworkType.Wifi,
            intArrayOf(TRANSPORT_VPN, TRANSPORT_CELLULAR) to NetworkType.Mobile,
            intArrayOf(TRANSPORT_ETHERNET, TRANSPORT_VPN) to NetworkType.VPN,
            intArrayOf(TRANSPORT_ETHERNET) to NetworkType.Ethernet,
            intArrayOf(TRANSPORT_BLUETOOTH) to NetworkType.Unknown,
        ).forEach { (transports, expected) ->
            connect(*transports)
            assertEquals(expected, checker.getNetworkType())
        }

        // Clearing the active network info is done last, after all the transport cases, and is
        // expected to give NotConnected.
        shadowOf(connectivityManager()).setActiveNetworkInfo(null)
        assertEquals(NetworkType.NotConnected, checker.getNetworkType())
    }
}
