/*
 * One place geofences can be read from, tagged DISK or NETWORK for the refresh.
 */
package ch.gartavik.dazit.viadi.ext.geofence.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.geofence.Geofence
import kotlinx.serialization.json.Json

interface GeofenceDataSource {
    val dataSourceType: DataSourceType

    suspend fun getAll(context: Context, json: Json): List<Geofence>
}
