/*
 * Shows the screen for a failed journey declaration, whose button sends ACTION_STOP to
 * ActivationService. The ActivationViewModel is shared through the activation nav graph and built
 * by an injected factory. Its journey updates drive navigation through
 * ActivationNavigationMapping, which is created once the view is inflated. Injection must come
 * before the first viewModel read, and onCreateView must come before the observation because the
 * mapper needs the inflated root.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyDeclarationDoneErrorFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey

import com.dynatrace.android.agent.Dynatrace

import javax.inject.Inject

import timber.log.Timber

/**
 * Shown when the journey declaration failed; lets the user stop the activation service.
 */
class JourneyDeclarationDoneErrorFragment : JourneyBaseFragment() {
    init {
        logLifecycle()
        // Injection runs during construction, so viewModelFactory is already set when the lazy
        // viewModel is first read in onViewCreated.
        AppComponent {
            inject(this@JourneyDeclarationDoneErrorFragment)
        }
    }

    lateinit var binding: ActivationJourneyDeclarationDoneErrorFragmentBinding

    private lateinit var navigationMapper: ActivationNavigationMapping

    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    // Scoped to the activation nav graph; falls back to a fragment-scoped ViewModel if the graph is not on the back stack.
    private val viewModel: ActivationViewModel by lazy {
        // This plain provider is used only in the catch branch. It gives a ViewModel scoped to
        // this fragment alone, which the other journey screens do not share.
        val provider = ViewModelProvider(this, viewModelFactory)
        try {
            // Reading value looks up the graph's back stack entry, which throws
            // IllegalArgumentException when activation_nav_graph is not on the back stack.
            navGraphViewModels<ActivationViewModel>(R.id.activation_nav_graph) { viewModelFactory }.value
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            // The message is filled with the fragment class, the ViewModel name and the graph's
            // resource entry name.
            Dynatrace.reportError(
                "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s".format(
                    javaClass.name,
                    ActivationViewModel::class.simpleName,
                    resources.getResourceEntryName(R.id.activation_nav_graph)
                ),
                0
            )
            // navigateUp leaves this screen, but a ViewModel is still returned so that
            // observeViewModel can finish without a null.
            findNavController().navigateUp()
            provider.get(ActivationViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivationJourneyDeclarationDoneErrorFragmentBinding.inflate(inflater, container, false)

        // Built here and not at construction, because NavigationTagAccessor needs the inflated
        // root view.
        navigationMapper = ActivationNavigationMapping(
            getNavControllerProvider(),
            NavigationTagAccessor(binding.root)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        observeViewModel()
    }

    private fun initViews() {
        // Sends the same stop intent as showCancelTripDialog, but without asking for confirmation
        // first.
        binding.editTripBtn.setOnClickListener {
            /**
             * Stop the service.
             */
            activity?.let { activity ->
                Intent(activity, ActivationService::class.java).apply {
                    action = ActivationService.ACTION_STOP
                }.also { activity.startService(it) }
            }
        }
    }

    private fun observeViewModel() {
        // Runs on every journey emission while the view lives, so every state change sends this
        // screen to a new route.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->
            when (journey.state) {
                // NOT_STARTED returns to journey creation with a refresh. Every other state goes
                // to onJourneyStateUpdate, with JOURNEY_DECLARATION_DONE_ERROR passed as this
                // screen's own state.
                Journey.State.NOT_STARTED -> navigationMapper.navigateToCreateJourneyAndRefresh()
                else -> navigationMapper.onJourneyStateUpdate(journey.state, Journey.State.JOURNEY_DECLARATION_DONE_ERROR)
            }
        }
    }

}
