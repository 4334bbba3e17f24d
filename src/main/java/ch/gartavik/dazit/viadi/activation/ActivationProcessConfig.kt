package ch.gartavik.dazit.viadi.activation

import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi

/**
 * What an ActivationProcess runs: its steps, the evaluators that report area accesses while
 * tracking, and whether the activation window is enforced: once the journey approaches the border
 * (tracking area), it must reach an activation area within activationWindowMillis, otherwise the
 * approach expires and is reported.
 */
data class ActivationProcessConfig(
    val journeySteps: List<JourneyStep>,
    val evaluators: List<Evaluator>,
    val checkActivationWindow: Boolean,
    val journeyDeclarationApi: JourneyDeclarationApi,
    val environment: String,
    val activationWindowMillis: Long = 30 * 60 * 1000L,
)
