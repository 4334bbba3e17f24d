/*
 * Store of shown ids: a read decodes the stored list into a set, and an addition merges new ids
 * into it and commits synchronously.
 */
package ch.gartavik.dazit.viadi.ext.notification

import android.content.SharedPreferences
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The ids of the notifications already shown to the user, as a JSON list in the given preferences.
 */
class ShownNotificationArchive(
    private val json: Json,
    private val preferences: SharedPreferences,
) {
    private val serializer = ListSerializer(String.serializer())

    fun getShownIds(): Set<String> =
        preferences.getString(KEY, null)?.let { json.decodeFromString(serializer, it).toSet() } ?: emptySet()

    @Synchronized
    fun addShownIds(ids: Collection<String>) {
        // Synchronized so that two callers cannot both read before writing and lose ids; with [a,
        // b] stored, adding [b, c] writes [a, b, c].
        preferences.edit().putString(KEY, json.encodeToString(serializer, (getShownIds() + ids).toList())).commit()
    }

    private companion object {
        const val KEY = "shown_notification_ids"
    }
}
