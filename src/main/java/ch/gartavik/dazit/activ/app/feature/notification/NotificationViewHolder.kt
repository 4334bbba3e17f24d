package ch.gartavik.dazit.activ.app.feature.notification

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.NotificationNotificationListItemBinding
import ch.gartavik.dazit.viadi.notification.Notification

/**
 * ViewHolder implementation for the notification list.
 * Binds the view to a specific Notification object
 */
class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned in bind before setupNotificationType reads it.
     */
    private lateinit var notification: Notification
    val binding = itemView.let { NotificationNotificationListItemBinding.bind(it) }

    companion object {
        private val LAYOUT_ID = R.layout.notification__notification_list_item
        fun create(parent: ViewGroup): NotificationViewHolder {
            // Inflate the view from the XML specification
            val itemView = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)

            return NotificationViewHolder(itemView)
        }
    }

    /**
     * Binds the view to a specific entry from the notification list
     */
    fun bind(notification: Notification) {
        // Must come before setupNotificationType, which reads this.notification. On a first bind
        // the lateinit would otherwise be unset and throw.
        this.notification = notification
        setupNotificationType(notification.escalation)
        // Text is chosen for the first locale of the current configuration.
        binding.body.text = notification.determineText(ConfigurationCompat.getLocales(itemView.resources.configuration)[0]).description
    }

    /**
     * Sets the title AND the style of the notification view according to the Notification escalation type
     */
    private fun setupNotificationType(escalation: Notification.Escalation) {
        // Every branch sets title, borders, icon and title colour, because a recycled holder still
        // carries the previous item's styling. WARNING uses the info styling with its own title.
        // Only INFO opens a link, so a recycled holder drops the listener of an earlier INFO item.
        itemView.setOnClickListener(null)
        when (escalation) {
            Notification.Escalation.INFO -> {
                // Computed once and captured by the click listener, so a tap opens this bind's
                // link.
                val text = notification.determineText(ConfigurationCompat.getLocales(itemView.resources.configuration)[0])
                binding.title.text = text.title
                binding.barrierTop.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_info_top)
                binding.barrierBottom.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_info_bottom)
                binding.icon.setImageResource(R.drawable.ic_notification_info)
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.notification_info_text))
                itemView.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The link is handed to whatever app handles ACTION_VIEW for that URI.
                    intent.data = Uri.parse(text.link)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }
            }
            Notification.Escalation.WARNING -> {
                // The timeframe is the format argument of the title resource.
                binding.title.text = String.format(
                    itemView.resources.getText(R.string.maintenance_planned_title).toString(),
                    notification.formattedMaintenanceTimeframe
                )
                binding.barrierTop.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_info_top)
                binding.barrierBottom.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_info_bottom)
                binding.icon.setImageResource(R.drawable.ic_notification_info)
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.notification_info_text))
            }
            Notification.Escalation.ERROR -> {
                binding.title.text = String.format(
                    itemView.resources.getText(R.string.maintenance_window_title).toString(),
                    notification.formattedMaintenanceTimeframe
                )
                binding.barrierTop.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_error_top)
                binding.barrierBottom.background = ContextCompat.getDrawable(itemView.context, R.drawable.border_error_bottom)
                binding.icon.setImageResource(R.drawable.ic_notification_error)
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.notification_error_text))
            }
            else -> Unit
        }
    }
}
