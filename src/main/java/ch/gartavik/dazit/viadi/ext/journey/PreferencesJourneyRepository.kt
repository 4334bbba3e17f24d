/*
 * Current journey held in one preference. set writes the journey with apply and pushes it to
 * written. observe merges those pushes with a listener-driven read of the key, so observers see
 * every journey that is set, including ones overwritten at once.
 */
package ch.gartavik.dazit.viadi.ext.journey

import android.content.SharedPreferences
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.merge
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

    // Neither reads nor writes suspend: apply() puts the journey in the preferences' memory at once
    // (the file is written in the background), so a read right after a write sees it and a caller's
    // read-modify-write on one thread is not interleaved with another's.
    override suspend fun get(): Journey = read()

    override suspend fun set(journey: Journey) {
        preferences.edit().putString(KEY, json.encodeToString(Journey.serializer(), journey)).apply()
        // With no observer the journey is dropped, since written replays nothing; a new observer
        // gets the stored value from the listener branch instead.
        written.emit(journey)
    }

    /**
     * Both branches usually report the same journey: set(J) yields J from written and J from the
     * listener, and distinctUntilChanged drops the second by Journey's equals.
     */
    override fun observe(): Flow<Journey> = merge(preferences.observeKey(KEY, ::read), written).distinctUntilChanged()

    private fun read(): Journey =
        preferences.getString(KEY, null)?.let { json.decodeFromString(Journey.serializer(), it) } ?: Journey()

    private companion object {
        const val KEY = "journey"
    }
}
