/*
 * Lists the answers a JRN check can give; only ACCEPTED makes a JRNDocument valid.
 */
package ch.gartavik.dazit.viadi.journeydeclaration

enum class JourneyValidationState {
    ACCEPTED,
    REJECTED,
    INVALID_NUMBERPLATE,
    INVALID_COUNTRY_CODE,
    UNKNOWN,
    PENDING
}
