package ch.gartavik.dazit.viadi.notification

import kotlinx.serialization.Serializable

/**
 * The body of GET /api/announcement.
 */
@Serializable
data class NotificationCollection(
    val data: List<Notification> = emptyList(),
)
