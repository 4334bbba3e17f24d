/*
 * Shows archived journeys in a list and lets the user select and delete them. The fragment injects
 * itself when it is constructed and inflates the binding in onCreateView. In onViewCreated it
 * wires the toolbar, list and delete button, then builds an ArchiveFragmentMapping and observes
 * the view model. Journey list updates toggle the empty message and feed the adapter, while view
 * state updates go to the mapping, which switches delete mode on and off. Tapping a journey opens
 * its details, and the delete button asks for confirmation first.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveArchiveFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.ui.dialog.ErrorDialog
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.viadi.journey.Journey

import com.dynatrace.android.agent.Dynatrace

import javax.inject.Inject

import kotlinx.serialization.json.Json

import timber.log.Timber

class ArchiveFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ArchiveViewModel.Factory

    @Inject
    lateinit var json: Json

    /**
     * Created on first access from the injected factory, so the injection in init must already
     * have run. If the provider throws IllegalArgumentException, the fragment logs the error,
     * reports it to Dynatrace, navigates up and then asks the same provider again, so a second
     * failure propagates to the caller.
     */
    private val viewModel: ArchiveViewModel by lazy {
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        try {
            viewModelProvider[ArchiveViewModel::class.java]
        } catch (e: IllegalArgumentException) {
            Timber.e(
                "NavGraph was not on Backstack, navigating Back...")
            val fragment = this::class.java.name
            val viewModel = ArchiveViewModel::class.simpleName
            val navGraph = findNavController().graph.displayName
            val errorMessage = "NavGraph was not on Backstack, navigating Back.. Context: Fragment - $fragment, ViewModel - $viewModel, NavGraph - $navGraph"
            Dynatrace.reportError(errorMessage, 0)
            findNavController().navigateUp()
            viewModelProvider[ArchiveViewModel::class.java]
        }
    }

    /**
     * The click callback is registered once, when the adapter is first used, and routes each
     * tapped journey to navigateToJourneyDetails.
     */
    private val journeyAdapter: JourneyAdapter by lazy {
        JourneyAdapter().apply {
            onJourneyClicked(::navigateToJourneyDetails)
        }
    }

    lateinit var binding: ArchiveArchiveFragmentBinding

    private lateinit var mapping: ArchiveFragmentMapping

    init {
        logLifecycle()
        // Injection runs in the constructor, before any lifecycle method, so viewModelFactory and
        // json are set by the time viewModel or a click handler reads them.
        AppComponent { inject(this@ArchiveFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ArchiveArchiveFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The mapping must be assigned before observeViewModel, because the bound reference
        // mapping::onStateUpdate reads this lateinit property and would throw if it were still
        // unset.
        mapping = ArchiveFragmentMapping(
            binding = ArchiveArchiveFragmentBindingWrapper(binding),
            resources = ResourceLoader(requireContext()),
            journeyAdapter = journeyAdapter
        )
        observeViewModel()
    }

    fun initViews() {
        initAppBar()
        initRecyclerView()
        initButtons()
    }

    private fun initAppBar() {
        with(binding.toolbar) {
            inflateMenu(R.menu.archive__archive_app_bar)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.delete_menu_item -> {
                        // The menu item only asks the view model to toggle; the icon, padding,
                        // button and checkboxes change later through the view state observer and
                        // the mapping.
                        viewModel.toggleDeleteState()
                        true
                    }
                    else -> false
                }
            }
            setNavigationOnClickListener {
                getNavController().popBackStack()
            }
        }
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        with(binding.recyclerView) {
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(this@ArchiveFragment.context, linearLayoutManager.orientation))
            adapter = journeyAdapter
        }
    }

    private fun initButtons() {
        with(binding) {
            btnDelete.setOnClickListener {
                showDeleteJourneysConfirmationDialog()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.journeysLiveData.observe(viewLifecycleOwner) { journeysList ->
            binding.apply {
                // An empty list shows the empty message and hides both the list and the delete
                // menu item; a list of, say, three journeys does the reverse.
                emptyMessage.isGone = journeysList.isNotEmpty()
                recyclerView.isGone = journeysList.isEmpty()
                toolbar.menu.findItem(R.id.delete_menu_item).isVisible = journeysList.isNotEmpty()
            }
            journeyAdapter.update(journeysList)
        }

        viewModel.viewState.observe(viewLifecycleOwner, mapping::onStateUpdate)
    }

    private fun navigateToJourneyDetails(journey: Journey) {
        // The destination receives the journey as a JSON string under the key "journey", encoded
        // with the injected Json and the Journey serializer.
        val bundle = bundleOf("journey" to json.encodeToString(Journey.serializer(), journey))
        safeNavigation(getNavController(), R.id.action_archive_to_trip_details, bundle)
    }

    private fun showDeleteJourneysConfirmationDialog() {
        ErrorDialog.create(
            getString(R.string.deleteJourneys_alert_title),
            getString(R.string.deleteJourneys_alert_message),
            getString(R.string.deleteJourneys_alert_action),
            getString(R.string.deleteJourneys_alert_negAction)
        ).onPositiveButtonClicked {
            // The adapter's selection is read when the positive button is pressed, not when the
            // dialog is created.
            viewModel.deleteJourneys(journeyAdapter.selectedJourneyList)
        }.show(parentFragmentManager, "confirmation_dialog")
    }

}
