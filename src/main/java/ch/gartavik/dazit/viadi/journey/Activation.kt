/*
 * Records a journey's activation at a customs office: when and where it happened, which office,
 * the GO, STOP or ERROR result and whether the journey ended there. The timestamp is written
 * through TimestampSerializer when serialized.
 */
package ch.gartavik.dazit.viadi.journey

import ch.gartavik.dazit.viadi.TimestampSerializer
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.location.Location
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * The outcome of a journey's activation at a customs office.
 */
@Serializable
data class Activation(
    @Serializable(with = TimestampSerializer::class)
    val timestamp: Date,
    val location: Location,
    val customsOffice: CustomsOffice,
    val result: Result,
    val hasJourneyEnded: Boolean,
    val journeyActivationId: String? = null,
) {
    enum class Result {
        GO,
        STOP,
        ERROR
    }
}
