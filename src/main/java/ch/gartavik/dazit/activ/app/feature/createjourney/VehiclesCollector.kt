/*
 * Turns each emitted list of journeys into their distinct vehicles, most recently activated first,
 * and posts that list to the view model.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Journey
import kotlinx.coroutines.flow.FlowCollector

internal class VehiclesCollector(private val viewModel: CreateJourneyViewModel) :
    FlowCollector<List<Journey>> {
    override suspend fun emit(value: List<Journey>) {
        // For journeys with timestamps 5→X, 9→Y and 7→X, sorting gives Y, X, X, and distinct then
        // gives Y, X. Null timestamps sort last.
        val vehicles =
            value.sortedByDescending { it.activation?.timestamp }
                .map { it.vehicle }
                .distinct()

        viewModel.vehiclesLiveData.postValue(vehicles)
    }
}
