/*
 * Shows the privacy opt-in screen: an HTML body text and two buttons. Either button stores the
 * reporting choice in AppSettings, applies matching Dynatrace privacy options and then moves on.
 * Moving on marks the notice as shown. If AppSettings.showTutorial is set, it opens the
 * notification opt-in screen; otherwise it starts ActivationService and opens the activation flow.
 * The binding is created in onCreateView and has to exist before onViewCreated wires up the
 * buttons.
 */
package ch.gartavik.dazit.activ.app.feature.privacy

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.PrivacyPrivacyOptInFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import javax.inject.Inject

class PrivacyOptInFragment : Fragment() {
    /**
     * appSettings is requested here, in the constructor, because the click handlers and
     * navigateToNext read it, and reading an unset lateinit property throws.
     */
    init {
        logLifecycle()
        AppComponent { inject(this@PrivacyOptInFragment) }
    }

    @Inject
    lateinit var appSettings: AppSettings

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PrivacyPrivacyOptInFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            PrivacyPrivacyOptInFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPrivacyText()
        binding.acceptBtn.setOnClickListener {
            // Accept turns reporting on and raises the Dynatrace collection level to
            // USER_BEHAVIOR, with crash reporting opted in.
            appSettings.reportingAllowed = true
            Dynatrace.applyUserPrivacyOptions(
                UserPrivacyOptions.Builder()
                    .withCrashReportingOptedIn(true)
                    .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                    .build()
            )
            navigateToNext()
        }
        binding.rejectBtn.setOnClickListener {
            // Reject turns reporting off and sets data collection to OFF, while crash reporting
            // stays opted in as in the accept branch.
            appSettings.reportingAllowed = false
            Dynatrace.applyUserPrivacyOptions(
                UserPrivacyOptions.Builder()
                    .withCrashReportingOptedIn(true)
                    .withDataCollectionLevel(DataCollectionLevel.OFF)
                    .build()
            )
            navigateToNext()
        }
    }

    private fun navigateToNext() {
        // Set before the branch, so the notice counts as shown whichever button was pressed and
        // whichever screen follows.
        appSettings.privacyNoticeShown = true
        return if (appSettings.showTutorial) {
            safeNavigation(
                getNavController(),
                R.id.action_privacy_opt_in_fragment_to_notificationOptInFragment
            )
        } else {
            startJourney()
        }
    }

    private fun startJourney() {
        // If the fragment is not attached, activity is null and the service is not started, but
        // the navigation below still runs.
        activity?.let { activity ->
            val serviceIntent = Intent(activity, ActivationService::class.java)
            serviceIntent.action = ActivationService.ACTION_START
            activity.startService(serviceIntent)
        }
        safeNavigation(
            getNavController(),
            R.id.action_privacy_opt_in_fragment_to_activation
        )
    }

    private fun initPrivacyText() {
        val link = getString(R.string.reporting_optin_text)
        // The string resource holds HTML. Legacy mode parses it into styled text, and
        // LinkMovementMethod makes its links clickable.
        binding.body.text = HtmlCompat.fromHtml(link, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.body.movementMethod = LinkMovementMethod.getInstance()
    }
}
