package ir.tapsell.mediation.utils

/** What [NetworkStateChecker] reports. */
internal enum class NetworkType { Wifi, Mobile, VPN, Ethernet, NotConnected, Unknown }
