/*
 * Entry activity that routes a fresh start through a chain of startup checks and handles
 * journey-import deep links. On a start without saved state, onCreate applies the Dynatrace
 * privacy options and then runs the checks on Dispatchers.IO. The first check that fails shows its
 * dialog or navigates away, and that ends the routing. If all pass, pending journey work is
 * restarted and the create-journey screen opens. Import deep links, from onResume or onNewIntent,
 * pass the jrn query value to MainViewModel, asking before overriding a running journey or after a
 * failed import. Navigation requested from the IO coroutines goes through navigateTo, which
 * switches to Dispatchers.Main.
 */
package ch.gartavik.dazit.activ.app.feature.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import ch.gartavik.dazit.activ.app.LanguageManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.ui.dialog.ErrorDialog
import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.activ.domain.settings.RemoteSettings
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.scottyab.rootbeer.RootBeer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

private const val DEEPLINK_PATH_JOURNEY_IMPORT = "/import"
private const val DEEPLINK_QUERY_KEY_JRN = "jrn"

class MainActivity : AppCompatActivity(), CoroutineScope by CoroutineScopes.main() {

    @Inject lateinit var accountIdSettings: AccountIdSettings
    @Inject lateinit var appSettings: AppSettings
    @Inject lateinit var remoteSettings: RemoteSettings
    @Inject lateinit var viewModelFactory: MainViewModel.Factory
    @Inject lateinit var journeyRepository: JourneyRepository

    /**
     * Lazy because the nav host only exists after setContentView in onCreate; an earlier lookup
     * would find no view.
     */
    private val navController: NavController by lazy { Navigation.findNavController(this, R.id.nav_host_fragment) }
    /**
     * Created on first use through the injected factory; ViewModelProvider returns the same
     * instance for this activity while it is retained.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java) }

    init {
        logLifecycle()
        AppComponent { inject(this@MainActivity) }
    }

    override fun attachBaseContext(base: Context) {
        // Wrapping the base context means every resource lookup in this activity uses the locale
        // chosen by LanguageManager.
        super.attachBaseContext(LanguageManager.setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate
        setTheme(R.style.Theme_Activ)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_activity)
        // Routing runs only when the graph starts on main_placeholder. A null current destination
        // also compares as not equal, so onCreate returns early and skips even the privacy
        // options.
        if (navController.currentDestination.let { it?.id != R.id.main_placeholder }) {
            Timber.d("Current destination ${navController.currentDestination?.label} is not main placeholder")
            return
        }

        // Here the Boolean reportingAllowed is the receiver: true turns on crash reporting with
        // USER_BEHAVIOR collection, false turns off both. The options are applied before the
        // saved-state check, so restored activities get them too.
        with(appSettings.reportingAllowed) {
            Dynatrace.applyUserPrivacyOptions(
                UserPrivacyOptions.Builder()
                    .withCrashReportingOptedIn(this)
                    .withDataCollectionLevel(
                        if (this) {
                            DataCollectionLevel.USER_BEHAVIOR
                        } else {
                            DataCollectionLevel.OFF
                        }
                    )
                    .build()
            )
        }

        // Skip the startup routing when restored from a saved state
        if (savedInstanceState != null) {
            return
        }

        // The checks run off the main thread because remote settings, account id setup and the
        // journey repository are suspend calls.
        launch(Dispatchers.IO) {
            // Each startup check stops the routing as soon as it fails
            when {
                // The || chain stops at the first true result, so the order matters. On a rooted
                // device, for example, Play Services is not checked and no account id is set up.
                // setupAccountId reports success, so it is negated. firstRun and activationRunning
                // count as stops because they have already navigated elsewhere.
                rooted() || googlePlayServicesNotInstalled() || appUpdateRequired() || !setupAccountId() || firstRun() || activationRunning() -> return@launch
            }
            // Reached only when every check passed and no journey is in one of the running states.
            viewModel.restartRunningPlausibilityChecks()
            viewModel.resetJourneyDeclarationId()
            appSettings.refreshGeofencesAndCustomsOffices = true
            // Runs before the navigation below, so any ACTION_VALIDATE start is issued before the
            // create-journey screen appears.
            validateJourneyImportIfNeeded()

            navigateTo(R.id.action_main_placeholder_to_create_journey)
        }
    }

    internal suspend fun validateJourneyImportIfNeeded() {
        // Starts ActivationService with ACTION_VALIDATE only when the view model says journey
        // imports should be restarted; otherwise nothing happens.
        if (viewModel.shouldRestartRunningJourneyImports()) {
            startService(
                Intent(this, ActivationService::class.java).apply {
                    action = ActivationService.ACTION_VALIDATE
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        val path = intent?.data?.encodedPath
        // Example: the query "jrn=abc&lang=de" becomes {jrn=abc, lang=de}. A pair without "=" maps
        // its key to null, a repeated key keeps its last value, and values stay percent-encoded
        // because encodedQuery is used.
        val query = intent?.data?.encodedQuery?.split("&")?.associate {
            it.split("=").let { queryKeyValue -> queryKeyValue.getOrNull(0) to queryKeyValue.getOrNull(1) }
        }
        if (path == DEEPLINK_PATH_JOURNEY_IMPORT) {
            // Clearing the intent makes later onResume calls find no data, so the same link is not
            // imported again each time the activity resumes.
            setIntent(null)
            handleJourneyImport(query)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Parses like onResume, but also logs links with other paths and does not store the new
        // intent.
        val path = intent.data?.encodedPath
        val query = intent.data?.encodedQuery?.split("&")?.associate {
            it.split("=").let { queryKeyValue -> queryKeyValue.getOrNull(0) to queryKeyValue.getOrNull(1) }
        }
        if (path == DEEPLINK_PATH_JOURNEY_IMPORT) {
            handleJourneyImport(query)
        } else {
            Timber.i("Unsupported Deeplink ignored. ${intent.data}")
        }
    }

    private fun handleJourneyImport(query: Map<String?, String?>?) {
        // Only the jrn value is used; a missing query or key is logged and ignored.
        query?.get(DEEPLINK_QUERY_KEY_JRN)?.let { jrn ->
            launch(Dispatchers.IO) {
                // These are the same six states that activationRunning treats as a running
                // journey; keep the two lists in step.
                when (journeyRepository.get().state) {
                    Journey.State.JOURNEY_DECLARATION_STARTED,
                    Journey.State.JOURNEY_DECLARATION_DONE_ERROR,
                    Journey.State.STARTED,
                    Journey.State.ACTIVATION_STARTED,
                    Journey.State.ACTIVATION_DONE,
                    Journey.State.APPROACHING_BORDER -> {
                        // The journey state was read on IO, but the dialog has to be built and
                        // shown on the main thread.
                        launch(Dispatchers.Main) {
                            AlertDialog.Builder(ContextThemeWrapper(this@MainActivity, R.style.Theme_Activ))
                                .setMessage(R.string.alert_import_canceled_joureny_running)
                                .setPositiveButton(R.string.notification_concent_button_accept) { _, _ ->
                                    startService(
                                        Intent(this@MainActivity, ActivationService::class.java).apply {
                                            action = ActivationService.ACTION_STOP
                                        }
                                    )
                                    // Pops the create-journey graph including its root, so the
                                    // screens of the stopped journey do not stay on the back
                                    // stack.
                                    navController.popBackStack(R.id.create_journey_nav_graph, true)
                                    // Launched on the activity's scope because the coroutine that
                                    // showed the dialog has already ended by the time the button
                                    // is clicked.
                                    this@MainActivity.launch(Dispatchers.IO) {
                                        // startService returns before the "stop" action is
                                        // handled; the reset starts one second later, and the
                                        // override import waits until the reset is written.
                                        delay(1000)
                                        viewModel.resetJourneyForImport().join()
                                        viewModel.importJourneyFromDeeplink(jrn = jrn, isOverride = true)
                                        validateJourneyImportIfNeeded()
                                    }
                                }
                                .setNegativeButton(R.string.alert_import_cancel) { _, _ -> Timber.i("Import ignored Journey running...") }
                                .show()
                        }
                    }

                    else -> {
                        // A plain import returns whether it succeeded; only a false result leads
                        // to the override question, and a true one goes on to validation.
                        val success = viewModel.importJourneyFromDeeplink(jrn = jrn)
                        if (success) {
                            validateJourneyImportIfNeeded()
                        } else {
                            launch(Dispatchers.Main) {
                                AlertDialog.Builder(ContextThemeWrapper(this@MainActivity, R.style.Theme_Activ))
                                    .setMessage(R.string.alert_import_override)
                                    .setPositiveButton(R.string.notification_concent_button_accept) { _, _ ->
                                        this@MainActivity.launch(Dispatchers.IO) {
                                            viewModel.importJourneyFromDeeplink(jrn = jrn, isOverride = true)
                                            validateJourneyImportIfNeeded()
                                        }
                                    }
                                    .setNegativeButton(R.string.alert_import_cancel) { _, _ -> Timber.i("Import ignored Override canceled...") }
                                    .show()
                            }
                        }
                    }
                }
            }
        } ?: Timber.i("Unsupported journey import ignored. $query")
    }

    private fun rooted(): Boolean {
        // When RootBeer reports root, this method shows the dialog itself, and true stops the
        // routing.
        val isRooted = RootBeer(this).isRooted
        if (isRooted) {
            showDeviceRooted()
        }
        return isRooted
    }

    private fun showDeviceRooted() {
        val title = getString(R.string.startupCheck_jailbreak_alert_title)
        val message = getString(R.string.startupCheck_jailbreak_alert_message)
        val buttonTitle = getString(R.string.startupCheck_jailbreak_alert_action)

        ErrorDialog.create(title, message, buttonTitle)
            .show(supportFragmentManager, ErrorDialog.TAG)
    }

    private fun googlePlayServicesNotInstalled(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        // Any result other than SUCCESS stops the routing. Problems the user can resolve get Play
        // Services' own dialog, and all others get the generic not-supported dialog. Both are
        // posted with runOnUiThread because this runs on IO.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                runOnUiThread {
                    googleApiAvailability.getErrorDialog(this, resultCode, 404)?.show()
                }
            } else {
                runOnUiThread {
                    showDeviceNotSupported()
                }
            }
            return true
        }
        return false
    }

    private fun showDeviceNotSupported() {
        val title = "Device not supported"
        val message = "Your device is not supported."
        val buttonTitle = getString(android.R.string.ok)

        ErrorDialog.create(title, message, buttonTitle)
            .show(supportFragmentManager, ErrorDialog.TAG)
    }

    private suspend fun appUpdateRequired(): Boolean {
        // 766 is the version code of this build
        val appUpdateRequired = 766 < remoteSettings.getMinAppVersion()
        // Example: a remote minimum of 770 gives 766 < 770, so the update dialog shows and routing
        // stops; a minimum of exactly 766 passes.
        if (appUpdateRequired) {
            showAppUpdateRequired()
        }
        return appUpdateRequired
    }

    private fun showAppUpdateRequired() {
        val title = getString(R.string.startupCheck_appVersion_alert_title)
        val message = getString(R.string.startupCheck_appVersion_alert_message)
        val buttonTitle = getString(R.string.startupCheck_appVersion_alert_action)

        ErrorDialog.create(title, message, buttonTitle)
            .onPositiveButtonClicked {
                startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=ch.ezv.dazit.activ.app")
                    }
                )
            }
            .show(supportFragmentManager, ErrorDialog.TAG)
    }

    private suspend fun setupAccountId(): Boolean {
        // accountIdSettings reports whether setup worked; on failure the dialog is shown and the
        // caller stops the routing.
        val setupSuccess = accountIdSettings.setupAccountId()
        if (!setupSuccess) {
            showSetupAccountIdErrorDialog()
        }
        return setupSuccess
    }

    private fun showSetupAccountIdErrorDialog() {
        val title = getString(R.string.startupCheck_accountId_alert_title)
        val message = getString(R.string.startupCheck_accountId_alert_message)
        val buttonTitle = getString(R.string.startupCheck_accountId_alert_action)

        ErrorDialog.create(title, message, buttonTitle)
            .show(supportFragmentManager, ErrorDialog.TAG)
    }

    private fun firstRun(): Boolean {
        // An appVersionAtLastRun of -1 means no version has been recorded yet. Storing 766 makes
        // later starts not count as first runs. Returning true sends the user to onboarding and
        // skips the activation check and the create-journey navigation.
        val isFirstRun = appSettings.appVersionAtLastRun == -1
        if (isFirstRun) {
            appSettings.appVersionAtLastRun = 766
            navigateTo(R.id.action_main_placeholder_to_onboarding)
        }
        return isFirstRun
    }

    private suspend fun activationRunning(): Boolean {
        val journey = journeyRepository.get()
        // Starts as true and only the else branch clears it, so each listed state both opens the
        // activation screen and stops the routing.
        var state = true
        when (journey.state) {
            Journey.State.JOURNEY_DECLARATION_STARTED,
            Journey.State.JOURNEY_DECLARATION_DONE_ERROR,
            Journey.State.STARTED,
            Journey.State.APPROACHING_BORDER,
            Journey.State.ACTIVATION_STARTED,
            Journey.State.ACTIVATION_DONE
            -> {
                Timber.d("Journey state: ${journey.state}" + " -> Navigate to activation screen")
                navigateTo(R.id.action_main_placeholder_to_activation)
            }

            else -> {
                state = false
            }
        }
        return state
    }

    private fun navigateTo(@IdRes navigationActionIdRes: Int) {
        // Callers run on Dispatchers.IO, but NavController has to be used on the main thread, so
        // the call is posted there.
        launch(Dispatchers.Main) {
            navController.navigate(navigationActionIdRes)
        }
    }
}
