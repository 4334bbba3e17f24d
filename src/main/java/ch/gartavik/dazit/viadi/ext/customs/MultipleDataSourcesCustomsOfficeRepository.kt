/*
 * Customs office list with fallback and refresh. Reads try the sources in list order. A refresh
 * always loads from the network source and writes the result into every disk source, so later disk
 * reads return it. Office info comes only from the list given at construction.
 */
package ch.gartavik.dazit.viadi.ext.customs

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.customs.datasource.CustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.customs.datasource.DiskCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.firstSuccessful
import ch.gartavik.dazit.viadi.ext.refresh
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

/**
 * Reads from the data sources in the order given; the first that answers wins. A refresh loads
 * the network source into the disk source.
 */
class MultipleDataSourcesCustomsOfficeRepository(
    private val dataSources: List<CustomsOfficeDataSource>,
    private val context: Context,
    private val json: Json,
    private val reporting: Reporting,
    private val officeInfos: List<CustomsOfficeInfo>,
) : CustomsOfficeRepository {

    override suspend fun getAll(): List<CustomsOffice> = dataSources.firstSuccessful { it.getAll(context, json) }

    /**
     * Loads the whole list through getAll on each call; an id that is not found gives null.
     */
    override suspend fun getById(id: String): CustomsOffice? = getAll().firstOrNull { it.id == id }

    override fun getInfoOfOffice(id: String): CustomsOfficeInfo? = officeInfos.firstOrNull { it.id == id }

    /**
     * When no source is NETWORK, first throws inside load and the refresh ends in Error(null).
     * When there is no disk source, the data is loaded but not stored and the result is still
     * Success.
     */
    override fun refreshData(): Flow<RequestStatus<List<CustomsOffice>>> = refresh(
        reporting::reportCustomsOfficesReload,
        load = { dataSources.first { it.dataSourceType == DataSourceType.NETWORK }.getAll(context, json) },
        store = { offices ->
            dataSources.filterIsInstance<DiskCustomsOfficeDataSource>().forEach { it.store(context, json, offices) }
        },
    )
}
