package ir.tapsell.mediation.utils

/** What [NetworkStateChecker] reports. */
internal enum class NetworkType2 { Wifi, Mobile, VPN, Ethernet, NotConnected, Unknown }
