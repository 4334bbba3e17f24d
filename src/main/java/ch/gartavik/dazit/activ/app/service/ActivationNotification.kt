/*
 * Builds the notifications for a journey's declaration, activation and archiving, plus one that
 * sends the user to the app's system settings, all on a single channel. Each journey notification
 * uses the vehicle's licence plate as its title. When tapped, it opens a destination of the main
 * navigation graph through createContentIntent. createNotificationChannel has to run before any of
 * them is posted, since on Android 8 and later a notification for a missing channel is not shown.
 * Most are ongoing, so the user cannot swipe them away; archived and servicePermissionError are
 * not.
 */
package ch.gartavik.dazit.activ.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavDeepLinkBuilder
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey

internal object ActivationNotification {

    /**
     * Shared by every builder and by createNotificationChannel; the two must match for
     * notifications to land in the created channel.
     */
    private const val NOTIFICATION_CHANNEL_ID = "activation_notification_channel"

    fun journeyDeclarationStarted(context: Context, journey: Journey): Notification =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(context.getString(R.string.trip_declaration_started_message))
            .setContentIntent(createContentIntent(context, R.id.activation_nav_graph))
            .setOngoing(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()

    fun journeyDeclarationDoneError(context: Context, journey: Journey): Notification =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(context.getString(R.string.trip_declaration_done_error_message))
            .setContentIntent(createContentIntent(context, R.id.activation_nav_graph))
            .setOngoing(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()

    fun started(context: Context, journey: Journey): Notification =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(context.getString(R.string.trip_started_title))
            .setContentIntent(createContentIntent(context, R.id.activation_nav_graph))
            .setOngoing(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()

    /**
     * Because indeterminate is true in setProgress, the max of 100 and the progress of 50 are
     * ignored and an indeterminate bar is shown.
     */
    fun activationStarted(context: Context, journey: Journey): Notification =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(context.getString(R.string.activation_title))
            .setProgress(100, 50, true)
            .setContentIntent(createContentIntent(context, R.id.activation_nav_graph))
            .setOngoing(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()

    fun activationDone(context: Context, journey: Journey): Notification {
        // A null activation gives a null result through the safe call, so it falls into else like
        // any result other than GO or ERROR. For example, a journey without an activation gets the
        // stop title.
        val message = context.getString(
            when (journey.activation?.result) {
                Activation.Result.GO -> R.string.result_go_title
                Activation.Result.ERROR -> R.string.result_error_title
                else -> R.string.result_stop_title
            }
        )
        // Uses the same mapping as the message. toBitmap draws at the drawable's intrinsic size.
        // If the drawable cannot be loaded, icon is null and no large icon is set.
        val icon = AppCompatResources.getDrawable(
            context,
            when (journey.activation?.result) {
                Activation.Result.GO -> R.drawable.ic_activation_go_24dp
                Activation.Result.ERROR -> R.drawable.ic_error_sign
                else -> R.drawable.ic_activation_stop_24dp
            }
        )?.toBitmap()
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(message)
            .setLargeIcon(icon)
            .setContentIntent(createContentIntent(context, R.id.activation_nav_graph))
            .setOngoing(true)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()
    }

    /**
     * The only journey notification that is not ongoing, and the only one that opens
     * main_nav_graph rather than the activation graph.
     */
    fun archived(context: Context, journey: Journey): Notification =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(journey.vehicle.licensePlate)
            .setContentText(context.getString(R.string.trip_done_title))
            .setContentIntent(createContentIntent(context, R.id.main_nav_graph))
            .setOngoing(false)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()

    fun servicePermissionError(
        context: Context,
    ): Notification {
        val bitmap = AppCompatResources
            .getDrawable(context, R.drawable.ic_error_sign)
            ?.toBitmap()
        // Targets this app's system details page, addressed by a package URI built from the
        // package name, where permissions can be changed.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri

        // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_IMMUTABLE is required for apps
        // targeting Android 12 and later.
        val flags =
            PendingIntent.FLAG_ONE_SHOT or
                PendingIntent.FLAG_IMMUTABLE

        val contentIntent =
            PendingIntent.getActivity(context, 1001, intent, flags)
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.notification_deniedLocationPermission_title))
            .setContentText(context.getString(R.string.notification_deniedLocationPermission_message))
            .setLargeIcon(bitmap)
            .setContentIntent(contentIntent)
            .setOngoing(false)
            .setSmallIcon(R.drawable.logo_24dp)
            .build()
    }

    /**
     * Launches the app with a synthetic back stack to the given destination in main_navigation.
     * Passing a nested graph id leads to that graph's start destination.
     */
    private fun createContentIntent(context: Context, destinationResId: Int) =
        NavDeepLinkBuilder(context)
            .setGraph(R.navigation.main_navigation)
            .setDestination(destinationResId)
            .createPendingIntent()

    fun createNotificationChannel(context: Context) {
        // Notification channels exist only from API 26. Below that there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.geofencingNotificationChannel_name),
            NotificationManager.IMPORTANCE_HIGH
        )

        // Creating a channel with an existing id keeps the user's settings for it, so this can be
        // called more than once. If the service is unavailable, nothing is created.
        ContextCompat.getSystemService(context, NotificationManager::class.java)
            ?.createNotificationChannel(notificationChannel)
    }
}
