/*
 * Keeps customs offices as JSON in one file. getAll reads the refreshed copy or the shipped asset,
 * and store overwrites the refreshed copy; both run on the IO dispatcher because file access
 * blocks.
 */
package ch.gartavik.dazit.viadi.ext.customs.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.ext.readStoredOrAsset
import ch.gartavik.dazit.viadi.ext.store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The customs offices of the last refresh, else those the app ships in its assets.
 */
class DiskCustomsOfficeDataSource : CustomsOfficeDataSource {
    /**
     * Built once and reused for both decoding and encoding.
     */
    private val serializer = ListSerializer(CustomsOffice.serializer())

    override val dataSourceType = DataSourceType.DISK

    override suspend fun getAll(context: Context, json: Json): List<CustomsOffice> = withContext(Dispatchers.IO) {
        json.decodeFromString(serializer, context.readStoredOrAsset(FILE))
    }

    /**
     * The repository's refresh calls this; after that, getAll reads what was stored instead of the
     * asset.
     */
    suspend fun store(context: Context, json: Json, customsOffices: List<CustomsOffice>) = withContext(Dispatchers.IO) {
        context.store(FILE, json.encodeToString(serializer, customsOffices))
    }

    private companion object {
        const val FILE = "customs_offices.json"
    }
}
