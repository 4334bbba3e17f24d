package ch.gartavik.dazit.viadi.geofence

import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.ext.geojson.Geometry
import kotlinx.serialization.Serializable

/**
 * An area around a customs office, for one transit direction.
 */
@Serializable
data class Geofence(
    val customsOfficeId: String? = null,
    val areaType: Area.Type,
    val transitDirection: Area.TransitDirection,
    val geometry: Geometry,
)
