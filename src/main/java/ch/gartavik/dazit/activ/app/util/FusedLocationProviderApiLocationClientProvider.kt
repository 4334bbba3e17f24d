/*
 * Builds LocationClient instances from a reassignable class, by default
 * FusedLocationProviderApiLocationClient, by calling its first listed constructor with the
 * context. That constructor must accept a single Context.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.Context
import ch.gartavik.dazit.viadi.ext.location.FusedLocationProviderApiLocationClient
import ch.gartavik.dazit.viadi.location.LocationClient
import kotlin.reflect.KClass

object FusedLocationProviderApiLocationClientProvider {

    var fusedLocationProviderApiLocationClientClass: KClass<out LocationClient> =
        FusedLocationProviderApiLocationClient::class

    fun create(context: Context): LocationClient =
        fusedLocationProviderApiLocationClientClass.constructors.first().call(context)
}
