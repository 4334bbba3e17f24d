/*
 * Reads countries from local JSON: the copy stored under fileName in filesDir if it exists,
 * otherwise the shipped asset.
 */
package ch.gartavik.dazit.viadi.ext.country.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.ext.readStoredOrAsset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The countries the app ships in its assets under fileName.
 */
class DiskCountryDataSource(
    private val context: Context,
    private val fileName: String,
    private val json: Json,
) : CountryDataSource {

    override val dataSourceType = DataSourceType.DISK

    /**
     * Runs on the IO dispatcher because reading the file blocks; malformed JSON throws, which lets
     * the repository fall back to its next source.
     */
    override suspend fun getAll(): List<Country> = withContext(Dispatchers.IO) {
        json.decodeFromString(ListSerializer(Country.serializer()), context.readStoredOrAsset(fileName))
    }
}
