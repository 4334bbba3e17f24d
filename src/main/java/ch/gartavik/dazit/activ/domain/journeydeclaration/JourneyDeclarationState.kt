/*
 * Defines the four outcomes a journey declaration can have and turns their text names back into
 * enum values.
 */
package ch.gartavik.dazit.activ.domain.journeydeclaration

enum class JourneyDeclarationState {
    JOURNEY_DECLARATION_PENDING,
    JOURNEY_DECLARATION_SUCCESSFUL,
    JOURNEY_DECLARATION_FAILED,
    JOURNEY_DECLARATION_EXPIRED;

    companion object {
        /**
         * Matches only the exact constant name, case-sensitive. Any other text, such as "pending",
         * returns JOURNEY_DECLARATION_FAILED instead of throwing as valueOf would.
         */
        fun fromString(value: String): JourneyDeclarationState {
            return when (value) {
                "JOURNEY_DECLARATION_PENDING" -> JOURNEY_DECLARATION_PENDING
                "JOURNEY_DECLARATION_SUCCESSFUL" -> JOURNEY_DECLARATION_SUCCESSFUL
                "JOURNEY_DECLARATION_FAILED" -> JOURNEY_DECLARATION_FAILED
                "JOURNEY_DECLARATION_EXPIRED" -> JOURNEY_DECLARATION_EXPIRED
                // Unknown values are treated as a failed declaration
                else -> JOURNEY_DECLARATION_FAILED
            }
        }
    }
}
