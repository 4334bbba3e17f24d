/*
 * Turns each journey emitted by the view model into a navigation step. Injection runs in the
 * initializer so the factory exists before the lazy view model is first read in onCreate. Every
 * emission then builds a fresh ActivationNavigationMapping, which picks the destination.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavControllerProvider
import ch.gartavik.dazit.viadi.journey.Journey
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import timber.log.Timber

class ActivationFragment : Fragment() {

    private var navigationMapper: ActivationNavigationMapping? = null

    @Inject
    lateinit var viewModelFactory: ActivationViewModel.Factory

    /**
     * Prefers the instance scoped to activation_nav_graph, which every destination of that graph
     * receives as the same object. navGraphViewModels throws IllegalArgumentException when that
     * graph is not on the back stack. In that case the error is reported, the screen navigates up,
     * and an instance scoped to this fragment alone is returned instead.
     */
    private val viewModel: ActivationViewModel by lazy {
        val factory: ViewModelProvider.Factory = viewModelFactory
        val provider = ViewModelProvider(this, factory)
        try {
            navGraphViewModels<ActivationViewModel>(R.id.activation_nav_graph) { factory }.value
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")
            val errorText = String.format(
                "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s",
                javaClass.name,
                ActivationViewModel::class.simpleName,
                resources.getResourceEntryName(R.id.activation_nav_graph)
            )
            Dynatrace.reportError(errorText, 0)
            findNavController().navigateUp()
            provider.get(ActivationViewModel::class.java)
        }
    }

    init {
        logLifecycle()
        AppComponent { inject(this@ActivationFragment) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner, so updates arrive from onCreate until onDestroy.
        // The view is read at emission time and is null if no view exists yet.
        viewModel.journeyLiveData.observe(this) { journey ->
            navigationMapper = ActivationNavigationMapping(
                getNavControllerProvider(),
                NavigationTagAccessor(view)
            ).also {
                it.onJourneyStateUpdate(journey.state, Journey.State.NOT_STARTED)  // NOT_STARTED never triggers navigation here
            }
        }
    }
}
