/*
 * Lets the user type a JRN, checks it locally with JRNValidator, and on success asks the
 * CreateJourneyViewModel to create the document. Once the view model reports the document as
 * created, the input is cleared and ActivationService is started with its validate action. The
 * view model's journey LiveData drives a card that shows the stored JRN and its plausibility
 * state. The factory is injected in init before anything reads the lazy viewModel, and binding is
 * set in onCreateView before any listener or observer uses it.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyImportJourneyimportFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.domain.document.JRNValidator
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import timber.log.Timber

class JourneyImportFragment : Fragment() {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException,
     * and that includes the isJrnErrorVisible getter and setter.
     */
    lateinit var binding: CreateJourneyImportJourneyimportFragmentBinding

    init {
        logLifecycle()
        // Runs at construction time, so viewModelFactory is filled before the lazy viewModel first
        // reads it in createDocument or observeJourney.
        AppComponent { // Service-Locatorpattern, inject viewModelFactory
            inject(this@JourneyImportFragment)
        }
    }

    @Inject
    lateinit var viewModelFactory: CreateJourneyViewModel.Factory

    // Shared with the create journey nav graph; falls back to a fragment-scoped instance
    // and navigates up when the graph is not on the back stack.
    private val viewModel: CreateJourneyViewModel by lazy {
        // Built eagerly, but only the catch branch uses it, to get an instance scoped to this
        // fragment.
        val provider = ViewModelProvider(this, viewModelFactory)
        try {
            val navGraphViewModel: CreateJourneyViewModel by navGraphViewModels(R.id.create_journey_nav_graph) {
                viewModelFactory
            }
            // The navGraphViewModels delegate resolves the back stack entry only when it is read
            // here. That is where an absent graph raises the IllegalArgumentException caught
            // below.
            navGraphViewModel
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            Dynatrace.reportError(
                "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s".format(
                    javaClass.name,
                    CreateJourneyViewModel::class.simpleName,
                    resources.getResourceEntryName(R.id.create_journey_nav_graph)
                ),
                0
            )
            // Navigation up is only requested here. The lazy block still returns a fragment-scoped
            // instance so that the caller gets a usable view model while the screen is leaving.
            findNavController().navigateUp()
            provider.get(CreateJourneyViewModel::class.java)
        }
    }
    /**
     * Must be assigned before isJrnErrorVisible is set to true, because the setter copies this
     * text into the input layout at that moment.
     */
    private var jrnErrorText = ""
    /**
     * Backed by the layout's isErrorEnabled flag. Setting false disables the error without
     * clearing the stored error text.
     */
    private var isJrnErrorVisible: Boolean
        get() = binding.jrnInputLayout.isErrorEnabled
        set(value) {
            if (value) {
                binding.jrnInputLayout.error = jrnErrorText
                binding.jrnInputLayout.isErrorEnabled = true
            } else {
                binding.jrnInputLayout.isErrorEnabled = false
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CreateJourneyImportJourneyimportFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initJourneyView hides the journey card before observeViewModel registers. The first
        // journey emission then decides whether the card becomes visible.
        initAppBar()
        initInput()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Changes the host activity's window, so ADJUST_PAN stays in effect for whatever screen is
        // shown after this one pauses.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    private fun initAppBar() {
        // The back arrow and the done item both just pop the back stack. The document is already
        // created when the keyboard's done action is handled, so there is no separate save step.
        binding.toolbar.setNavigationOnClickListener {
            getNavController().popBackStack()
        }
        binding.toolbar.inflateMenu(R.menu.create_trip__documents)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.done_menu_item -> {
                    getNavController().popBackStack()
                    true
                }
                else -> {
                    // Returning false leaves unhandled menu items to other handlers.
                    false
                }
            }
        }
    }

    private fun initInput() {
        initJourneyInput()
        initJourneyView()
    }

    private fun initJourneyInput() {
        binding.jrnCardContainer.visibility = View.VISIBLE
        binding.jrnInput.setOnFocusChangeListener { _, hasFocus ->
            val elevation = when (hasFocus) {
                true -> resources.getDimension(R.dimen.card_elevation_raised)
                false -> resources.getDimension(R.dimen.card_elevation_resting)
            }
            // Animates the card's cardElevation from its current value to the raised or resting
            // dimension, depending on focus, over the platform's short animation time.
            val animation = ObjectAnimator.ofFloat(binding.jrnCard, "cardElevation", elevation)
            animation.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animation.interpolator = DecelerateInterpolator()
            animation.start()
        }
        // The lambda returns true for every action id, so the listener consumes all editor
        // actions, not only IME_ACTION_DONE.
        binding.jrnInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) { // wird durch die Tastatur ausgelöst
                val input = binding.jrnInput.text.toString()
                val isValidJRN = JRNValidator.validate(input)
                when (isValidJRN) {
                    true -> {
                        // The manual-entry report is sent only for input that passes the local
                        // check, before the view model is asked to create the document.
                        DynatraceReporting.reportManualJRNEntryResult()
                        createDocument(input)
                    }
                    // Input that is blank or only whitespace fails validation silently. Any other
                    // rejected text shows the unknown-journey error under the field.
                    false -> if (input.isNotBlank()) {
                        jrnErrorText = getString(R.string.newTripEntry_journey_input_unknown)
                        isJrnErrorVisible = true
                    }
                }
            }
            true
        }
    }

    private fun createDocument(jrn: String) {
        // Each submission returns its own LiveData and adds a new observer to it. The observer is
        // tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        val liveDataResult = viewModel.createJRNDocument(jrn)
        liveDataResult.observe(viewLifecycleOwner, { action ->
            when (action) {
                CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_CREATED -> {
                    // Clearing the field first, then starting validation, then hiding the error
                    // leaves the input ready for another entry after a success.
                    binding.jrnInput.setText("") // Editor wird gelöscht
                    validateJourney()
                    isJrnErrorVisible = false
                }
                // DOCUMENT_INVALID reuses the same message as the local format check, so the user
                // sees one error text for both cases.
                CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_INVALID -> {
                    jrnErrorText = getString(R.string.newTripEntry_journey_input_unknown)
                    isJrnErrorVisible = true
                }
                else -> Unit
            }
        })
    }

    private fun validateJourney() {
        // When the fragment is not attached to an activity, no validation service is started.
        activity?.let {
            val activationIntent = Intent(it, ActivationService::class.java)
            activationIntent.action = ActivationService.ACTION_VALIDATE
            it.startService(activationIntent)
        }
    }

    private fun initJourneyView() {
        // Kept hidden until a journey carrying a document with a non-empty JRN arrives.
        binding.journeyCard.visibility = View.GONE
    }

    private fun observeViewModel() {
        observeJourney()
    }

    private fun observeJourney() {
        // Every journey emission refreshes both the toolbar title and the card.
        viewModel.journeyLiveData.observe(viewLifecycleOwner, { journey ->
            updateAppBar(journey)
            updateJourneyView(journey)
        })
    }

    private fun updateAppBar(journey: Journey) {
        // The title is the same fixed string whatever journey is passed.
        binding.toolbar.title = getString(R.string.import_journey_title)
    }

    private fun updateJourneyView(journey: Journey) {
        // When the journey has no document, the card keeps whatever state it had before.
        journey.jrnDocument?.let { jrnDocument ->
            binding.journeyId.text = jrnDocument.jrn
            // An empty JRN hides the card, but the status views below are still updated from its
            // plausibility.
            binding.journeyCard.visibility = when (jrnDocument.jrn.isEmpty()) {
                true -> View.GONE
                false -> View.VISIBLE
            }

            // Each non-null branch sets the icon and the loader visibility together, so moving
            // from PENDING to a final state swaps the loader back for an icon. Only ACCEPTED uses
            // the ok icon and black text; every other final state uses the error icon and the
            // error color with its own message.
            when (jrnDocument.plausibility) {
                JourneyValidationState.ACCEPTED -> {
                    binding.icJourneyImportStatus.visibility = View.VISIBLE
                    binding.icJourneyImportStatus.setImageResource(R.drawable.ic_plausibility_ok_24dp)
                    binding.icJourneyImportStatusLoader.visibility = View.GONE
                    binding.journeyImportStatus.text =
                        getText(R.string.newDocumentEntry_plausibility_ok)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.black))
                }
                JourneyValidationState.REJECTED -> {
                    binding.icJourneyImportStatus.visibility = View.VISIBLE
                    binding.icJourneyImportStatus.setImageResource(R.drawable.ic_plausibility_error_24dp)
                    binding.icJourneyImportStatusLoader.visibility = View.GONE
                    binding.journeyImportStatus.text =
                        getText(R.string.newTripEntry_journey_input_reject)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.error_text))
                }
                JourneyValidationState.INVALID_NUMBERPLATE -> {
                    binding.icJourneyImportStatus.visibility = View.VISIBLE
                    binding.icJourneyImportStatus.setImageResource(R.drawable.ic_plausibility_error_24dp)
                    binding.icJourneyImportStatusLoader.visibility = View.GONE
                    binding.journeyImportStatus.text =
                        getText(R.string.newTripEntry_numberplate_error)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.error_text))
                }
                JourneyValidationState.INVALID_COUNTRY_CODE -> {
                    binding.icJourneyImportStatus.visibility = View.VISIBLE
                    binding.icJourneyImportStatus.setImageResource(R.drawable.ic_plausibility_error_24dp)
                    binding.icJourneyImportStatusLoader.visibility = View.GONE
                    binding.journeyImportStatus.text =
                        getText(R.string.newTripEntry_country_error)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.error_text))
                }
                // UNKNOWN shows the same text used for input that fails the local format check.
                JourneyValidationState.UNKNOWN -> {
                    binding.icJourneyImportStatus.visibility = View.VISIBLE
                    binding.icJourneyImportStatus.setImageResource(R.drawable.ic_plausibility_error_24dp)
                    binding.icJourneyImportStatusLoader.visibility = View.GONE
                    binding.journeyImportStatus.text =
                        getText(R.string.newTripEntry_journey_input_unknown)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.error_text))
                }
                // While validation is pending, the spinner replaces the status icon and the text
                // stays black.
                JourneyValidationState.PENDING -> {
                    binding.icJourneyImportStatus.visibility = View.GONE
                    binding.icJourneyImportStatusLoader.visibility = View.VISIBLE
                    binding.journeyImportStatus.text =
                        getText(R.string.newTripEntry_documents_refresh)
                    binding.journeyImportStatus.setTextColor(requireContext().getColor(R.color.black))
                }
                // A missing plausibility hides the card even when the JRN is non-empty, overriding
                // the visibility set above.
                null -> {
                    binding.journeyCard.visibility = View.GONE
                }
            }
        }
    }
}
