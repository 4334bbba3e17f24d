/*
 * Fetches the minimum app version as an Int through a suspending call.
 */
package ch.gartavik.dazit.activ.domain.settings

interface RemoteSettings {
    suspend fun getMinAppVersion(): Int
}
