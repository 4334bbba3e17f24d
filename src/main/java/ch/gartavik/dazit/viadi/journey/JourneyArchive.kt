/*
 * Keeps the finished journeys, matched by id when adding or deleting, and streams the full list so
 * screens can follow it.
 */
package ch.gartavik.dazit.viadi.journey

import kotlinx.coroutines.flow.Flow

/**
 * The finished journeys.
 */
interface JourneyArchive {
    /**
     * Adds the journey, replacing an archived journey with the same id.
     */
    suspend fun add(journey: Journey)

    /**
     * Returns the archived journeys as one list; after a journey is ended the UI test expects
     * exactly one entry here.
     */
    suspend fun getAll(): List<Journey>

    /**
     * Removes the archived journeys with the ids of the given ones.
     */
    suspend fun delete(journeys: List<Journey>)

    /**
     * Emits the archived journeys, then the list after each change.
     */
    fun observe(): Flow<List<Journey>>
}
