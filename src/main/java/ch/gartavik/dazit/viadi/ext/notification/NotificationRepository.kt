/*
 * Fetches announcements through a Retrofit-built HTTP interface and returns only those whose
 * applicationID matches this repository's appID. loadAll awaits the deferred response and throws
 * NetworkException on a non-success status. Otherwise it returns a copy of the collection holding
 * the filtered list.
 */
package ch.gartavik.dazit.viadi.ext.notification

import ch.gartavik.dazit.viadi.network.NetworkException
import ch.gartavik.dazit.viadi.notification.NotificationCollection
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class NotificationRepository(retrofit: Retrofit, private val appID: Int) {
    private interface GetNotificationRequest {
        @GET("/api/announcement")
        fun executeAsync(@Query("appid") applicationId: Int): Deferred<Response<NotificationCollection>>
    }

    private val request = retrofit.create(GetNotificationRequest::class.java)

    suspend fun loadAll(): NotificationCollection {
        val response = request.executeAsync(appID).await()
        if (!response.isSuccessful) {
            throw NetworkException.fromResponseCode(response.code())
        }

        // A successful response without a body makes !! throw a NullPointerException.
        val notificationResponse = response.body()!!
        // For appID 7, entries with applicationID 3 are dropped, even though the request already
        // passed 7.
        val filteredData =
            notificationResponse.data.filter { notificationDTO -> notificationDTO.applicationID == appID }
        return notificationResponse.copy(data = filteredData)
    }
}
