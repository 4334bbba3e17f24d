/*
 * Fragment for the activation-started screen, which waits for the journey to reach
 * ACTIVATION_DONE. Dependency injection runs in init, so viewModelFactory is set before the lazy
 * viewModel is first read in onViewCreated. onCreateView inflates the binding and builds the
 * navigation mapper from its root. The journey observer then either moves to the done screen,
 * passing the title and animation views, or hands the state to the mapper with ACTIVATION_STARTED
 * as the current destination.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.transition.ChangeBounds
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyActivationStartedFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey
import com.dynatrace.android.agent.Dynatrace
import timber.log.Timber
import javax.inject.Inject

class JourneyActivationStartedFragment : JourneyBaseFragment() {
    lateinit var binding: ActivationJourneyActivationStartedFragmentBinding
    private lateinit var navigationMapper: ActivationNavigationMapping

    // Scoped to the activation nav graph; falls back to a fragment-scoped model if the graph is not on the back stack
    private val viewModel: ActivationViewModel by lazy {
        val provider = ViewModelProvider(this, viewModelFactory)
        try {
            val navGraphViewModel: ActivationViewModel by navGraphViewModels(
                R.id.activation_nav_graph,
                factoryProducer = { viewModelFactory },
            )
            // Reading the delegated property performs the nav-graph lookup, which throws
            // IllegalArgumentException when the graph's entry is not on the back stack.
            navGraphViewModel
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            // The fallback reports the failure with the fragment class, the view model name and
            // the graph's resource name. It then navigates up and still returns a fragment-scoped
            // model, so callers always receive a view model.
            Dynatrace.reportError(
                String.format(
                    "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s",
                    javaClass.name,
                    ActivationViewModel::class.simpleName,
                    resources.getResourceEntryName(R.id.activation_nav_graph),
                ),
                0,
            )
            findNavController().navigateUp()
            provider.get(ActivationViewModel::class.java)
        }
    }

    /**
     * Both the nav-graph path and the fallback provider build the model from this factory, so
     * injection must finish before viewModel is read.
     */
    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    init {
        logLifecycle()
        AppComponent { inject(this@JourneyActivationStartedFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The shared element entering this screen animates its bounds over 750 ms.
        sharedElementEnterTransition = ChangeBounds().apply { duration = 750 }

        binding = ActivationJourneyActivationStartedFragmentBinding.inflate(inflater, container, false)
        // The mapper's tag accessor needs the inflated root, so it is created only after the
        // binding exists; the observer in observeViewModel relies on it being set here.
        navigationMapper = ActivationNavigationMapping(getNavControllerProvider(), NavigationTagAccessor(binding.root))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        observeGpsStatus(viewModel)
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // navigation is not triggered for a view that no longer exists.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->
            when (journey.state) {
                Journey.State.ACTIVATION_DONE -> navigationMapper.navigateStartedToJourneyActivationDone(binding.title, binding.activationAnimation)
                else -> {
                    navigationMapper.onJourneyStateUpdate(journey.state, Journey.State.ACTIVATION_STARTED)
                }
            }
        }
    }
}
