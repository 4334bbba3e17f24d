package ch.gartavik.dazit.viadi.activation

/**
 * The journey has entered [area].
 */
data class AreaAccess(
    val area: Area,
)
