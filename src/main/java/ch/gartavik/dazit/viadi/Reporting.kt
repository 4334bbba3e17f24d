/*
 * Implemented by the app and called by the library, for example by ActivationProcess around
 * declarations, activations and manual stops.
 */
package ch.gartavik.dazit.viadi

import ch.gartavik.dazit.viadi.activation.ActivationResult
import ch.gartavik.dazit.viadi.activation.AreaAccess
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.location.Location

/**
 * Events the library reports to the app's analytics.
 */
interface Reporting {
    fun reportAreaAccess(journey: Journey, areaAccess: AreaAccess)

    /**
     * Called when a reload starts; the returned function is called with the outcome when it ends.
     */
    fun reportCustomsOfficesReload(): (Boolean) -> Unit

    /**
     * Follows the same start-and-finish pattern as reportCustomsOfficesReload.
     */
    fun reportGeofencesReload(): (Boolean) -> Unit

    /**
     * ActivationProcess passes SUCCESS or FAILURE and the call's duration in milliseconds.
     */
    fun reportJourneyDeclaration(declarationResult: String, declarationTime: Long)

    fun reportPlausibilityCheck(plausibilityResult: String, checkingTime: Long)

    fun reportTrackingTimeout(journey: Journey)

    /**
     * ActivationProcess passes milliseconds since three points: the process start, the last
     * tracking-area entry, and the moment the activation request was sent.
     */
    fun reportActivation(
        activationResult: ActivationResult,
        journeyTime: Long,
        trackingTime: Long,
        activationTime: Long
    )

    fun reportManualJourneyStop()

    fun reportGeoLocation(geolocation: Location)
}
