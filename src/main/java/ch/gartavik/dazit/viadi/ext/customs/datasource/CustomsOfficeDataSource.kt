/*
 * One place customs offices can be read from, tagged DISK or NETWORK so that a refresh can pick
 * its load source.
 */
package ch.gartavik.dazit.viadi.ext.customs.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import kotlinx.serialization.json.Json

interface CustomsOfficeDataSource {
    val dataSourceType: DataSourceType

    suspend fun getAll(context: Context, json: Json): List<CustomsOffice>
}
