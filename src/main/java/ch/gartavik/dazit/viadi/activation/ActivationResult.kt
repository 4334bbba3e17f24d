package ch.gartavik.dazit.viadi.activation

import ch.gartavik.dazit.viadi.journey.Journey

/**
 * The journey after its activation, and how many requests the activation took.
 */
data class ActivationResult(
    val activatedJourney: Journey,
    val numberOfRequests: Int,
)
