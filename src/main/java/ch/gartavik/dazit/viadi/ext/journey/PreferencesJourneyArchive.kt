/*
 * Journey archive held in one preference. Every change reads the whole list, applies the change
 * and commits the result synchronously, under a mutex on the IO dispatcher. Observers get a fresh
 * read after each write.
 */
package ch.gartavik.dazit.viadi.ext.journey

import android.content.SharedPreferences
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps the archived journeys as one JSON list in the given preferences.
 */
class PreferencesJourneyArchive(
    private val json: Json,
    private val preferences: SharedPreferences,
) : JourneyArchive {

    private val serializer = ListSerializer(Journey.serializer())

    // add and delete read, change and write the whole list, so they must not interleave
    private val mutex = Mutex()

    /**
     * Replaces any journey with the same id and moves it to the end, so [a1, b] plus a2 gives [b,
     * a2].
     */
    override suspend fun add(journey: Journey) = update { journeys ->
        journeys.filter { it.id != journey.id } + journey
    }

    override suspend fun getAll(): List<Journey> = withContext(Dispatchers.IO) { read() }

    override suspend fun delete(journeys: List<Journey>) {
        // Ids that are not archived are ignored; an empty list rewrites the list unchanged.
        val ids = journeys.map { it.id }.toSet()
        update { archived -> archived.filter { it.id !in ids } }
    }

    /**
     * Emits the current list at once, then again after each commit.
     */
    override fun observe(): Flow<List<Journey>> = preferences.observeKey(KEY, ::read)

    private suspend fun update(change: (List<Journey>) -> List<Journey>) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                preferences.edit().putString(KEY, json.encodeToString(serializer, change(read()))).commit()
            }
        }
    }

    /**
     * A missing key gives an empty list; a stored value that is not valid JSON throws.
     */
    private fun read(): List<Journey> =
        preferences.getString(KEY, null)?.let { json.decodeFromString(serializer, it) } ?: emptyList()

    private companion object {
        const val KEY = "journeys"
    }
}
