/*
 * One suspending call per activation attempt. ActivationProcess stores the returned journey as it
 * is and reports the result together with its timings.
 */
package ch.gartavik.dazit.viadi.activation

import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.location.Location

/**
 * Activates a journey at a customs office: the result holds the journey in ACTIVATION_DONE with
 * its Activation (GO, STOP or ERROR).
 */
interface ActivationApi {
    suspend fun activateJourney(
        journey: Journey,
        location: Location,
        customsOffice: CustomsOffice,
        transitDirection: Area.TransitDirection,
    ): ActivationResult
}
