/*
 * Holds a document's plausibility state together with the time it was checked; DateSerializer
 * handles the timestamp. Both fields have defaults, so the empty constructor stamps the
 * construction time.
 */
package ch.gartavik.dazit.activ.domain.document

import ch.gartavik.dazit.activ.domain.DateSerializer
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * The result of a document's plausibility check and the time the backend checked it. A new
 * document starts as PENDING.
 */
@Serializable
data class Plausibility(
    @Serializable(with = DateSerializer::class)
    val timestamp: Date = Date(),
    val state: State = State.PENDING,
) {
    enum class State {
        PENDING,
        VALID,
        INVALID,
        IE114_STARTED;

        /**
         * Matching uses the exact, case-sensitive constant names, so renaming a constant changes
         * which backend codes it accepts.
         */
        companion object {
            /**
             * Reads the backend's plausibility code; a missing or unknown code counts as INVALID.
             */
            fun fromString(value: String?): State = values().firstOrNull { it.name == value } ?: INVALID
        }
    }
}
