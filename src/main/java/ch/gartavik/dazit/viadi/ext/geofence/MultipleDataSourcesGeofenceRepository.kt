/*
 * Geofence list with fallback and refresh. Reads try the sources in list order and the first
 * answer wins. A refresh loads from the first NETWORK source and writes the result into every
 * DiskGeofenceDataSource, whose stored copy later reads return.
 */
package ch.gartavik.dazit.viadi.ext.geofence

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.ext.firstSuccessful
import ch.gartavik.dazit.viadi.ext.geofence.datasource.DiskGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.geofence.datasource.GeofenceDataSource
import ch.gartavik.dazit.viadi.ext.refresh
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * Reads from the data sources in the order given; the first that answers wins. A refresh loads
 * the network source into the disk source.
 */
class MultipleDataSourcesGeofenceRepository(
    private val dataSources: List<GeofenceDataSource>,
    private val context: Context,
    private val json: Json,
    private val reporting: Reporting,
) : GeofenceRepository {

    /**
     * When every source fails, the last failure is thrown.
     */
    override suspend fun getAll(): List<Geofence> = dataSources.firstSuccessful { it.getAll(context, json) }

    /**
     * The flow is cold, so each collection refreshes again; a missing network source makes load
     * throw, which ends the refresh in Error(null).
     */
    override fun refreshData(): Flow<RequestStatus<List<Geofence>>> = refresh(
        reporting::reportGeofencesReload,
        load = { dataSources.first { it.dataSourceType == DataSourceType.NETWORK }.getAll(context, json) },
        store = { geofences ->
            dataSources.filterIsInstance<DiskGeofenceDataSource>().forEach { it.store(context, json, geofences) }
        },
    )
}
