/*
 * Backend calls for a journey: startJourneyDeclaration declares its documents and validateJourney
 * checks its JRN, each a suspending call returning a result object.
 */
package ch.gartavik.dazit.viadi.journeydeclaration

import ch.gartavik.dazit.viadi.journey.Journey

interface JourneyDeclarationApi {
    /**
     * Declares the journey's T1/T2 documents for its vehicle.
     */
    suspend fun startJourneyDeclaration(journey: Journey): JourneyDeclarationResult

    /**
     * Checks the journey's JRN against its vehicle.
     */
    suspend fun validateJourney(journey: Journey): JourneyValidationResult
}
