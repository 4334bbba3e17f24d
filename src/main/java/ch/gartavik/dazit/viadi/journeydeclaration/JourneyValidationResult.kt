/*
 * Carries the JRN check's answer: its state, the declaration id if any, and the declared plates.
 */
package ch.gartavik.dazit.viadi.journeydeclaration

data class JourneyValidationResult(
    val journeyDeclarationId: String?,
    val validationResult: JourneyValidationState,
    val numberPlates: Set<JourneyValidationPlates>,
)
