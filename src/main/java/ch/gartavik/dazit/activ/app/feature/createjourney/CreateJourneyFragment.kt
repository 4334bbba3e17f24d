/*
 * Runs the screen where the user enters a licence plate, picks a country, adds documents and
 * starts a journey. User input goes into the view model, and its LiveData comes back through
 * observeViewModel into CreateJourneyMapping, which redraws the cards. The start button runs a
 * chain of steps: a connectivity check, ActivationService.checkSettings, an optional confirmation
 * dialog, then the gates in checkJourney, and finally the activation service starts and the app
 * navigates to the activation screen. binding, mapping and notificationAdapter are set during view
 * creation and must exist before any observer fires. appSettings.showTutorial is read both by the
 * tutorial and by the notification list.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.feature.notification.NotificationAdapter
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.ui.dialog.ErrorDialog
import ch.gartavik.dazit.activ.app.util.ConnectionLiveData
import ch.gartavik.dazit.activ.app.util.DeviceSettings
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.hideKeyboard
import ch.gartavik.dazit.activ.app.util.ui.isCameraPermissionGranted
import ch.gartavik.dazit.activ.app.util.ui.isLocationPermissionGranted
import ch.gartavik.dazit.activ.app.util.ui.onTextChanged
import ch.gartavik.dazit.activ.app.util.ui.removeFocus
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.network.RequestStatus
import ch.gartavik.dazit.viadi.notification.Notification
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.listener.OnCompleteListener
import timber.log.Timber

/**
 * Its dependencies are injected from the constructor's init block, so they are ready before any
 * lifecycle callback runs.
 */
class CreateJourneyFragment : Fragment() {

    @Inject
    lateinit var appSettings: AppSettings

    @Inject
    lateinit var viewModelFactory: CreateJourneyViewModel.Factory

    /**
     * Set in onCreateView for each new view; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CreateJourneyCreateJourneyFragmentBinding
    /**
     * Built once per view in onViewCreated around the current binding; every view model observer
     * draws through it, so it must exist before observeViewModel registers them.
     */
    private lateinit var mapping: CreateJourneyMapping

    /**
     * Resolved on first access. Normally the instance is scoped to create_journey_nav_graph, so
     * every destination of that graph gets the same instance. The provider is built up front but
     * is used only in the fallback branch.
     */
    private val viewModel: CreateJourneyViewModel by lazy {
        val provider = ViewModelProvider(this, viewModelFactory)
        try {
            navGraphViewModels<CreateJourneyViewModel>(R.id.create_journey_nav_graph) { viewModelFactory }.value
        } catch (e: IllegalArgumentException) {
            // Nav graph is missing from the back stack: leave the screen and fall back to a fragment-scoped ViewModel
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            Dynatrace.reportError(
                String.format(
                    "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s",
                    javaClass.name,
                    CreateJourneyViewModel::class.simpleName,
                    resources.getResourceEntryName(R.id.create_journey_nav_graph)
                ),
                0
            )
            // This navigation is a side effect of the first access to viewModel. The fallback
            // instance that follows is tied to this fragment alone and is not shared with the rest
            // of the graph.
            findNavController().navigateUp()
            provider[CreateJourneyViewModel::class.java]
        }
    }

    private lateinit var notificationAdapter: NotificationAdapter

    /**
     * Runs at construction, so appSettings and viewModelFactory are filled before the lazy
     * viewModel can be read.
     */
    init {
        logLifecycle()

        AppComponent { inject(this@CreateJourneyFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CreateJourneyCreateJourneyFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ResourceLoader takes requireContext(), which is only safe once the fragment is attached,
        // so it is built here rather than in a field initializer.
        mapping = CreateJourneyMapping(
            binding = CreateJourneyFragmentBindingWrapper(binding),
            resources = ResourceLoader(requireContext())
        )

        // initViews must come first: it sets notificationAdapter, which the notification observer
        // registered by observeViewModel uses. handleArguments runs last, once the observers are
        // in place.
        initViews()
        observeViewModel()
        handleArguments()
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the fragment leaves the foreground, for example when a
        // navigation action covers it.
        hideKeyboard()
    }

    private fun initViews() {
        initAppBar()
        initLicensePlateCard()
        initCountryCard()
        initDocumentsCard()
        initJourneyCard()

        initRefreshDataButton()
        initStartTripButton()

        // The tutorial only changes the visibility of notificationHolder and launches a coroutine,
        // so it can run before the holder's adapter is set up.
        showTutorial()

        initNotificationHolder()
        initResetButton()
    }

    private fun initResetButton() {
        binding.btnResetDataRetry.setOnClickListener {
            viewModel.resetJourney()
        }
    }

    private fun initNotificationHolder() {
        notificationAdapter = NotificationAdapter()
        binding.notificationHolder.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.notificationHolder.adapter = notificationAdapter
    }

    private fun initAppBar() {
        // Each recognised item is handled and returns true to consume the click; any other id
        // returns false and is left to the toolbar.
        binding.toolbar.inflateMenu(R.menu.create_trip__trip_editor)
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.archive_menu_item -> {
                    safeNavigation(getNavController(), R.id.action_trip_editor_to_archive)
                    true
                }

                R.id.dataprotection_menu_item -> {
                    safeNavigation(getNavController(), R.id.action_trip_editor_dataprotection_fragment)
                    true
                }

                R.id.disclaimer_menu_item -> {
                    safeNavigation(getNavController(), R.id.action_trip_editor_to_disclaimer)
                    true
                }

                R.id.language_menu_item -> {
                    safeNavigation(getNavController(), R.id.action_trip_editor_to_language)
                    true
                }

                R.id.tutorial_menu_item -> {
                    // Forcing shows the tutorial even when appSettings.showTutorial is already
                    // false.
                    showTutorial(forceShowTutorial = true)
                    true
                }

                else -> false
            }
        }
    }

    private fun initDocumentsCard() {
        binding.customsTransitDocumentsCard.setOnClickListener {
            // Without camera permission the tap opens the permission screen instead of the
            // documents screen.
            if (isCameraPermissionGranted()) {
                safeNavigation(getNavController(), R.id.action_trip_editor_to_documents)
            } else {
                safeNavigation(getNavController(), R.id.action_trip_editor_to_camera_permission)
            }
        }

        // The running indicator and the plausibility error icon open explanatory dialogs rather
        // than navigating.
        binding.customsTransitDocumentsCheckRunningIndicator.setOnClickListener {
            showPlausibilityCheckRunningErrorDialog()
        }

        binding.customsTransitDocumentsPlausibilityError.setOnClickListener {
            showInvalidDocumentsErrorDialog()
        }
    }

    private fun initCountryCard() {
        binding.countryCard.setOnClickListener {
            safeNavigation(getNavController(), R.id.action_trip_editor_to_countries)
        }
    }

    private fun initLicensePlateCard() {
        // Each focus change records the focus flag in the view model and validates the current
        // text. The second argument is false when focus is gained and true when it is lost. The
        // card is then animated to the raised or resting elevation.
        binding.licensePlateInput.setOnFocusChangeListener { _, hasFocus ->

            viewModel.plateHasFocus = hasFocus

            val elevation = if (hasFocus) {
                viewModel.validateLicencePlate(binding.licensePlateInput.text.toString(), false)
                resources.getDimension(R.dimen.card_elevation_raised)
            } else {
                viewModel.validateLicencePlate(binding.licensePlateInput.text.toString(), true)
                resources.getDimension(R.dimen.card_elevation_resting)
            }

            // ObjectAnimator finds setCardElevation on the card by the property name. With only
            // one value given, it animates from the current elevation to the target.
            ObjectAnimator.ofFloat(
                binding.licensePlateCard,
                "cardElevation",
                elevation
            ).apply {
                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                interpolator = DecelerateInterpolator()
            }.start()
        }

        // Every text change is pushed into the view model, which then emits updated state through
        // the observers.
        binding.licensePlateInput.onTextChanged(true) { newText ->
            viewModel.updateLicensePlate(newText)
        }
    }

    private fun initJourneyCard() {
        binding.customsTransitJourneyCard.setOnClickListener {
            safeNavigation(getNavController(), R.id.action_trip_editor_to_journey_import)
        }
    }

    private fun initRefreshDataButton() {
        binding.btnRefreshDataRetry.setOnClickListener {
            viewModel.refreshData()
        }
    }

    private fun initStartTripButton() {
        binding.btnStartJourney.setOnClickListener {
            // Connectivity is checked first. Only when a connection is reported do the roaming
            // check and ActivationService.checkSettings run, and the journey steps run inside that
            // settings callback.
            checkNetworkConnection {
                checkDataRoaming { }
                ActivationService.checkSettings(requireActivity()) {

                    val jrnDoc = viewModel.journeyLiveData.value?.jrnDocument

                    // With no imported journey document the user has to confirm before the same
                    // checkJourney path runs.
                    if (jrnDoc == null) {
                        showConfirmStartJourneyDialog()
                    } else {
                        checkJourney()
                    }

                }
            }
        }
    }

    /**
     * A new ConnectionLiveData is created on every call. Its observer removes itself on the first
     * emission, so one button press calls onConnected or showOffline at most once.
     */
    private fun checkNetworkConnection(onConnected: () -> Unit) {
        ConnectionLiveData(requireContext()).apply {
            observe(viewLifecycleOwner) { connectionState ->
                removeObservers(viewLifecycleOwner)

                if (connectionState.isConnected) {
                    onConnected()
                } else {
                    showOffline()
                }
            }
        }
    }

    private fun showOffline() {
        ErrorDialog.create(
            title = getString(R.string.offline_alert_title),
            message = getString(R.string.offline_alert_message),
            positiveButtonText = getString(R.string.offline_alert_action)
        ).show(
            parentFragmentManager,
            ErrorDialog.TAG
        )
    }

    private fun checkDataRoaming(onEnabled: () -> Unit) {
        if (DeviceSettings.isDataRoamingEnabled(requireContext())) {
            onEnabled()
        } else {
            showDataRoamingDisabled()
        }
    }

    /**
     * Only logs; no dialog is shown.
     */
    private fun showDataRoamingDisabled() {
        Timber.d("Data roaming is disabled")
    }

    /**
     * Only the positive button continues to checkJourney. The negative button closes the dialog
     * and the journey is not started.
     */
    private fun showConfirmStartJourneyDialog() {
        ErrorDialog.create(
            title = getString(R.string.startTrip_alert_title),
            message = getString(R.string.startTrip_alert_message),
            positiveButtonText = getString(R.string.startTrip_alert_action),
            negativeButtonText = getString(R.string.startTrip_alert_negAction)
        ).apply {
            onPositiveButtonClicked {
                checkJourney()
            }
        }.show(
            parentFragmentManager,
            "confirmation_dialog"
        )
    }

    /**
     * Gates are applied in order, and each stops at its first failure. For example, with access
     * granted but the privacy notice not yet shown, the user is sent to the opt-in screen, and
     * neither location permission nor the service is touched.
     */
    private fun checkJourney() {
        viewModel.canStartActivation().observe(viewLifecycleOwner) { hasAccess ->

            if (!hasAccess) return@observe

            if (!appSettings.privacyNoticeShown) {
                safeNavigation(getNavController(), R.id.action_trip_editor_to_privacy_opt_in_fragment)
                return@observe
            }

            if (!isLocationPermissionGranted()) {
                safeNavigation(getNavController(), R.id.action_trip_editor_to_location_permission)
                return@observe
            }

            startJourneyActivity()
        }
    }

    private fun startJourneyActivity() {
        // ActivationService.isRunning prevents a second start, and the early return also skips the
        // navigation below.
        if (ActivationService.isRunning) {
            Timber.d("Activation service is already running")
            return
        }

        // activity is null when detached, and then no service intent is sent.
        activity?.let { activity ->
            Intent(activity, ActivationService::class.java).apply {
                action = ActivationService.ACTION_START
            }.let { activationServiceIntent ->
                activity.startService(activationServiceIntent)
            }
        }

        // The navigation happens even when no activity was attached to send the intent.
        safeNavigation(getNavController(), R.id.action_trip_editor_to_activation)
    }

    /**
     * Hides notificationHolder while the showcase runs, then queues three steps in the order
     * licence plate, country, documents. Reaching the end of the queue clears the setting and
     * shows the holder again.
     */
    private fun showTutorial(forceShowTutorial: Boolean = false) {
        if (appSettings.showTutorial || forceShowTutorial) {

            binding.notificationHolder.visibility = View.GONE

            viewLifecycleOwner.lifecycleScope.launch {
                // The scroll is posted to the view's queue so it runs after layout. The delay
                // gives it time before the showcase steps are built.
                binding.nestedScrollView.post {
                    binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
                }
                delay(100)

                val tutorialSequence = FancyShowCaseQueue()
                tutorialSequence.setCompleteListener(object : OnCompleteListener {
                    override fun onComplete() {
                        appSettings.showTutorial = false
                        // MainScope runs on the main dispatcher, so the view is changed on the
                        // main thread.
                        MainScope().launch {
                            binding.notificationHolder.visibility = View.VISIBLE
                        }
                    }
                })

                // Given to the first two steps as their skip action: it clears the setting so the
                // tutorial does not reappear on later visits, and it cancels the remaining steps.
                // The documents step gets no such action.
                val dismiss = {
                    appSettings.showTutorial = false
                    tutorialSequence.cancel()
                }

                val licensePlate = CreateJourneyTutorial.licensePlate(
                    this@CreateJourneyFragment,
                    binding.licensePlateCard,
                    dismiss
                )
                val country = CreateJourneyTutorial.country(
                    this@CreateJourneyFragment,
                    binding.countryCard,
                    dismiss
                )
                val documents = CreateJourneyTutorial.documents(
                    this@CreateJourneyFragment,
                    binding.inputFocusContainer
                )

                tutorialSequence
                    .add(licensePlate)
                    .add(country)
                    .add(documents)
                    .show()
            }
        }
    }

    private fun observeViewModel() {
        // On each journey emission, a journey without a plausibility result asks the view model to
        // validate it. The three cards are then redrawn, and the start button's enabled state
        // follows canStartActivation.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->

            if (journey.jrnDocument?.plausibility == null) {
                viewModel.validateJourney()
            }

            mapping.updateLicensePlateCard(journey)
            mapping.updateCountryCard(journey)
            mapping.updateDocumentsCard(journey)

            viewModel.canStartActivation().observe(viewLifecycleOwner) { hasAccess ->
                binding.btnStartJourney.isEnabled = hasAccess
            }
        }

        // Each new vehicle list replaces the auto-complete adapter.
        viewModel.vehiclesLiveData.observe(viewLifecycleOwner) { vehicleList ->
            updateLicensePlateAutoCompletion(vehicleList)
        }

        viewModel.refreshDataLiveData.observe(viewLifecycleOwner) { refreshDataProgress ->
            mapping.updateRefreshDataState(refreshDataProgress)
        }

        viewModel.notificationLiveData.observe(viewLifecycleOwner) { notificationProgress ->
            updateNotificationHolder(notificationProgress)
        }

        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            mapping.onViewStateUpdate(viewState)
        }

        viewModel.inputState.observe(viewLifecycleOwner) { inputState ->
            mapping.onInputStateUpdate(inputState)
        }

        // The emitted value is ignored; every emission sends ACTION_VALIDATE to the activation
        // service.
        viewModel.action.observe(viewLifecycleOwner) {
            Intent(requireActivity(), ActivationService::class.java).apply {
                action = ActivationService.ACTION_VALIDATE
            }.also { activationServiceIntent ->
                requireActivity().startService(activationServiceIntent)
            }
        }
    }

    /**
     * On Success, the list is shown and its ERROR-level notifications decide the maintenance
     * state. For example, a list with one ERROR notification locks the inputs. Error only logs the
     * response code, which may be null. Loading does nothing.
     */
    private fun updateNotificationHolder(requestStatus: RequestStatus<out List<Notification>>) {
        when (requestStatus) {
            is RequestStatus.Success -> {
                notificationAdapter.submitList(requestStatus.data)
                updateMaintenanceState(requestStatus.data.filter { it.escalation == Notification.Escalation.ERROR })
                // A pending tutorial, already started in initViews, keeps the holder that was just
                // filled hidden.
                if (appSettings.showTutorial) binding.notificationHolder.visibility = View.GONE
            }

            is RequestStatus.Error -> {
                Timber.d("Could not load Notifications, Code: %s", requestStatus.networkException?.responseCode)
            }

            is RequestStatus.Loading -> Unit

            else -> Timber.d("Could not load Notifications")
        }
    }

    /**
     * Selecting a suggestion hands the whole Vehicle to the view model. Clearing focus then fires
     * the focus listener from initLicensePlateCard, which validates with true and lowers the card.
     */
    private fun updateLicensePlateAutoCompletion(vehicleList: List<Vehicle>) {
        val adapter = VehicleAdapter(
            mContext = requireContext(),
            vehicles = vehicleList
        )

        binding.licensePlateInput.setAdapter(adapter)

        binding.licensePlateInput.setOnItemClickListener { adapterView, _, itemIndex, _ ->
            val vehicle = adapterView.getItemAtPosition(itemIndex) as Vehicle
            viewModel.updateVehicle(vehicle)

            binding.licensePlateInput.removeFocus()
            binding.licensePlateInput.hideKeyboard()
        }
    }

    /**
     * A non-empty list disables the plate input and replaces the country and documents card
     * listeners with no-ops; the journey card keeps its listener. An empty list re-enables the
     * input and restores the listeners by running the init functions again, which also
     * re-registers the two document dialog listeners.
     */
    private fun updateMaintenanceState(errorNotifications: List<Notification>) {
        if (errorNotifications.isNotEmpty()) {
            binding.apply {
                licensePlateInput.isEnabled = false

                countryCard.setOnClickListener { }

                customsTransitDocumentsCard.setOnClickListener { }
            }
        } else {
            binding.apply {
                licensePlateInput.isEnabled = true

                initCountryCard()
                initDocumentsCard()
                initJourneyCard()
            }
        }
    }


    /**
     * Reuses ErrorDialog.TAG, the same tag as the offline and polling dialogs.
     */
    private fun showInvalidDocumentsErrorDialog() {
        ErrorDialog.create(
            title = getString(R.string.startTrip_alert_inValidDocuments_title),
            message = getString(R.string.startTrip_alert_inValidDocuments_message),
            positiveButtonText = getString(R.string.startTrip_alert_action_confirm)
        ).show(
            parentFragmentManager,
            ErrorDialog.TAG
        )
    }

    private fun showPlausibilityCheckRunningErrorDialog() {
        ErrorDialog.create(
            title = getString(R.string.startTrip_alert_isPolling_title),
            message = getString(R.string.startTrip_alert_isPolling_message),
            positiveButtonText = getString(R.string.startTrip_alert_action_confirm)
        ).show(
            parentFragmentManager,
            ErrorDialog.TAG
        )
    }

    /**
     * The flag is removed after it is read. A later view recreation on the same fragment, for
     * example when coming back from the back stack, therefore does not refresh the documents
     * again. Null arguments do nothing.
     */
    private fun handleArguments() {
        arguments?.let { bundle ->
            if (bundle.getBoolean(ARG_FORCE_DOCUMENTS_REFRESH, false)) {
                viewModel.refreshDocuments()
            }
            bundle.remove(ARG_FORCE_DOCUMENTS_REFRESH)
        }
    }

    companion object {
        /**
         * Bundle key, read as a boolean that defaults to false.
         */
        const val ARG_FORCE_DOCUMENTS_REFRESH = "ARG_FORCE_DOCUMENTS_REFRESH"
    }
}
