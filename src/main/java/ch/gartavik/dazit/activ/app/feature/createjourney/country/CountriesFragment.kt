/*
 * Shows a searchable list of countries for the journey being created and lets the user pick one.
 * The view model is shared through the create-journey navigation graph, and its countries and
 * journey LiveData are merged into a CountryCollection that feeds CountryAdapter, while the search
 * field's text drives the adapter's filter. Tapping a country asks the view model to update it;
 * when that reports COUNTRY_CHANGED, a validation request goes to ActivationService and the screen
 * pops off the back stack. onResume and onPause switch the window's soft input mode as a pair.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCountriesFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.hideKeyboard
import ch.gartavik.dazit.activ.app.util.ui.onTextChanged
import com.dynatrace.android.agent.Dynatrace
import javax.inject.Inject
import timber.log.Timber

class CountriesFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: CreateJourneyViewModel.Factory

    // Falls back to a fragment-scoped view model when the nav graph is not on the back stack.
    internal val viewModel: CreateJourneyViewModel by lazy {
        // The provider is built before the try so the fallback branch can use it.
        val factory: ViewModelProvider.Factory = viewModelFactory
        val provider = ViewModelProvider(this, factory)
        try {
            // navGraphViewModels throws IllegalArgumentException when the graph is not on the back
            // stack, which the catch below handles.
            navGraphViewModels<CreateJourneyViewModel>(R.id.create_journey_nav_graph) { factory }.value
        } catch (e: IllegalArgumentException) {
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
            // The lazy block still has to return a model, so after navigating up it hands back a
            // fragment-scoped instance.
            findNavController().navigateUp()
            provider.get(CreateJourneyViewModel::class.java)
        }
    }

    /**
     * Needs an attached fragment, because requireContext throws otherwise.
     */
    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }

    private val countryAdapter by lazy {
        CountryAdapter().apply {
            // Each click calls updateCountry and observes the LiveData it returns with the view's
            // lifecycle, so the observer ends with the view.
            onCountryClicked { country ->
                viewModel.updateCountry(country).observe(viewLifecycleOwner) {
                    if (it == CreateJourneyViewModel.CreateJourneyActions.COUNTRY_CHANGED) {
                        validateJourney()
                        getNavController().popBackStack()
                    }
                }
            }
        }
    }

    lateinit var binding: CreateJourneyCountriesFragmentBinding

    /**
     * Injection runs at construction, so viewModelFactory is set before viewModel is first read.
     */
    init {
        logLifecycle()
        AppComponent {
            inject(this@CountriesFragment)
        }
    }

    internal fun validateJourney() {
        // activity is null while detached; then no validation is started.
        activity?.apply {
            startService(Intent(this, ActivationService::class.java).apply {
                action = ActivationService.ACTION_VALIDATE
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CreateJourneyCountriesFragmentBinding.inflate(inflater, container, false)
            .also {
                // binding is lateinit, so reading it before onCreateView throws.
                binding = it
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        initAppBar()
        initRecyclerView()
    }

    private fun initAppBar() {
        binding.toolbar.setNavigationOnClickListener { getNavController().popBackStack() }
        // Every text change re-filters the adapter, which keeps the query and reapplies it on
        // later updates.
        binding.searchInput.onTextChanged { countryAdapter.filter.filter(it) }
        binding.searchInput.clearFocus()
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = countryAdapter
        val itemDecoration = ItemDecoration(requireContext())
        binding.recyclerView.addItemDecoration(itemDecoration)
    }

    private fun observeViewModel() {
        observeCountryCollection()
    }

    private fun observeCountryCollection() {
        val countriesLiveData = viewModel.countriesLiveData
        val journeyLiveData = viewModel.journeyLiveData
        // Whichever source fires, the collection is rebuilt from the latest value of both. For
        // example, if countries arrive while the journey is still null, the selection is null;
        // when the journey arrives, the same countries are posted again with its vehicle country
        // selected.
        val liveData = MediatorLiveData<CountryCollection>()
        liveData.addSource(countriesLiveData) {
            // postValue delivers on the main thread later, and several posts before delivery
            // collapse into the last one.
            liveData.postValue(
                CountryCollection(
                    countries = it,
                    selection = journeyLiveData.value?.vehicle?.country
                )
            )
        }
        liveData.addSource(journeyLiveData) {
            liveData.postValue(
                CountryCollection(
                    countries = countriesLiveData.value ?: emptyList(),
                    selection = it?.vehicle?.country
                )
            )
        }
        // A new mediator is built each time the view is created, and it is observed only for that
        // view's lifecycle.
        liveData.observe(viewLifecycleOwner) {
            countryAdapter.update(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resize the layout while the keyboard is shown; set on every return, since onPause
        // restores pan mode.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        // Restores pan mode when leaving, undoing the resize mode set in onResume.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
    }
}
