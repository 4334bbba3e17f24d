/*
 * Country list with fallback: the sources are tried in list order and the first that returns wins;
 * when all of them fail, the last failure is thrown.
 */
package ch.gartavik.dazit.viadi.ext.country

import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.country.CountryRepository
import ch.gartavik.dazit.viadi.ext.country.datasource.CountryDataSource
import ch.gartavik.dazit.viadi.ext.firstSuccessful

/**
 * Reads from the data sources in the order given; the first that answers wins.
 */
class MultipleDataSourcesCountryRepository(
    private val dataSources: List<CountryDataSource>,
) : CountryRepository {
    override suspend fun getAll(): List<Country> = dataSources.firstSuccessful { it.getAll() }
}
