/*
 * Publishes whether location is enabled while observers are active. Activation registers a
 * receiver for provider-change broadcasts, built with checkGps as its callback, and then posts the
 * current state. Deactivation unregisters that receiver.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import androidx.lifecycle.LiveData

class GpsStatusLiveData(private val context: Context) : LiveData<GpsStatus>() {

    private val gpsSwitchStateReceiver = GpsStatusReceiver { checkGps() }

    override fun onInactive() = unregisterReceiver()

    override fun onActive() {
        // The receiver is registered before the first check, so a change made between the check
        // and registration is not missed.
        registerReceiver()
        checkGps()
    }

    private fun checkGps() {
        if (isLocationEnabled()) {
            // Each check posts a new instance, so observers are notified even when the state is
            // unchanged.
            postValue(GpsStatus.Enabled())
        } else {
            postValue(GpsStatus.Disabled())
        }
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(LocationManager::class.java)
        // Location counts as enabled only if both the GPS and network providers are on; with GPS
        // on and network off, Disabled is posted. A missing LocationManager counts as disabled.
        return (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
            ?: false) && (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ?: false)
    }

    private fun registerReceiver(): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver must state its export mode; here it is not
            // exported (system broadcasts still reach it). No broadcast permission is required of
            // the sender.
            context.registerReceiver(
                gpsSwitchStateReceiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                null,
                null,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(
                gpsSwitchStateReceiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            )
        }

    private fun unregisterReceiver() = context.unregisterReceiver(gpsSwitchStateReceiver)
}
