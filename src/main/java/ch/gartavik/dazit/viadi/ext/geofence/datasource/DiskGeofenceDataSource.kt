/*
 * Keeps geofences as JSON in one file. getAll reads the refreshed copy or the shipped asset, and
 * store replaces the refreshed copy through a temporary file; both run on the IO dispatcher.
 */
package ch.gartavik.dazit.viadi.ext.geofence.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.ext.readStoredOrAsset
import ch.gartavik.dazit.viadi.ext.store
import ch.gartavik.dazit.viadi.geofence.Geofence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The geofences of the last refresh, else those the app ships in its assets.
 */
class DiskGeofenceDataSource : GeofenceDataSource {
    private val serializer = ListSerializer(Geofence.serializer())

    override val dataSourceType = DataSourceType.DISK

    /**
     * Malformed JSON throws here, which makes the repository move on to its next source.
     */
    override suspend fun getAll(context: Context, json: Json): List<Geofence> = withContext(Dispatchers.IO) {
        json.decodeFromString(serializer, context.readStoredOrAsset(FILE))
    }

    suspend fun store(context: Context, json: Json, geofences: List<Geofence>) = withContext(Dispatchers.IO) {
        context.store(FILE, json.encodeToString(serializer, geofences))
    }

    private companion object {
        /**
         * The same name is used for both the stored copy and the asset.
         */
        const val FILE = "geofences.json"
    }
}
