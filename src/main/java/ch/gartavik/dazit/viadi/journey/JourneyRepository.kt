/*
 * Keeps exactly one current journey, read and replaced whole, with a flow for following its
 * changes.
 */
package ch.gartavik.dazit.viadi.journey

import kotlinx.coroutines.flow.Flow

/**
 * Holds the current journey.
 */
interface JourneyRepository {
    suspend fun get(): Journey

    suspend fun set(journey: Journey)

    /**
     * Emits the current journey, then each journey set afterwards.
     */
    fun observe(): Flow<Journey>
}
