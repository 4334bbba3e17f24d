/*
 * Backs an activation screen. It mirrors the repository's current journey into journeyLiveData and
 * decides whether the user may cancel the trip, which is allowed once the activation is five
 * minutes old or when there is no activation. Before then, tryToCancelTrip starts a
 * once-per-second countdown on a Timer thread that posts the remaining time through cancelState,
 * until it can post FINISHED.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.GpsStatusLiveData
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyRepository

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ActivationViewModel(
    private val journeyRepository: JourneyRepository,
    private val customsOfficeInfoRepository: CustomsOfficeRepository,
    val gpsStatusLiveData: GpsStatusLiveData
) : ViewModel(), CoroutineScope by CoroutineScopes.main() {

    /**
     * Starts as NOT_STARED with empty timer text and enabled true; the countdown posts enabled
     * false until it finishes.
     */
    val cancelState = MutableLiveData<CancelState>()
    val journeyLiveData = MutableLiveData<Journey>()

    /**
     * Held so cancelTimer can stop the countdown; each startTimer call overwrites it with a new
     * task.
     */
    private var timerTask: TimerTask? = null

    data class CancelState(val state: State, val timer: String, val enabled: Boolean) {
        enum class State {
            NOT_STARED,
            TIMER_RUNNING,
            FINISHED
        }
    }

    init {
        launch {
            journeyRepository.observe().collect {
                journeyLiveData.postValue(it)
            }
        }
        cancelState.postValue(
            CancelState(
                CancelState.State.NOT_STARED,
                "",
                true
            )
        )
    }

    override fun onCleared() {
        // Cancelling the scope also ends the journey collection started in init; the countdown
        // stops with it.
        cancel() // Cancel the coroutine
        cancelTimer()
        super.onCleared()
    }

    fun getInfoForOffice(customsOffice: CustomsOffice?): CustomsOfficeInfo? {
        if (customsOffice == null) return null

        return customsOfficeInfoRepository.getInfoOfOffice(customsOffice.id)
    }

    /**
     * If can cancel the trip, return if successful
     * If not, start a timeout of 5 minutes
     */
    fun tryToCancelTrip(): Boolean {
        // postValue in init applies later on the main thread, so the value can still be null here,
        // and the call then refuses to cancel.
        return when (cancelState.value?.state) {
            CancelState.State.NOT_STARED -> {
                // A blocked request starts the countdown; once the task has posted TIMER_RUNNING,
                // further calls return false until it posts FINISHED.
                if (!canManuallyStopJourney(journeyLiveData.value)) {
                    startTimer()
                    return false
                }
                return true
            }
            CancelState.State.TIMER_RUNNING -> false
            CancelState.State.FINISHED -> true
            null -> false
        }
    }

    fun startTimer() {
        timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, hence postValue; the journey is re-read on every
                // tick, so a newer activation is picked up.
                if (canManuallyStopJourney(journeyLiveData.value)) {
                    cancelState.postValue(CancelState(CancelState.State.FINISHED, "", true))
                    // Resolves to the TimerTask's own cancel, stopping further ticks, not to the
                    // coroutine scope's cancel.
                    cancel()
                } else {
                    // Example: an activation 70 seconds ago gives 300 - 70 = 230 seconds left,
                    // shown as 03:50 since 230 / 60 = 3 and 230 % 60 = 50.
                    val activationTimeStamp =
                        journeyLiveData.value?.activation?.timestamp ?: Date()
                    // Seconds remaining of the 5 minute period after activation
                    val secondsLeft =
                        300 - (Date().time - activationTimeStamp.time) / 1000
                    cancelState.postValue(
                        CancelState(
                            CancelState.State.TIMER_RUNNING,
                            String.format("%1s:%2s", padded(secondsLeft / 60), padded(secondsLeft % 60)),
                            false
                        )
                    )
                }
            }
        }

        // Each call creates a new Timer whose thread runs the task immediately and then every 1000
        // ms.
        Timer().scheduleAtFixedRate(
            timerTask,
            0,
            1000
        )
    }

    fun cancelTimer() {
        timerTask?.cancel()
    }

    private fun padded(twoDigits: Long): String {
        // Left-pads with zeros to at least two characters, so 5 becomes "05".
        return twoDigits.toString().padStart(2, '0')
    }

    private fun canManuallyStopJourney(journey: Journey?): Boolean {
        val activation = journey?.activation
        // With no journey or no activation, stopping is allowed at once; otherwise the activation
        // must be at least 300000 ms old.
        return activation == null || Date().time - activation.timestamp.time >= 300000L
    }

    class Factory @Inject constructor(
        private val journeyRepository: JourneyRepository,
        private val customsOfficeInfoRepository: CustomsOfficeRepository,
        private val gpsStatusLiveData: GpsStatusLiveData
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is used only for the cast, which throws ClassCastException unless it is
         * ActivationViewModel or one of its supertypes.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return modelClass.cast(
                ActivationViewModel(
                    journeyRepository,
                    customsOfficeInfoRepository,
                    gpsStatusLiveData
                )
            )
        }
    }
}
