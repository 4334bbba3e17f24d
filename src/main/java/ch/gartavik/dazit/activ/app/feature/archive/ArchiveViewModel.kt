/*
 * Holds the archive screen's state, streaming archived journeys into journeysLiveData and tracking
 * delete mode through viewState. Collection starts in init and runs until onCleared cancels the
 * scope. Deleting journeys leaves delete mode once the archive call returns.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyArchive

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ArchiveViewModel(
	private val journeyArchive: JourneyArchive
) : ViewModel(), CoroutineScope by CoroutineScopes.main() {

	val viewState = MutableLiveData<ArchiveFragmentViewState>()

	val journeysLiveData = MutableLiveData<List<Journey>>()

	init {
		viewState.postValue(ArchiveFragmentViewState.INITIAL)
		launch(Dispatchers.IO) {
			// Each emission is sorted newest activation first, then journeys with no activation
			// are dropped, so the list holds only activated journeys.
			journeyArchive
				.observe()
				.collect { journeys ->
					journeysLiveData.postValue(
						journeys
							.sortedByDescending { it.activation?.timestamp }
							.filter { it.activation != null }
					)
				}
		}
	}

	override fun onCleared() {
		// Cancelling the scope ends the archive collection started in init.
		cancel()
		super.onCleared()
	}

	fun deleteJourneys(journeysToDelete: List<Journey>) {
		launch {
			journeyArchive.delete(journeysToDelete)
			// Going back to INITIAL only after delete returns means delete mode ends once the
			// journeys are gone.
			viewState.postValue(ArchiveFragmentViewState.INITIAL)
		}
	}

	fun toggleDeleteState() {
		viewState.postValue(
			if (viewState.value == ArchiveFragmentViewState.INITIAL) {
				ArchiveFragmentViewState.DELETING
			} else {
				ArchiveFragmentViewState.INITIAL
			}
		)
	}

	class Factory @Inject constructor(
		private val journeyArchive: JourneyArchive
	) : ViewModelProvider.Factory {

		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// Always builds an ArchiveViewModel whatever class is asked for, and Class.cast throws
			// if the requested type doesn't fit.
			return modelClass.cast(ArchiveViewModel(journeyArchive))
		}
	}
}
