/*
 * Keeps the main screen's logic for the single current Journey held in JourneyRepository. It
 * clears the reference id, decides whether imports must restart, seeds a JRN import from a
 * deeplink, resumes plausibility checks and resets the journey. Every method reads the journey
 * with get(), builds a changed copy and writes it back with set(). The nested Factory passes in
 * the archive, repository and checker.
 */
package ch.gartavik.dazit.activ.app.feature.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journey.addOrUpdateDocument
import ch.gartavik.dazit.activ.domain.journey.canStart
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState

import java.util.Date

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel(
    private val journeyArchive: JourneyArchive,
    private val journeyRepository: JourneyRepository,
    private val plausibilityChecker: PlausibilityChecker
) : ViewModel(), CoroutineScope {

    /**
     * Every launch below runs in this scope, because coroutineContext delegates to it.
     */
    private val scope = CoroutineScopes.main()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Only journeyReferenceId becomes null. If a non-blank JRN is stored,
     * shouldRestartRunningJourneyImports then returns true.
     */
    suspend fun resetJourneyDeclarationId() {
        val journey = journeyRepository.get()
        val updatedJourney = journey.copy(journeyReferenceId = null)

        journeyRepository.set(updatedJourney)
    }

    /**
     * True when the JRN document's plausibility is PENDING, or when a non-blank JRN exists without
     * a reference id. With jrnDocument null, the first test is false and jrn.isNullOrBlank() is
     * true, so the result is false.
     */
    suspend fun shouldRestartRunningJourneyImports(): Boolean {
        val journey = journeyRepository.get()
        return (
                journey.jrnDocument?.plausibility == JourneyValidationState.PENDING ||
                    (!journey.jrnDocument?.jrn.isNullOrBlank() &&
                        journey.journeyReferenceId.isNullOrEmpty()
                )
            )
    }

    suspend fun importJourneyFromDeeplink(
        jrn: String,
        isOverride: Boolean = false
    ): Boolean {
        val journey = journeyRepository.get()

        // When the journey can start and no override is given, nothing is written and false is
        // returned.
        if (!journey.canStart || isOverride) {
            // An empty archive yields a null vehicle. Journeys without an activation timestamp
            // sort after those that have one.
            val journeys = journeyArchive.getAll()
            // Vehicle of the most recently activated archived journey
            val latestVehicle = journeys
                .sortedByDescending { it.activation?.timestamp }
                .map { it.vehicle }
                .firstOrNull()

            // The archived vehicle replaces the current one only when the current one is not
            // valid.
            val vehicle = if (latestVehicle != null && !journey.vehicle.isValid())
                latestVehicle
            else journey.vehicle

            // Other journey fields are kept. The JRN document is replaced by one created now, and
            // every existing document is dropped.
            journeyRepository.set(
                journey.copy(
                    vehicle = vehicle,
                    jrnDocument = JRNDocument(createdAt = Date(), jrn = jrn),
                    documents = setOf()
                )
            )
            DynatraceReporting.reportDeeplinkJRNEntryResult()
            return true
        }
        return false
    }

    /**
     * Each T1T2Document still flagged as running gets its own check job, using the vehicle read
     * here.
     */
    fun restartRunningPlausibilityChecks() = launch {
        val journey = journeyRepository.get()

        journey.documents
            .filterIsInstance<T1T2Document>()
            .filter { it.isPlausibilityCheckRunning }
            .forEach { document -> checkPlausibility(document, journey.vehicle) }
    }

    /**
     * Each emitted document is merged into a freshly read journey, so changes written by other
     * checks in between are kept.
     */
    private fun checkPlausibility(document: T1T2Document, vehicle: Vehicle) = launch {
        plausibilityChecker
            .checkPlausibility(document, vehicle)
            .collect { checkedDocument ->
                val journey = journeyRepository.get()

                journeyRepository.set(journey.addOrUpdateDocument(checkedDocument))
            }
    }

    fun resetJourneyForImport() = launch {
        journeyRepository.set(Journey())
    }

    class Factory @Inject constructor(
        private val journeyArchive: JourneyArchive,
        private val journeyRepository: JourneyRepository,
        private val plausibilityChecker: PlausibilityChecker
    ) : ViewModelProvider.Factory {

        /**
         * The ViewModel is always a MainViewModel. If it is not assignable to modelClass, cast
         * throws ClassCastException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(
                MainViewModel(
                    journeyArchive = journeyArchive,
                    journeyRepository = journeyRepository,
                    plausibilityChecker = plausibilityChecker
                )
            )
    }
}
