/*
 * Runs as periodic WorkManager work. Each run fetches the announcements that were not shown yet,
 * creates the channel, posts each announcement as a system notification, and then marks the whole
 * batch as shown. Loading happens before anything is posted, so a failed load posts and records
 * nothing. initialize enqueues the schedule under a unique name, and stop cancels it by that same
 * name. doWork needs notificationManager to be set before WorkManager calls it.
 */
package ch.gartavik.dazit.activ.app.service.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import ch.gartavik.dazit.activ.app.LanguageManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.notification.Notification
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

/**
 * Periodic background job: posts the backend's announcements that were not shown yet as Android
 * notifications, and records them as shown. Built by DaggerWorkerFactory, which sets
 * [notificationManager] after construction.
 */
class MaintenanceNotificationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * Read only in doWork. If it was never set, the access inside the try throws and the run ends
     * as a failure.
     */
    lateinit var notificationManager: NotificationManager

    override suspend fun doWork(): Result {
        val notifications = try {
            notificationManager.getNotShownNotifications()
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled run stays cancelled instead of being reported as a
            // failed one.
            throw e
        } catch (e: Exception) {
            // Not loaded: nothing is recorded, so the next run tries the same announcements again.
            Timber.e(e, "Announcements could not be loaded")
            return Result.failure()
        }
        // Texts and titles in the language the user chose for the app.
        val context = LanguageManager.setLocale(applicationContext)
        // Called on every run. Creating a channel whose id already exists makes no second channel.
        createNotificationChannel(context)
        val systemNotificationManager =
            ContextCompat.getSystemService(context, android.app.NotificationManager::class.java)
        // The notification id comes from the announcement's id, so posting the same announcement
        // again replaces its notification instead of adding one.
        notifications.forEach { notification ->
            systemNotificationManager?.notify(notification.id.hashCode(), build(context, notification))
        }
        // Called once for the whole batch, after the loop has handled every announcement.
        notificationManager.markAsShown(notifications)
        return Result.success()
    }

    private fun build(context: Context, notification: Notification): android.app.Notification {
        // Uses the first locale of the context that setLocale returned.
        val text = notification.determineText(ConfigurationCompat.getLocales(context.resources.configuration)[0])
        // Titles as the notification list shows them: maintenance announcements name their window.
        val title = when (notification.escalation) {
            Notification.Escalation.INFO -> text.title
            Notification.Escalation.WARNING ->
                context.getString(R.string.maintenance_planned_title, notification.formattedMaintenanceTimeframe)
            Notification.Escalation.ERROR ->
                context.getString(R.string.maintenance_window_title, notification.formattedMaintenanceTimeframe)
        }
        // Null when the package has no launch intent, and the notification then opens nothing on
        // tap. Every announcement uses request code 0 with the same intent, so they all share one
        // PendingIntent.
        val contentIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text.description)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text.description))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()
    }

    private fun createNotificationChannel(context: Context) {
        // Channels exist from API 26 on; older versions post without a channel and ignore the
        // channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.maintenanceNotificationChannel_name),
            android.app.NotificationManager.IMPORTANCE_DEFAULT
        )
        ContextCompat.getSystemService(context, android.app.NotificationManager::class.java)
            ?.createNotificationChannel(channel)
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "maintenance_notification_channel"
        const val UNIQUE_WORK_NAME = "maintenance_notification_worker"

        /**
         * Runs the worker every [repeatIntervalMin] minutes while a network is connected; when it
         * is already scheduled, the existing schedule is kept.
         */
        fun initialize(context: Context, repeatIntervalMin: Long) {
            // WorkManager raises any interval below its 15-minute minimum to that minimum.
            val request = PeriodicWorkRequestBuilder<MaintenanceNotificationWorker>(repeatIntervalMin, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        fun stop(context: Context) {
            // Cancels by unique name, and initialize must run again to resume the schedule.
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
    }
}
