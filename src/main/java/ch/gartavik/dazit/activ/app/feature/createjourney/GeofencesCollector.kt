/*
 * Collects geofence list request statuses from a flow and posts each one unchanged to the view
 * model's geofences LiveData.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.FlowCollector

private class GeofencesCollector(private val viewModel: CreateJourneyViewModel) :
    FlowCollector<RequestStatus<List<Geofence>>> {
    override suspend fun emit(value: RequestStatus<List<Geofence>>) {
        viewModel.geofencesLiveData.postValue(value)
    }
}
