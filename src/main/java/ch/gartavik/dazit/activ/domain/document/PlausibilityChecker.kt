/*
 * Callers collect the returned flow to follow one document's check. Each emission is the whole
 * document with its updated plausibility.
 */
package ch.gartavik.dazit.activ.domain.document

import ch.gartavik.dazit.viadi.journey.Vehicle
import kotlinx.coroutines.flow.Flow

/**
 * Checks a T1/T2 document against the vehicle; the flow emits the document with each state of
 * its plausibility until the check is final.
 */
interface PlausibilityChecker {
    suspend fun checkPlausibility(document: T1T2Document, vehicle: Vehicle): Flow<T1T2Document>
}
