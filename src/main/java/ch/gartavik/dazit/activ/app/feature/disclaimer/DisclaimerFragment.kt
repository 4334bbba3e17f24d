/*
 * Builds an about-and-settings screen with two switches, a disclaimer rendered from HTML, the app
 * version and a button to the licenses screen. AppSettings is injected when the fragment is
 * constructed, and each switch is seeded from it. A change to a switch writes back to the setting
 * and then takes effect: the notifications switch starts or stops MaintenanceNotificationWorker,
 * and the reporting switch pushes new Dynatrace privacy options. Each initializer sets isChecked
 * before it attaches its listener, so showing the stored state never fires the side effects.
 */
package ch.gartavik.dazit.activ.app.feature.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.DisclaimerDisclaimerFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.notification.MaintenanceNotificationWorker
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.activ.domain.settings.AppSettings

import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions

import javax.inject.Inject

class DisclaimerFragment : Fragment() {

    lateinit var binding: DisclaimerDisclaimerFragmentBinding

    @Inject
    lateinit var appSettings: AppSettings

    /**
     * Injection runs in the constructor, so appSettings is set before onViewCreated reads it for
     * the switch states.
     */
    init {
        logLifecycle()
        AppComponent {
            inject(this@DisclaimerFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DisclaimerDisclaimerFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initAppBar()
        initNotificationsOptIn()
        initOptInButton()
        initDisclaimer()
        initAppVersion()
        initButtons()
    }
    private fun initNotificationsOptIn() {
        // The stored value is applied before the listener exists, so opening the screen does not
        // restart or stop the worker.
        binding.swNotifications.isChecked = appSettings.maintenanceNotificationsAllowed
        binding.swNotifications.setOnCheckedChangeListener { _, isChecked ->
            appSettings.maintenanceNotificationsAllowed = isChecked
            if(isChecked) {
                // Passes 60 as repeatIntervalMin, which by its name schedules the worker once an
                // hour.
                MaintenanceNotificationWorker
                    .initialize(requireContext(), repeatIntervalMin = 60)
            } else {
                MaintenanceNotificationWorker
                    .stop(requireContext())

            }
        }
    }

    private fun initOptInButton() {
        // As with notifications, the saved choice is shown before the listener is attached, so no
        // privacy options are pushed on display.
        binding.optinBtn.isChecked = appSettings.reportingAllowed
        binding.optinBtn.setOnCheckedChangeListener { _, isChecked ->
            appSettings.reportingAllowed = isChecked
            // A checked switch sends crash reporting opted in with level USER_BEHAVIOR; an
            // unchecked one sends crash reporting opted out with level OFF. The setting is saved
            // before the options are applied.
            Dynatrace.applyUserPrivacyOptions(
                UserPrivacyOptions
                    .Builder()
                    .withCrashReportingOptedIn(isChecked) // to allow sending crash data
                    .withDataCollectionLevel(if(isChecked) DataCollectionLevel.USER_BEHAVIOR else DataCollectionLevel.OFF) // to control the level of data collection
                    .build()
            )
        }
    }

    private fun initAppBar() {
        binding.toolbar.setNavigationOnClickListener {
            getNavController().popBackStack()
        }
    }
    private fun initDisclaimer() {
        // The string resource is parsed as HTML in legacy mode, so its markup is shown as styled
        // text rather than raw tags.
        binding.disclaimer.text =
            HtmlCompat.fromHtml(getString(R.string.disclaimer), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun initAppVersion() {
        // The version and build number are literal text here, so they change only when this line
        // is edited.
        binding.appVersion.text =
            "${getString(R.string.app_name)} 3.20.0 (766)"
    }


    private fun initButtons() {
        binding.showLicensesBtn.setOnClickListener {
            safeNavigation(getNavController(), R.id.action_disclaimer_to_licenses)
        }
    }
}
