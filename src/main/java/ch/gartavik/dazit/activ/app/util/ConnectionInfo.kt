/*
 * Holds whether the active network is connected and whether it is roaming.
 */
package ch.gartavik.dazit.activ.app.util

data class ConnectionInfo(
    val isConnected: Boolean,
    val isRoaming: Boolean
)
