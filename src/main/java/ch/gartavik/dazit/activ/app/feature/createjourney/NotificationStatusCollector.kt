/*
 * Collects notification request statuses from a flow, lets the view model update its notification
 * state first, then posts the same status to its notification LiveData.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.network.RequestStatus
import ch.gartavik.dazit.viadi.notification.Notification
import kotlinx.coroutines.flow.FlowCollector

private class NotificationStatusCollector(
    private val viewModel: CreateJourneyViewModel
) : FlowCollector<RequestStatus<List<Notification>>> {
    override suspend fun emit(value: RequestStatus<List<Notification>>) {
        viewModel.updateNotificationState(value)
        viewModel.notificationLiveData.postValue(value)
    }
}
