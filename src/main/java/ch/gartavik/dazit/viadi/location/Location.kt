/*
 * A position as latitude and longitude, serializable so it can be stored inside an Activation.
 */
package ch.gartavik.dazit.viadi.location

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val latitude: Double,
    val longitude: Double,
)
