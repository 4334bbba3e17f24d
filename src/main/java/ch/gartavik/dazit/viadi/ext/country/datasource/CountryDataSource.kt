/*
 * One place countries can be read from, tagged as a disk or network source.
 */
package ch.gartavik.dazit.viadi.ext.country.datasource

import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.country.Country

interface CountryDataSource {
    val dataSourceType: DataSourceType

    suspend fun getAll(): List<Country>
}
