/*
 * Serves transit-direction geofences by picking the disk data source from the injected list and
 * reading a fixed JSON file name with the shared Json instance.
 */
package ch.gartavik.dazit.viadi.ext.transitdirection

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.ext.transitdirection.datasource.TransitDirectionGeofenceDataSource
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.transitdirection.TransitDirectionGeofenceRepository
import kotlinx.serialization.json.Json

class TransitDirectionRepositoryImpl(
    private val dataSources: List<TransitDirectionGeofenceDataSource>,
    private val context: Context,
    private val json: Json
) : TransitDirectionGeofenceRepository {
    private val file = "transit_direction_validation.json"

    override suspend fun getAll(): List<Geofence> {
        // first throws NoSuchElementException when no source has DataSourceType.DISK. If several
        // do, the earliest in the list is used.
        val dataSource = dataSources.first { it.dataSourceType == DataSourceType.DISK }
        return dataSource.getAll(context, file, json)
    }

}
