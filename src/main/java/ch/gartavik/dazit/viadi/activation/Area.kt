/*
 * Describes an entered area by kind, tracking or activation, with the object it came from and,
 * when known, its transit direction.
 */
package ch.gartavik.dazit.viadi.activation

/**
 * An area the journey can enter; source is the object the area was built from (e.g. a Geofence).
 */
data class Area(
    val type: Type,
    val source: Any,
    val transitDirection: TransitDirection? = null,
) {
    enum class Type {
        TRACKING,
        ACTIVATION
    }

    enum class TransitDirection {
        IN,
        OUT
    }
}
