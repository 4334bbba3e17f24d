/*
 * Onboarding screen that asks for fine location access when the continue button is tapped, then
 * moves on. A tap proceeds at once if access is already granted. If AppSettings records "never ask
 * again", it opens the system app settings instead. Otherwise it starts a PermissionsDispatcher
 * request whose callbacks lead back into the same flow. Proceeding opens the privacy opt-in screen
 * while the tutorial is still to be shown, and otherwise starts ActivationService and opens the
 * activation screen.
 */
package ch.gartavik.dazit.activ.app.feature.location

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.LocationLocationPermissionFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.isLocationPermissionGranted
import ch.gartavik.dazit.activ.app.util.ui.openAppSettings
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import javax.inject.Inject
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.LocationPermission
import permissions.dispatcher.ktx.constructLocationPermissionRequest

/**
 * Fragment for Location Permission onboarding.
 */
class LocationPermissionFragment : Fragment() {

    @Inject lateinit var appSettings: AppSettings

    /**
     * Injection runs in the constructor, so appSettings is already set when onViewCreated attaches
     * the click listener that reads it.
     */
    init {
        logLifecycle()
        AppComponent {
            inject(this@LocationPermissionFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.location__location_permission_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocationLocationPermissionFragmentBinding.bind(view).apply {
            continueBtn.setOnClickListener {
                // An existing grant skips the request. Once the user chose "never ask again" the
                // system no longer shows its prompt, so the app settings page is the only route
                // left.
                if (isLocationPermissionGranted()) {
                    requiresPermissionAction()
                } else if (appSettings.neverAskAgainLocationPermission) {
                    openAppSettings()
                } else {
                    appSettings.neverAskAgainLocationPermission = false
                    constructLocationPermissionRequest(
                        LocationPermission.FINE,
                        onShowRationale = ::onShowRationale,
                        onPermissionDenied = ::onLocationPermissionDenied,
                        onNeverAskAgain = ::onNeverAskAgain,
                        requiresPermission = ::requiresPermissionAction
                    ).launch()
                }
            }
        }
    }

    /**
     * No rationale screen is shown; proceeding goes straight on to the system prompt.
     */
    private fun onShowRationale(permission: PermissionRequest) {
        permission.proceed()
    }

    private fun requiresPermissionAction() {
        if (appSettings.showTutorial) {
            safeNavigation(getNavController(), R.id.action_location_permission_fragment_to_privacy_opt_in_fragment)
        } else {
            startJourney()
        }
    }

    /**
     * The denied callback checks the grant again and proceeds only if it is held; otherwise the
     * user stays here and can tap continue again.
     */
    private fun onLocationPermissionDenied() {
        if (isLocationPermissionGranted()) requiresPermissionAction()
    }

    /**
     * From now on a continue tap opens the app settings instead of asking again.
     */
    private fun onNeverAskAgain() {
        appSettings.neverAskAgainLocationPermission = true
    }

    private fun startJourney() {
        // When activity is null the service is not started, but navigation still runs.
        activity?.startService(
            Intent(activity, ActivationService::class.java).apply {
                action = ActivationService.ACTION_START
            }
        )
        safeNavigation(getNavController(), R.id.action_location_permission_to_activation)
    }
}
