/*
 * Models a serializable document identified by its MRN, with a plausibility result that defaults
 * to a fresh Plausibility. The two derived flags read only that state, while isValid delegates the
 * MRN check to MrnValidator.
 */
package ch.gartavik.dazit.activ.domain.document

import ch.gartavik.dazit.activ.domain.DateSerializer
import ch.gartavik.dazit.viadi.journey.Document
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ch.ezv.dazit.activ.domain.document.T1T2Document")
data class T1T2Document(
    @Serializable(with = DateSerializer::class)
    val creationTimestamp: Date,
    val mrn: String,
    val plausibility: Plausibility = Plausibility(),
) : Document {
    val isPlausible get() = plausibility.state == Plausibility.State.VALID
    /**
     * PENDING and IE114_STARTED both count as running, and neither counts as plausible.
     */
    val isPlausibilityCheckRunning get() =
        plausibility.state == Plausibility.State.PENDING || plausibility.state == Plausibility.State.IE114_STARTED

    override fun getId(): String = mrn

    override fun isValid(): Boolean = MrnValidator.validate(mrn)
}
