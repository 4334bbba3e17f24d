/*
 * Supplies a list of geofences in one suspending call; unlike GeofenceRepository it offers no
 * network refresh.
 */
package ch.gartavik.dazit.viadi.transitdirection

import ch.gartavik.dazit.viadi.geofence.Geofence

interface TransitDirectionGeofenceRepository {
    suspend fun getAll(): List<Geofence>
}
