/*
 * Shows a list of Notification values and diffs each submitted list against the last, so only
 * changed rows are rebound.
 */
package ch.gartavik.dazit.activ.app.feature.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.gartavik.dazit.viadi.notification.Notification

/**
 * Lists the announcements to display, one NotificationViewHolder each.
 */
class NotificationAdapter : ListAdapter<Notification, NotificationViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder.create(parent)

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Notification>() {
            // Rows are matched by id, so a notification whose fields change keeps its row.
            // areContentsTheSame then compares with equals to decide whether that row is rebound.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
        }
    }
}
