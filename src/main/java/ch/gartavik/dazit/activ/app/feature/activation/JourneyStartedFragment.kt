/*
 * Shows the screen for a started journey. It plays the activation animation, offers the cancel
 * trip dialog, and follows the activation view model to the next screen. Injection happens at
 * construction. onCreateView builds the view and a navigation mapper tied to its root, and
 * onViewCreated sets up the views before the GPS and journey observers start. Journey states
 * become mapper calls, with the title and animation views passed along for the activation
 * transitions.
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
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyStartedFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import timber.log.Timber

class JourneyStartedFragment : JourneyBaseFragment() {

    lateinit var binding: ActivationJourneyStartedFragmentBinding

    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    // Shared with the activation nav graph; falls back to a fragment-scoped instance if the graph is gone
    private val viewModel: ActivationViewModel by lazy {
        val factory: ViewModelProvider.Factory = viewModelFactory
        val provider = ViewModelProvider(this, factory)
        try {
            // Throws IllegalArgumentException if activation_nav_graph is no longer on the back
            // stack. The value is read lazily, on first use in observeViewModel.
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
            findNavController().navigateUp()
            // This instance belongs to this fragment only, not to the graph, so it carries none of
            // the shared journey state. It only keeps viewModel non-null while the navigation up
            // is under way.
            provider.get(ActivationViewModel::class.java)
        }
    }

    private lateinit var navigationMapper: ActivationNavigationMapping

    init {
        logLifecycle()
        // Because the factory is injected here, it exists before the lazy viewModel first runs.
        AppComponent { inject(this@JourneyStartedFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivationJourneyStartedFragmentBinding.inflate(inflater, container, false)

        // onViewCreated observes through this mapper immediately, which is why it is created in
        // onCreateView against the freshly inflated root.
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
        // Playback starts about 1000 ms later, and only if the fragment is still visible by then.
        // A screen that was left or hidden during the delay does not start the animation.
        binding.activationAnimation.postOnAnimationDelayed({
            if (isVisible) binding.activationAnimation.playAnimation()
        }, 1000)

        binding.editJourneyBtn.setOnClickListener {
            showCancelTripDialog()
        }
    }

    private fun observeViewModel() {
        // GPS status is observed through the base class before the journey observer is attached.
        observeGpsStatus(viewModel)

        // Tied to the view lifecycle, so the observer goes away with the view. The latest journey
        // is delivered at once on attach, which can navigate immediately.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->
            when (journey.state) {
                Journey.State.NOT_STARTED -> {
                    navigationMapper.navigateToCreateJourneyAndRefresh()
                }
                Journey.State.ACTIVATION_STARTED -> {
                    navigationMapper.navigateTripStartedToJourneyActivationStarted(binding.title, binding.activationAnimation)
                }
                Journey.State.ACTIVATION_DONE -> {
                    navigationMapper.navigateTripStartedToJourneyActivationDone(binding.title, binding.activationAnimation)
                }
                else -> {
                    // Every state not routed above goes to the mapper's generic handler along with
                    // STARTED and APPROACHING_BORDER; those two states themselves also take this
                    // path.
                    navigationMapper.onJourneyStateUpdate(
                        journey.state,
                        Journey.State.STARTED,
                        Journey.State.APPROACHING_BORDER
                    )
                }
            }
        }
    }
}
