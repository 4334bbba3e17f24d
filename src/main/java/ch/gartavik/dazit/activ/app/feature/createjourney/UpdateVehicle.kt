/*
 * Stores a copy of the journey with its whole vehicle swapped for the given one.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle

internal suspend fun updateVehicle(journey: Journey, vehicle: Vehicle, model: CreateJourneyViewModel) {
    val updatedJourney = journey.copy(vehicle = vehicle)
    model.journeyRepository.set(updatedJourney)
}
