package ch.gartavik.dazit.viadi.ext.journey

import android.content.SharedPreferences
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Keeps the current journey as JSON in the given preferences; without one stored, it is a new
 * Journey().
 */
class PreferencesJourneyRepository(
    private val json: Json,
    private val preferences: SharedPreferences,
) : JourneyRepository {

    // Each journey set here, in order: a change listener reads only the latest value, so a state
    // followed at once by the next (ARCHIVED, then the new journey) would reach no observer.
    private val written = MutableSharedFlow<Journey>(extraBufferCapacity = 64)

    override suspend fun get(): Journey = withContext(Dispatchers.IO) { read() }

    override suspend fun set(journey: Journey) {
        withContext(Dispatchers.IO) {
            preferences.edit().putString(KEY, json.encodeToString(Journey.serializer(), journey)).commit()
        }
        written.emit(journey)
    }

    override fun observe(): Flow<Journey> = merge(preferences.observeKey(KEY, ::read), written).distinctUntilChanged()

    private fun read(): Journey =
        preferences.getString(KEY, null)?.let { json.decodeFromString(Journey.serializer(), it) } ?: Journey()

    private companion object {
        const val KEY = "journey"
    }
}
