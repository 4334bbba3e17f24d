/*
 * Coordinates a journey on its own IO scope, and the journey repository is the only state the
 * steps share. Each step reads the current journey, writes its new state at once, and later steps
 * read it back instead of receiving copies. start launches one coroutine that may declare and then
 * tracks. Tracking handles area accesses one at a time, so an activation holds back all further
 * accesses until it and its confirmation return. A separate timer coroutine undoes an approach
 * that never reaches an activation area. stop cancels both coroutines and waits for them before it
 * settles the stored journey.
 */
package ch.gartavik.dazit.viadi.activation

import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Journey.State
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationResult
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Runs a journey through its steps, writing each state to the journey repository:
 * - JOURNEY_DECLARATION: JOURNEY_DECLARATION_STARTED, then STARTED with the declaration's ids, or
 *   JOURNEY_DECLARATION_DONE_ERROR (the process ends there). Without this step a journey that has
 *   not started goes straight to STARTED.
 * - TRACKING: the evaluators' area accesses; a tracking area makes the journey APPROACHING_BORDER,
 *   an activation area starts the activation.
 * - ACTIVATION: ACTIVATION_STARTED, then the activation API's ACTIVATION_DONE with the Activation
 *   for the geofence's customs office. A GO that has not ended the journey keeps tracking.
 * - CONFIRMATION: the activation result is confirmed to the backend.
 * stop() ends the process: a journey with an activation is archived and a new journey set, any
 * other journey goes back to NOT_STARTED with its data kept for editing.
 */
class ActivationProcess(
    private var config: ActivationProcessConfig,
    private val journeyRepository: JourneyRepository,
    private val journeyArchive: JourneyArchive,
    private val customsOfficeRepository: CustomsOfficeRepository,
    private val activationApi: ActivationApi,
    private val confirmationApi: ConfirmationApi,
    private val reporting: Reporting,
) {
    /**
     * SupervisorJob keeps a failing child, such as the activation timer, from cancelling the scope
     * and the process along with it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var process: Job? = null
    private var activationWindow: Job? = null

    fun updateJourneyStepList(journeySteps: List<JourneyStep>) {
        // Steps are read from config at each check, so a running process sees the new list at its
        // next area access.
        config = config.copy(journeySteps = journeySteps)
    }

    fun start(): Job {
        // The previous process is cancelled but not awaited.
        process?.cancel()
        return scope.launch {
            log(StartActivationMessage)
            Timber.d("Environment: %s, steps: %s", config.environment, config.journeySteps)
            // Taken before declaring, so the journey time reported later includes the declaration.
            val startedAt = Date()
            var journey = journeyRepository.get()
            // Both declaration states are included, so a declaration that failed or never finished
            // is tried again on the next start.
            if (journey.state in DECLARABLE_STATES) {
                journey = if (JourneyStep.JOURNEY_DECLARATION in config.journeySteps) {
                    declare(journey)
                } else {
                    // An imported journey (JRN) is declared already; its JRN is its reference.
                    journey.copy(
                        state = State.STARTED,
                        journeyReferenceId = journey.journeyReferenceId ?: journey.jrnDocument?.jrn,
                        passarReferenceId = journey.passarReferenceId ?: journey.jrnDocument?.jrn,
                    ).also { journeyRepository.set(it) }
                }
            }
            // JOURNEY_DECLARATION_DONE_ERROR matches neither condition, so after a failed
            // declaration the process ends without tracking.
            if (JourneyStep.TRACKING in config.journeySteps && (journey.state in TRACKED_STATES || journey.keepsTracking())) {
                track(startedAt)
            }
        }.also { process = it }
    }

    fun stop() {
        log(StopActivationMessage)
        // Cleared at once, while the cancelling and the state change run later on the scope.
        val running = process
        process = null
        scope.launch {
            // Joined before the journey is read, so the process can't write a state after the one
            // chosen below.
            running?.cancelAndJoin()
            // Joined as well, so the timer can't restore a state afterwards.
            activationWindow?.cancelAndJoin()
            val journey = journeyRepository.get()
            when {
                journey.state == State.NOT_STARTED || journey.state == State.ARCHIVED ->
                    log(InvalidJourneyStateMessage)
                // The archived copy is stored before a fresh Journey() replaces it.
                journey.activation != null -> {
                    reporting.reportManualJourneyStop()
                    val archived = journey.copy(state = State.ARCHIVED)
                    journeyArchive.add(archived)
                    journeyRepository.set(archived)
                    journeyRepository.set(Journey())
                }
                else -> journeyRepository.set(journey.copy(state = State.NOT_STARTED))
            }
        }
    }

    /**
     * Emits PENDING, then the backend's answer for the journey's JRN (UNKNOWN when it can't be
     * had); a journey without a JRN document has nothing to validate and emits nothing.
     */
    fun validateJourney(): Flow<JourneyValidationResult> = flow {
        val journey = journeyRepository.get()
        if (journey.jrnDocument == null) return@flow
        emit(
            JourneyValidationResult(
                null,
                JourneyValidationState.PENDING,
                journey.jrnDocument?.numberPlates ?: emptySet(),
            )
        )
        // Any exception from the API turns into an UNKNOWN result with no number plates.
        val result = try {
            config.journeyDeclarationApi.validateJourney(journey)
        } catch (e: Exception) {
            Timber.w(e, "Journey validation failed")
            JourneyValidationResult(null, JourneyValidationState.UNKNOWN, emptySet())
        }
        emit(result)
    }

    private suspend fun declare(notDeclared: Journey): Journey {
        val journey = notDeclared.copy(state = State.JOURNEY_DECLARATION_STARTED)
        // Stored before the network call. If the call never completes, the journey stays in
        // JOURNEY_DECLARATION_STARTED, which start declares again.
        journeyRepository.set(journey)
        log(StartJourneyDeclarationMessage)
        val declarationStart = Date()
        val result = config.journeyDeclarationApi.startJourneyDeclaration(journey)
        // The duration is in milliseconds: a call started at 1 000 and answered at 3 500 is
        // reported as 2 500.
        reporting.reportJourneyDeclaration(
            if (result.isValid) "SUCCESS" else "FAILURE",
            Date().time - declarationStart.time,
        )
        val declared = if (result.isValid) {
            journey.copy(
                state = State.STARTED,
                journeyReferenceId = result.journeyDeclarationId,
                // A declaration that succeeded at once carries no passar reference yet ("").
                passarReferenceId = result.journeyReferenceId?.ifEmpty { null },
            )
        } else {
            journey.copy(state = State.JOURNEY_DECLARATION_DONE_ERROR)
        }
        journeyRepository.set(declared)
        return declared
    }

    private suspend fun track(startedAt: Date) {
        log(ObserveTrackingAreasMessage)
        // Reset on every tracking-area entry, so the reported tracking time counts from the latest
        // approach.
        var trackingStart = Date()
        // All evaluators are collected at once, but transformWhile handles one access at a time,
        // in arrival order.
        config.evaluators.map { it.observe() }.merge()
            .transformWhile { access ->
                val journey = journeyRepository.get()
                var keepTracking = true
                // Repeated accesses at the office and direction of the current activation are
                // ignored, but they are still emitted.
                if (!access.isOfActivation(journey)) when (access.area.type) {
                    // Only from STARTED or ACTIVATION_DONE. Entering another tracking area while
                    // approaching neither changes the state nor restarts the timer.
                    Area.Type.TRACKING -> if (journey.state == State.STARTED || journey.state == State.ACTIVATION_DONE) {
                        val approaching = journey.copy(
                            state = State.APPROACHING_BORDER,
                            transitDirection = access.area.transitDirection,
                        )
                        journeyRepository.set(approaching)
                        reporting.reportAreaAccess(approaching, access)
                        trackingStart = Date()
                        // Passes the state from before the approach, which the timer restores when
                        // it expires.
                        startActivationWindow(journey.state)
                    }
                    // An activation area counts even when no tracking area was entered first.
                    // Without the ACTIVATION step it is ignored.
                    Area.Type.ACTIVATION -> if (JourneyStep.ACTIVATION in config.journeySteps) {
                        // Cancelled first, so the timer can't revert the state while the
                        // activation runs.
                        activationWindow?.cancel()
                        reporting.reportAreaAccess(journey, access)
                        val activated = activate(journey, access, startedAt, trackingStart)
                        if (JourneyStep.CONFIRMATION in config.journeySteps) confirm(activated)
                        // False ends the flow after this access; track then returns and the
                        // process job completes.
                        keepTracking = activated.keepsTracking()
                    }
                }
                emit(access)
                keepTracking
            }
            .collect()
    }

    private suspend fun activate(journey: Journey, access: AreaAccess, startedAt: Date, trackingStart: Date): Journey {
        val geofence = access.area.source as? Geofence
        val officeId = geofence?.customsOfficeId.orEmpty()
        // An office the repository doesn't know is still used, built from its id alone.
        val customsOffice = customsOfficeRepository.getById(officeId) ?: CustomsOffice(officeId, officeId)
        // A direction missing on the area defaults to IN.
        val direction = access.area.transitDirection ?: Area.TransitDirection.IN
        // ACTIVATION_STARTED is a tracked state, so a process started again during the call
        // resumes tracking.
        journeyRepository.set(journey.copy(state = State.ACTIVATION_STARTED, transitDirection = direction))
        val activationStart = Date()
        // An exception here leaves the journey in ACTIVATION_STARTED and ends the process.
        val result = activationApi.activateJourney(journey, access.location, customsOffice, direction)
        val now = Date().time
        // Example: the process started at 0, the tracking area was entered at 600 000, and the
        // activation was sent at 610 000 and answered at 612 000. This reports 612 000, 12 000 and
        // 2 000 ms.
        reporting.reportActivation(
            result,
            now - startedAt.time,
            now - trackingStart.time,
            now - activationStart.time,
        )
        // The API's journey replaces the stored one as it is, carrying the Activation.
        journeyRepository.set(result.activatedJourney)
        return result.activatedJourney
    }

    private suspend fun confirm(journey: Journey) {
        // A rejected or failed confirmation is only logged. The journey's state and tracking don't
        // depend on it.
        try {
            if (!confirmationApi.confirmJourney(journey)) Timber.w("Confirmation was not accepted")
        } catch (e: Exception) {
            Timber.w(e, "Confirmation failed")
        }
    }

    /**
     * Once the journey approaches the border it must reach an activation area within the window;
     * otherwise it returns to the state it had before.
     */
    private fun startActivationWindow(stateBefore: State) {
        activationWindow?.cancel()
        // With the check disabled, the journey stays APPROACHING_BORDER until it reaches an
        // activation area or stop is called.
        if (!config.checkActivationWindow) return
        activationWindow = scope.launch {
            delay(config.activationWindowMillis)
            val journey = journeyRepository.get()
            // Checked again after the delay, since an activation or stop may have moved the
            // journey on.
            if (journey.state == State.APPROACHING_BORDER) {
                log(ActivationAreaExpiredMessage)
                reporting.reportTrackingTimeout(journey)
                journeyRepository.set(journey.copy(state = stateBefore))
            }
        }
    }

    // A GO that has not ended the journey leaves it to be activated at the next border.
    private fun Journey.keepsTracking(): Boolean =
        state == State.ACTIVATION_DONE && activation?.result == Activation.Result.GO && activation.hasJourneyEnded.not()

    // An area of the office and direction the journey was activated at doesn't start it again.
    private fun AreaAccess.isOfActivation(journey: Journey): Boolean {
        // Without an activation, every area counts.
        val activation = journey.activation ?: return false
        return (area.source as? Geofence)?.customsOfficeId == activation.customsOffice.id &&
            area.transitDirection == journey.transitDirection
    }

    private fun log(message: () -> Any) = Timber.d(message().toString())

    private companion object {
        // States from which start either declares the journey or, when declaration is not a step,
        // marks it started.
        val DECLARABLE_STATES = setOf(
            State.NOT_STARTED,
            State.JOURNEY_DECLARATION_STARTED,
            State.JOURNEY_DECLARATION_DONE_ERROR,
        )
        // ACTIVATION_DONE is not in this set; keepsTracking decides for it.
        val TRACKED_STATES = setOf(
            State.STARTED,
            State.APPROACHING_BORDER,
            State.ACTIVATION_STARTED,
        )
    }
}
