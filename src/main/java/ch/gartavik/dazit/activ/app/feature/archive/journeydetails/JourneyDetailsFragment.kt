/*
 * Shows the details of one archived journey passed in as a JSON string: the Json instance comes
 * from injection, the journey is decoded on first use, and once the view exists a toolbar back
 * action and a vertical list backed by JourneyDetailsAdapter are set up.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyDetailsFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.viadi.journey.Journey
import javax.inject.Inject
import kotlinx.serialization.json.Json

class JourneyDetailsFragment : Fragment() {

    @Inject
    lateinit var json: Json

    lateinit var binding: ArchiveJourneyDetailsFragmentBinding

    /**
     * Decoded lazily and only once; reading it before json is injected, or without a "journey"
     * string argument, throws, and malformed JSON fails in the decoder.
     */
    private val journey: Journey by lazy {
        val args = checkNotNull(arguments) { "Argument must be not null" }
        val journeyJson = checkNotNull(args.getString("journey")) { "Argument journey is required" }
        json.decodeFromString(Journey.serializer(), journeyJson)
    }

    init {
        logLifecycle()
        AppComponent {
            inject(this@JourneyDetailsFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and set here, so initViews in onViewCreated can use it; touching it
        // earlier throws.
        binding = ArchiveJourneyDetailsFragmentBinding.inflate(inflater, container, false)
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
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = JourneyDetailsAdapter(journey)
    }
}
