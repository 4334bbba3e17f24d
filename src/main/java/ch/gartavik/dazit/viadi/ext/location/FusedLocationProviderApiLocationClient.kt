/*
 * Streams positions from the fused provider. Collecting registers a callback on the main looper
 * for high-accuracy updates every 5 seconds, and cancelling removes it. checkLocationSettings
 * checks the device settings against that same request, so the settings it asks for match what
 * observe needs.
 */
package ch.gartavik.dazit.viadi.ext.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import ch.gartavik.dazit.viadi.location.Location
import ch.gartavik.dazit.viadi.location.LocationClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The device's position from Google Play services' fused location provider. The caller holds the
 * location permission.
 */
class FusedLocationProviderApiLocationClient(context: Context) : LocationClient {

    private val client = LocationServices.getFusedLocationProviderClient(context)

    @SuppressLint("MissingPermission")
    override fun observe(): Flow<Location> = callbackFlow {
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result can hold several positions, and each is sent in order; trySend drops a
                // position when the flow's buffer is full instead of blocking the main thread.
                result.locations.forEach { trySend(Location(it.latitude, it.longitude)) }
            }
        }
        client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
        // Keeps the flow open until the collector cancels, then stops the updates.
        awaitClose { client.removeLocationUpdates(callback) }
    }

    companion object {
        private const val INTERVAL_MILLIS = 5_000L
        /**
         * The request code the activity receives along with the outcome of the settings dialog.
         */
        private const val REQUEST_CHECK_SETTINGS = 0x1001

        /**
         * Shared by observe and checkLocationSettings, so both use the same priority and interval.
         */
        private val locationRequest: LocationRequest =
            LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MILLIS).build()

        /**
         * Calls listener when the device's location settings satisfy the updates; otherwise asks
         * the user to change them, where the system can.
         */
        fun checkLocationSettings(activity: Activity, listener: () -> Unit) {
            val request = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
            LocationServices.getSettingsClient(activity)
                .checkLocationSettings(request)
                .addOnSuccessListener { listener() }
                .addOnFailureListener { exception ->
                    if (exception is ResolvableApiException) {
                        // Failures the system cannot resolve are ignored, so listener is never
                        // called for them.
                        exception.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                    }
                }
        }
    }
}
