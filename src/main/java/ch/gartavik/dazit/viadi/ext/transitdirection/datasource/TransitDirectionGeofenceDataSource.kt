/*
 * A geofence source that is told on each call which file to read, tagged with its DataSourceType.
 */
package ch.gartavik.dazit.viadi.ext.transitdirection.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.geofence.Geofence
import kotlinx.serialization.json.Json

interface TransitDirectionGeofenceDataSource {
    val dataSourceType: DataSourceType

    suspend fun getAll(context: Context, file: String, json: Json): List<Geofence>
}
