/*
 * Shows the screen for a journey whose declaration is under way, and leaves it once the activation
 * view model reports a new journey state. Injection happens at construction. onCreateView builds
 * the view and a navigation mapper bound to its root, and onViewCreated then starts observing the
 * journey. Each state update becomes one mapper call.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyDeclarationStartedFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import timber.log.Timber

class JourneyDeclarationStartedFragment : JourneyBaseFragment() {

    lateinit var binding: ActivationJourneyDeclarationStartedFragmentBinding

    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    // Shared with the activation nav graph; falls back to a fragment-scoped instance if the graph is gone
    private val viewModel: ActivationViewModel by lazy {
        val factory: ViewModelProvider.Factory = viewModelFactory
        val provider = ViewModelProvider(this, factory)
        try {
            // navGraphViewModels looks up the back stack entry of activation_nav_graph and throws
            // IllegalArgumentException when that graph is not on the back stack. Reading value
            // inside lazy defers the lookup to first access in observeViewModel, when the fragment
            // is attached.
            navGraphViewModels<ActivationViewModel>(R.id.activation_nav_graph) { factory }.value
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            Dynatrace.reportError(
                "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s".format(
                    javaClass.name,
                    ActivationViewModel::class.simpleName,
                    resources.getResourceEntryName(R.id.activation_nav_graph)
                ),
                0
            )
            // After navigating up, the lazy still needs a value, so a ViewModel scoped to this
            // fragment is returned. It comes from the same factory but shares no state with the
            // graph instance.
            findNavController().navigateUp()
            provider.get(ActivationViewModel::class.java)
        }
    }

    private lateinit var navigationMapper: ActivationNavigationMapping

    init {
        logLifecycle()
        // Running injection in the constructor sets viewModelFactory before the lazy viewModel can
        // ever be read.
        AppComponent { inject(this@JourneyDeclarationStartedFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivationJourneyDeclarationStartedFragmentBinding.inflate(inflater, container, false)

        // onViewCreated uses the mapper right away, so it must be built here. It is rebuilt for
        // every new view, so its tag accessor always points at the current root.
        navigationMapper = ActivationNavigationMapping(
            getNavControllerProvider(),
            NavigationTagAccessor(binding.root)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }

    private fun observeViewModel() {
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // never gets two. LiveData replays the current journey, so navigation can fire right after
        // the view appears.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->
            when (journey.state) {
                Journey.State.STARTED -> {
                    navigationMapper.navigateDeclarationToJourneyStarted(binding.title, binding.activationAnimation)
                }
                Journey.State.JOURNEY_DECLARATION_DONE_ERROR -> {
                    navigationMapper.navigateDeclarationToJourneyDeclarationDoneError(binding.title, binding.activationAnimation)
                }
                else -> {
                    // Any other state, JOURNEY_DECLARATION_STARTED included, goes to the mapper's
                    // generic handler instead of a direct route.
                    navigationMapper.onJourneyStateUpdate(
                        journey.state,
                        Journey.State.JOURNEY_DECLARATION_STARTED
                    )
                }
            }
        }
    }
}
