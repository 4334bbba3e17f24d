/*
 * Loads announcements and tracks which have been shown. The repository supplies the current
 * announcements, and the archive records which ids the user has seen; getNotShownNotifications
 * filters those ids out.
 */
package ch.gartavik.dazit.viadi.ext.notification

import ch.gartavik.dazit.viadi.network.NetworkException
import ch.gartavik.dazit.viadi.network.RequestStatus
import ch.gartavik.dazit.viadi.notification.Notification
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NotificationManager(
    private val repository: NotificationRepository,
    private val archive: ShownNotificationArchive,
) {
    /**
     * Loading, then the current announcements or the error that kept them from loading.
     */
    fun getNotificationsToDisplay(): Flow<RequestStatus<List<Notification>>> = flow {
        emit(RequestStatus.Loading)
        val status = try {
            RequestStatus.Success(repository.loadAll().data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure other than a NetworkException gives Error(null); shown announcements are
            // not filtered out here.
            RequestStatus.Error(e as? NetworkException)
        }
        emit(status)
    }

    /**
     * The current announcements not yet marked as shown; throws when they can't be loaded.
     */
    suspend fun getNotShownNotifications(): List<Notification> {
        val shownIds = archive.getShownIds()
        return repository.loadAll().data.filter { it.id !in shownIds }
    }

    fun markAsShown(notifications: List<Notification>) {
        // Adding an id that was already shown changes nothing, since the ids are kept as a set.
        archive.addShownIds(notifications.map { it.id })
    }
}
