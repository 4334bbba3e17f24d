/*
 * Stores a copy of the journey whose vehicle keeps every field except the license plate, which is
 * replaced.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Journey

internal suspend fun updateLicensePlate(journey: Journey, licensePlate: String, model: CreateJourneyViewModel) {
    val updatedJourney = journey.copy(vehicle = journey.vehicle.copy(licensePlate = licensePlate))
    model.journeyRepository.set(updatedJourney)
}
