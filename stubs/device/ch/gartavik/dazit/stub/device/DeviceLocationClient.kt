// Stand-in for the device's GPS, which isn't here: a LocationClient whose positions a test feeds
// (a scripted drive). Installed in place of the fused
// location provider through FusedLocationProviderApiLocationClientProvider. Not part of the app.
package ch.gartavik.dazit.stub.device

import android.content.Context
import ch.gartavik.dazit.activ.app.util.FusedLocationProviderApiLocationClientProvider
import ch.gartavik.dazit.viadi.location.Location
import ch.gartavik.dazit.viadi.location.LocationClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class DeviceLocationClient(@Suppress("UNUSED_PARAMETER") context: Context) : LocationClient {

    override fun observe(): Flow<Location> = positions

    companion object {
        private val positions = MutableSharedFlow<Location>(extraBufferCapacity = 64)

        /** Makes the app's start use this client instead of the fused location provider. */
        fun install() {
            FusedLocationProviderApiLocationClientProvider.fusedLocationProviderApiLocationClientClass =
                DeviceLocationClient::class
        }

        /** Waits until the app observes the position, then reports each point of the route in turn. */
        suspend fun drive(route: List<Location>, intervalMillis: Long = 200) {
            positions.subscriptionCount.first { it > 0 }
            route.forEach {
                positions.emit(it)
                delay(intervalMillis)
            }
        }
    }
}
