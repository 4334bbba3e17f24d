/*
 * Onboarding screen where the user accepts or rejects maintenance notifications. Either button
 * stores the choice in AppSettings, marks the notice as shown and moves on. Accepting also
 * initialises MaintenanceNotificationWorker. The journey starts next only when the tutorial is off
 * and the privacy notice was already shown; otherwise the welcome screen opens.
 */
package ch.gartavik.dazit.activ.app.feature.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.NotificationNotificationOptInFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.service.notification.MaintenanceNotificationWorker
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import javax.inject.Inject

/**
 * Fragment for the Notification Opt In view.
 */
class NotificationOptInFragment : Fragment() {

    @Inject lateinit var appSettings: AppSettings

    init {
        logLifecycle()
        // Injected in the constructor, so the button listeners attached in onViewCreated find
        // appSettings already set.
        AppComponent { inject(this@NotificationOptInFragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.notification__notification_opt_in_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NotificationNotificationOptInFragmentBinding.bind(view).apply {
            acceptBtn.setOnClickListener {
                appSettings.maintenanceNotificationsAllowed = true
                // The worker is initialised only on acceptance; rejecting stores false and leaves
                // the worker alone.
                MaintenanceNotificationWorker.initialize(requireContext(), 60L)
                navigateToNext()
            }
            rejectBtn.setOnClickListener {
                appSettings.maintenanceNotificationsAllowed = false
                navigateToNext()
            }
        }
    }

    private fun navigateToNext() {
        // Set before the branch, so the notice counts as shown whichever screen comes next.
        appSettings.notificationsNoticeShown = true

        // Example: showTutorial false and privacyNoticeShown true start ActivationService and open
        // the activation graph; every other combination opens the welcome screen.
        if (!appSettings.showTutorial && appSettings.privacyNoticeShown) {
            startJourney()
        } else {
            safeNavigation(getNavController(), R.id.action_notificationOptInFragment_to_welcome_fragment)
        }
    }

    private fun startJourney() {
        // When activity is null the service is not started, but navigation still runs.
        activity?.startService(
            Intent(activity, ActivationService::class.java).apply {
                action = ActivationService.ACTION_START
            }
        )
        safeNavigation(getNavController(), R.id.action_notificationOptInFragment2_to_activation_nav_graph)
    }
}
