/*
 * Carries the declaration answer: whether it was valid, plus backend ids that may each be null.
 */
package ch.gartavik.dazit.viadi.journeydeclaration

data class JourneyDeclarationResult(
    val isValid: Boolean,
    val journeyDeclarationId: String?,
    val journeyReferenceId: String?,
)
