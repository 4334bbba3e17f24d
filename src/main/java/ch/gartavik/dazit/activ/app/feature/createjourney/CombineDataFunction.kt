/*
 * Adapts the view model's combineData into a two-argument function value, so callers can pass a
 * customs-office status and a geofence status and get back a Boolean status.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.network.RequestStatus

private class CombineDataFunction(
    private val viewModel: CreateJourneyViewModel
) : (
    RequestStatus<List<CustomsOffice>>,
    RequestStatus<List<Geofence>>
    ) -> RequestStatus<Boolean> {
    override fun invoke(
        customsOffices: RequestStatus<List<CustomsOffice>>,
        geofences: RequestStatus<List<Geofence>>
    ): RequestStatus<Boolean> {
        return viewModel.combineData(customsOffices, geofences)
    }
}
