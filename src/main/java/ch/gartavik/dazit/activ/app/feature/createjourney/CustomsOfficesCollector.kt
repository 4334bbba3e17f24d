/*
 * Collects customs-office list request statuses from a flow and posts each one unchanged to the
 * view model's customs offices LiveData.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.FlowCollector

private class CustomsOfficesCollector(
    private val viewModel: CreateJourneyViewModel
) : FlowCollector<RequestStatus<List<CustomsOffice>>> {
    override suspend fun emit(value: RequestStatus<List<CustomsOffice>>) {
        viewModel.customsOfficesLiveData.postValue(value)
    }
}
