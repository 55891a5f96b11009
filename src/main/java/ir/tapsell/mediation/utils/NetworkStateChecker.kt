/*
 * Classifies the device's current connection into a NetworkType. getNetworkType checks the
 * network-state permission, reads the active network's capabilities through a lazily fetched
 * ConnectivityManager, and maps the first matching transport, returning Unknown on missing
 * permission or any exception.
 */
package ir.tapsell.mediation.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class NetworkStateChecker(private val context: Context) {

    /**
     * Fetched on first use; null when the service isn't a ConnectivityManager, which makes the
     * result NotConnected.
     */
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }


    fun getNetworkType(): NetworkType {
        try {
            // Without ACCESS_NETWORK_STATE the state can't be read, so the answer is Unknown
            // rather than NotConnected.
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return NetworkType.Unknown
            }
            val cm = connectivityManager
            if (cm != null) {
                val capabilities =
                    cm.getNetworkCapabilities(cm.activeNetwork)
                if (capabilities != null) {
                    // Check order sets priority: a network with both Wi-Fi and VPN transports
                    // reports Wifi.
                    return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        NetworkType.Wifi
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        NetworkType.Mobile
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        NetworkType.VPN
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        NetworkType.Ethernet
                    } else {
                        NetworkType.Unknown
                    }
                }
            }
            // Reached when the manager is null or no capabilities were returned.
            return NetworkType.NotConnected
        } catch (e: Exception) {
            return NetworkType.Unknown
        }
    }
}
