/*
 * Publishes connectivity and roaming state to observers while they are active. Activation posts
 * the state read from the active network info and registers a default-network callback.
 * onAvailable re-reads that state, onLost posts not connected and not roaming, and deactivation
 * unregisters the callback.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

class ConnectionLiveData(private val context: Context) : LiveData<ConnectionInfo>() {

    private val connectivityManager: ConnectivityManager by lazy {
        // Resolved on first use, which is the first activation; throws if the system service is
        // unavailable.
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateConnection()
        }

        override fun onLost(network: Network) {
            postValue(ConnectionInfo(isConnected = false, isRoaming = false))
        }
    }

    override fun onActive() {
        super.onActive()
        updateConnection()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    @Suppress("DEPRECATION")
    private fun updateConnection() {
        // With no active network this is null, so both flags become false.
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        postValue(
            ConnectionInfo(
                isConnected = activeNetwork?.isConnected == true,
                isRoaming = activeNetwork?.isRoaming == true
            )
        )
    }
}
