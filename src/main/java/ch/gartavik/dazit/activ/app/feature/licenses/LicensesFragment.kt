/*
 * Screen that lists licenses: the view model loads them, the adapter shows them, and tapping one
 * opens its url with an ACTION_VIEW intent. Injection runs in the constructor, so the factory
 * exists before the lazy view model is first read in onViewCreated. onCreateView must store the
 * binding before initViews and observeViewModel use it.
 */
package ch.gartavik.dazit.activ.app.feature.licenses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.LicensesLicensesFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.ItemDecorationFactory
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import com.dynatrace.android.agent.Dynatrace
import timber.log.Timber
import javax.inject.Inject

class LicensesFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: LicensesViewModel.Factory

    /**
     * Lazy, so the adapter and its click handler are built once per fragment instance and reused
     * when the view is recreated.
     */
    private val licenseAdapter by lazy {
        LicenseAdapter().apply {
            onLicenseClicked { license ->
                startActivity(
                    Intent(
                        /* action = */ Intent.ACTION_VIEW,
                        /* uri = */ Uri.parse(license.url)
                    )
                )
            }
        }
    }

    private val viewModel by lazy {
        val viewModelProvider = ViewModelProvider(
            /* owner = */ this,
            /* factory = */ viewModelFactory
        )
        // If the provider throws IllegalArgumentException, the error is logged and reported to
        // Dynatrace and the fragment navigates up. The lookup is then tried once more with no
        // guard, so a second failure propagates out of this initializer.
        try {
            viewModelProvider[LicensesViewModel::class.java]
        } catch (e: IllegalArgumentException) {
            Timber.e("NavGraph was not on Backstack, navigating Back...")

            val errorName =
                "NavGraph was not on Backstack, navigating Back.. Context: Fragment - %s, ViewModel - %s, NavGraph - %s".format(
                    javaClass.name,
                    LicensesViewModel::class.simpleName,
                    findNavController().graph.displayName
                )

            Dynatrace.reportError(errorName, 0)
            findNavController().navigateUp()
            viewModelProvider[LicensesViewModel::class.java]
        }
    }

    lateinit var binding: LicensesLicensesFragmentBinding

    init {
        logLifecycle()
        AppComponent { inject(this@LicensesFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = LicensesLicensesFragmentBinding.inflate(
        /* inflater = */ inflater,
        /* parent = */ container,
        /* attachToParent = */ false
    )
        .also { binding = it }
        .root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        initAppBar()
        initRecyclerView()
    }

    private fun initAppBar() {
        binding.toolbar.setNavigationOnClickListener {
            getNavController().popBackStack()
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        // The dividers follow the list's orientation and are inset by baseline_grid_4x at both the
        // start and the end.
        val itemDecoration = ItemDecorationFactory.divider(
            context = requireContext(),
            orientation = layoutManager.orientation,
            insetStart = R.dimen.baseline_grid_4x,
            insetEnd = R.dimen.baseline_grid_4x
        )
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = licenseAdapter
    }

    private fun observeViewModel() {
        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed.
        // A recreated view gets the last posted list again.
        viewModel.licensesLiveData.observe(viewLifecycleOwner) { licenses ->
            licenseAdapter.update(licenses)
        }
    }
}
