/*
 * Shows the screen reached once a journey's activation is done, lets the user end the trip, and
 * drives its widgets from an ActivationViewModel shared through the activation nav graph.
 * onCreateView inflates the binding and builds the navigation and display mappings. The observers
 * set up in onViewCreated then feed those mappings with cancel-state and journey updates, so both
 * lateinit mappings must exist before observing starts. A cancel countdown stops whenever the view
 * is destroyed and resumes when a new view finds it still running.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.transition.ChangeBounds
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyActivationDoneFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey
import com.dynatrace.android.agent.Dynatrace
import timber.log.Timber
import javax.inject.Inject

class JourneyActivationDoneFragment : JourneyBaseFragment() {

    /**
     * Filled by the injection in the init block, before the lazy viewModel first reads it.
     */
    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    private lateinit var binding: ActivationJourneyActivationDoneFragmentBinding

    // Scoped to the activation nav graph; if the graph is no longer on the back stack,
    // the error is reported, the fragment navigates up and a fragment-scoped instance is used.
    private val viewModel: ActivationViewModel by lazy {
        val factory = viewModelFactory
        // Built up front so the fallback path can hand out a fragment-scoped instance from the
        // same factory.
        val provider = ViewModelProvider(this, factory)
        try {
            val navGraphViewModel: ActivationViewModel by navGraphViewModels(R.id.activation_nav_graph) { factory }
            // Reading the delegated local triggers the back stack lookup, so a missing graph
            // throws inside this try rather than later.
            navGraphViewModel
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            Dynatrace.reportError(
                    String.format(
                            "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s",
                            javaClass.name,
                            ActivationViewModel::class.simpleName,
                            resources.getResourceEntryName(R.id.activation_nav_graph)
                    ),
                    0
            )
            findNavController().navigateUp()
            provider.get(ActivationViewModel::class.java)
        }
    }

    private lateinit var navigationMapper: ActivationNavigationMapping
    private lateinit var mapping: JourneyActivationDoneMapping

    /**
     * Runs at construction, so injection is done before any lifecycle callback touches
     * viewModelFactory or viewModel.
     */
    init {
        logLifecycle()
        AppComponent {
            inject(this@JourneyActivationDoneFragment)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        sharedElementEnterTransition = ChangeBounds().apply {
            duration = 750
        }

        binding = ActivationJourneyActivationDoneFragmentBinding.inflate(inflater, container, false)
        // Both mappings are rebuilt on every onCreateView, so they hold the binding of the current
        // view rather than one from a destroyed view.
        navigationMapper = ActivationNavigationMapping(getNavControllerProvider(), NavigationTagAccessor(binding.root))
        mapping = JourneyActivationDoneMapping(
                JourneyActivationDoneBindingWrapper(binding),
                navigationMapper,
                ResourceLoader(context)
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Locks the hosting activity to portrait while this screen is shown.
        activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        initViews()
        observeViewModel()
        // A countdown cancelled with the old view (e.g. on the way to the code screen) runs on.
        if (viewModel.cancelState.value?.state == ActivationViewModel.CancelState.State.TIMER_RUNNING) viewModel.startTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown together with the view; onViewCreated restarts it if cancelState
        // still reports TIMER_RUNNING.
        viewModel.cancelTimer()
    }

    private fun initViews() {
        binding.endJourneyBtn.setOnClickListener {
            // Only a true result from tryToCancelTrip opens the dialog; on false nothing more
            // happens here.
            if (viewModel.tryToCancelTrip()) {
                showCancelTripDialog()
            }
        }
    }

    private fun observeViewModel() {
        observeGpsStatus(viewModel)
        // Tied to viewLifecycleOwner, so a re-created view registers fresh observers without the
        // old ones still firing.
        viewModel.cancelState.observe(viewLifecycleOwner, { cancelState ->
            mapping.onCancelStateUpdate(cancelState)
        })
        viewModel.journeyLiveData.observe(viewLifecycleOwner, { journey ->
            when (journey.state) {
                // Only in ACTIVATION_DONE is customs office info looked up and passed on. Any
                // other state goes to the mapping with ACTIVATION_DONE as the second argument and
                // no info.
                Journey.State.ACTIVATION_DONE -> {
                    val info = viewModel.getInfoForOffice(journey.activation?.customsOffice)
                    mapping.onJourneyUpdate(journey, Journey.State.ACTIVATION_DONE, info)
                }
                else -> mapping.onJourneyUpdate(journey, Journey.State.ACTIVATION_DONE)
            }
        })
    }
}
