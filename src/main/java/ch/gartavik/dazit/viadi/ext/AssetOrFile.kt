/*
 * Disk storage shared by the disk data sources. A read prefers the copy a refresh wrote under
 * filesDir over the asset shipped with the same name. A write goes to a temporary file that is
 * then renamed into place.
 */
package ch.gartavik.dazit.viadi.ext

import android.content.Context
import java.io.File

/**
 * The disk data of a data source: the copy stored by the last refresh in the app's files, else
 * the file the app ships in its assets.
 */
internal fun Context.readStoredOrAsset(fileName: String): String {
    val stored = File(filesDir, fileName)
    return if (stored.exists()) stored.readText() else assets.open(fileName).bufferedReader().use { it.readText() }
}

internal fun Context.store(fileName: String, text: String) {
    // written aside and renamed, so a reader never sees half a file
    val temporary = File(filesDir, "$fileName.tmp")
    temporary.writeText(text)
    temporary.renameTo(File(filesDir, fileName))
}
