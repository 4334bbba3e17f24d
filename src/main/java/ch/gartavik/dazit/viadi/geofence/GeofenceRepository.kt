/*
 * Supplies geofences: getAll returns the stored list, and refreshData fetches and stores them
 * while reporting progress as a flow.
 */
package ch.gartavik.dazit.viadi.geofence

import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.Flow

interface GeofenceRepository {
    suspend fun getAll(): List<Geofence>

    /**
     * Loads the geofences from the network and stores them on disk: Loading, then Success or Error.
     */
    fun refreshData(): Flow<RequestStatus<List<Geofence>>>
}
