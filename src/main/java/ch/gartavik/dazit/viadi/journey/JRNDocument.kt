/*
 * Wraps an imported journey reference number as a Document, so it can sit beside the journey's
 * other documents and answer the same validity check.
 */
package ch.gartavik.dazit.viadi.journey

import ch.gartavik.dazit.viadi.TimestampSerializer
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationPlates
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * An imported journey, identified by its journey reference number (JRN). plausibility is the last
 * validation answer (null until validated); numberPlates are the plates the journey was declared
 * for.
 */
@Serializable
data class JRNDocument(
    @Serializable(with = TimestampSerializer::class)
    val createdAt: Date,
    val jrn: String,
    val plausibility: JourneyValidationState? = null,
    val numberPlates: Set<JourneyValidationPlates> = emptySet(),
) : Document {
    /**
     * The JRN itself serves as the document id.
     */
    override fun getId(): String = jrn

    /**
     * Valid only when the validation answered ACCEPTED; null (never validated), PENDING, REJECTED
     * and every other state count as invalid.
     */
    override fun isValid(): Boolean = plausibility == JourneyValidationState.ACCEPTED
}
