package ch.gartavik.dazit.viadi.activation

import ch.gartavik.dazit.viadi.location.Location

/**
 * The journey has entered [area], at [location].
 */
data class AreaAccess(
    val area: Area,
    val location: Location,
)
