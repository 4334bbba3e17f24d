package ch.gartavik.dazit.viadi.journeydeclaration

import kotlinx.serialization.Serializable

/**
 * A number plate a journey was declared for, as entered and normalized, with its country code.
 */
@Serializable
data class JourneyValidationPlates(
    val journeyNumberPlate: String,
    val journeyNumberPlateNormalized: String,
    val journeyNumberPlateCountry: String,
)
