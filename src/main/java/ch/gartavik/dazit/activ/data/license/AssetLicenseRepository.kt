/*
 * Reads the whole asset as text on the IO dispatcher and decodes it as a JSON list of License;
 * malformed JSON throws.
 */
package ch.gartavik.dazit.activ.data.license

import android.content.Context
import ch.gartavik.dazit.activ.domain.license.License
import ch.gartavik.dazit.activ.domain.license.LicenseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The licences of the software the app ships with, read from the asset file [fileName].
 */
class AssetLicenseRepository(
    private val context: Context,
    private val json: Json,
    private val fileName: String = "licenses.json"
) : LicenseRepository {

    override suspend fun getAll(): List<License> = withContext(Dispatchers.IO) {
        // use closes the reader even when reading fails. A missing asset throws from open.
        val text = context.assets.open(fileName).bufferedReader().use { it.readText() }
        json.decodeFromString<List<License>>(text)
    }
}
