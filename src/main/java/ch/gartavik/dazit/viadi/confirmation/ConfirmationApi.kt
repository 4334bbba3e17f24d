package ch.gartavik.dazit.viadi.confirmation

import ch.gartavik.dazit.viadi.journey.Journey

/**
 * Confirms to the backend that the journey's activation result reached the driver.
 */
interface ConfirmationApi {
    /**
     * Returns whether the backend accepted the confirmation.
     */
    suspend fun confirmJourney(journey: Journey): Boolean
}
