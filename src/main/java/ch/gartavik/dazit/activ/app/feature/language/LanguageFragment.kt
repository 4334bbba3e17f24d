/*
 * Shows the list of app languages in a RecyclerView and switches the app to the language the user
 * taps. The adapter is built lazily and its click listener calls changeAppLanguage. That method
 * hands the locale to LanguageManager and recreates the hosting activity so that every screen is
 * redrawn. The toolbar's navigation button pops the back stack. The binding is lateinit and is set
 * in onCreateView before initViews runs from onViewCreated.
 */
package ch.gartavik.dazit.activ.app.feature.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import ch.gartavik.dazit.activ.app.LanguageManager
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.LanguageLanguageFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController

import java.util.Locale

class LanguageFragment : Fragment() {

    lateinit var binding: LanguageLanguageFragmentBinding
    /**
     * The adapter is built lazily because requireContext only works once the fragment is attached.
     * It is first read in initRecyclerView, after the view exists. It is then created once per
     * fragment instance and reused if the view is rebuilt.
     */
    private val languageAdapter: LanguageAdapter by lazy {
        LanguageAdapter(requireContext()).apply {
            onLanguageClicked {
                changeAppLanguage(it)
            }
        }
    }

    init {
        logLifecycle()
        AppComponent {
            inject(this@LanguageFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LanguageLanguageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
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
        // The divider follows the layout manager's orientation, which is vertical by default.
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        // If the drawable cannot be resolved, the decoration keeps its default divider.
        AppCompatResources.getDrawable(requireContext(), R.drawable.horizontal_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        // The adapter is attached after the layout manager and decoration, so the first layout
        // already uses both.
        binding.recyclerView.adapter = languageAdapter
    }

    /**
     * update the current language to the given value
     *
     * @param language - new language to change to
     */
    internal fun changeAppLanguage(language: Locale) {
        // The language is updated before the activity is recreated, so the rebuilt views see the
        // new locale.
        LanguageManager.updateLanguage(requireContext(), language)

        // recreate activity to make sure every view is updated
        activity?.recreate()
    }
}
