/*
 * Defines reusable Predicate checks on a Journey in two groups. One group covers the JRN document:
 * whether it is present, its plausibility state, and whether its listed number plates and
 * countries match the vehicle. The other covers the MRN document list and the plausibility states
 * of its T1T2 documents. Each check is a stateless top-level value, so callers can combine them
 * with and, or and negate.
 */
package ch.gartavik.dazit.activ.app.util

import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.LicensePlateValidator
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import java.util.function.Predicate

val isJRNJourney: Predicate<Journey> = Predicate { journey ->
    journey.jrnDocument?.jrn.isNullOrBlank().not()
}

val hasValidPlate: Predicate<Journey> = Predicate { journey ->
    LicensePlateValidator.validate(journey.vehicle.licensePlate)
}

val hasEmptyPlate = Predicate<Journey> { journey ->
    journey.vehicle.licensePlate.isBlank()
}

val hasValidCountry = Predicate<Journey> { journey ->
    journey.vehicle.country?.alpha2Code.isNullOrBlank().not()
}

val hasCorrectPlate: Predicate<Journey> = Predicate { journey ->
    val numberPlates = journey.jrnDocument?.numberPlates
    // A missing JRN document or an empty plate list leaves nothing to compare, so the check
    // passes; for example, a null jrnDocument gives true.
    if (numberPlates.isNullOrEmpty()) {
        true
    } else {
        // The plate must equal a listed plate exactly, with no case or spacing normalisation.
        numberPlates.map { it.journeyNumberPlate }.contains(journey.vehicle.licensePlate)
    }
}

val hasCorrectCountry: Predicate<Journey> = Predicate { journey ->
    val numberPlates = journey.jrnDocument?.numberPlates
    if (numberPlates.isNullOrEmpty()) {
        true
    } else {
        // A null vehicle country matches only if a listed country is itself null.
        numberPlates.map { it.journeyNumberPlateCountry }.contains(journey.vehicle.country?.alpha2Code)
    }
}

val hasInvalidPlate: Predicate<Journey> = Predicate { journey ->
    journey.jrnDocument?.plausibility == JourneyValidationState.INVALID_NUMBERPLATE
}

val hasInvalidCountry: Predicate<Journey> = Predicate { journey ->
    journey.jrnDocument?.plausibility == JourneyValidationState.INVALID_COUNTRY_CODE
}

/**
 * A journey without a JRN document counts as not valid.
 */
val hasValidJRN: Predicate<Journey> = Predicate { journey ->
    journey.jrnDocument?.isValid ?: false
}

val isMRNJourney: Predicate<Journey> = Predicate { journey ->
    journey.documents.isNotEmpty()
}

/**
 * all() on an empty list is true, so a journey with no documents passes, while any document that
 * is not a T1T2Document makes this false.
 */
val hasAllMRNValid: Predicate<Journey> = Predicate { journey ->
    journey.documents.all { (it as? T1T2Document)?.plausibility?.state == Plausibility.State.VALID }
}

/**
 * Documents that are not T1T2Document never count here.
 */
val hasSomeMRNPending: Predicate<Journey> = Predicate { journey ->
    journey.documents.any { (it as? T1T2Document)?.plausibility?.state == Plausibility.State.PENDING }
}

val hasSomeMRNError: Predicate<Journey> = Predicate { journey ->
    journey.documents.any { (it as? T1T2Document)?.plausibility?.state == Plausibility.State.INVALID}
}
