/*
 * Turns typed text and camera frames into documents of the journey being built. Typed text is
 * trimmed and checked by MrnValidator before it reaches the view model. Camera frames are copied
 * and passed to MrnRecognizer, whose results are posted to the main thread. Both paths end in
 * createDocument, which watches the view model's answer and reacts per source. The list itself
 * changes only through the journeyLiveData observer, so adds, deletes and edits all appear there.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyDocumentsDocumentsFragmentBinding
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel.CreateJourneyActions
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.SwipeLayoutListener
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.isCameraPermissionGranted
import ch.gartavik.dazit.activ.app.util.ui.openAppSettings
import ch.gartavik.dazit.activ.app.util.ui.vibrate
import ch.gartavik.dazit.activ.app.util.ui.viewModel
import ch.gartavik.dazit.activ.domain.document.MrnValidator
import ch.gartavik.dazit.activ.domain.journey.t1t2Documents
import com.daimajia.swipe.SwipeLayout
import com.otaliastudios.cameraview.frame.Frame
import javax.inject.Inject

/**
 * The T1/T2 documents of the journey: MRNs typed in or read by the camera, listed with their
 * plausibility, edited or deleted by swiping a row.
 */
class T1T2DocumentsFragment : Fragment() {

    lateinit var binding: CreateJourneyDocumentsDocumentsFragmentBinding

    /**
     * Injection runs at construction, so viewModelFactory is set long before the lazy view model
     * first reads it in onViewCreated.
     */
    init {
        logLifecycle()
        AppComponent { // Service-Locatorpattern, inject viewModelFactory
            inject(this@T1T2DocumentsFragment)
        }
    }

    @Inject
    lateinit var viewModelFactory: CreateJourneyViewModel.Factory

    /**
     * Built from the create_journey_nav_graph id and the injected factory. It is lazy, so neither
     * is used before the first access in onViewCreated.
     */
    private val viewModel: CreateJourneyViewModel by lazy {
        viewModel<CreateJourneyViewModel>(R.id.create_journey_nav_graph, viewModelFactory)
    }

    private val adapter = T1T2DocumentAdapter()
    private val mrnRecognizer = MrnRecognizer()

    // Only one row is open at a time.
    private var openSwipeLayout: SwipeLayout? = null
    /**
     * A row that starts opening closes the row remembered before it, unless it is the same row,
     * and then becomes the remembered one.
     */
    private val swipeLayoutListener = object : SwipeLayoutListener {
        override fun onStartOpen(layout: SwipeLayout?) {
            if (openSwipeLayout != layout) openSwipeLayout?.close()
            openSwipeLayout = layout
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreateJourneyDocumentsDocumentsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppBar()
        initInput()
        initDocumentList()
        initCamera()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Every
        // emission hands the journey's full document list to the adapter.
        viewModel.journeyLiveData.observe(viewLifecycleOwner) { journey ->
            adapter.updateDocuments(journey.t1t2Documents)
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission may have been granted in the settings meanwhile.
        updateCameraAvailability()
    }

    private fun initAppBar() {
        binding.toolbar.setNavigationOnClickListener { getNavController().popBackStack() }
        binding.toolbar.inflateMenu(R.menu.create_trip__documents)
        // Done and the navigation icon both just leave the screen, since each document already
        // reached the view model when it was entered.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.done_menu_item -> {
                    getNavController().popBackStack()
                    true
                }
                else -> false
            }
        }
    }

    private fun initInput() {
        // Returning true marks every editor action as handled, while only IME_ACTION_DONE leads to
        // validation.
        binding.mrnInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val input = binding.mrnInput.text.toString().trim()
                if (MrnValidator.validate(input)) {
                    // Reported once the input passes MrnValidator, before the view model decides
                    // whether the document is new.
                    DynatraceReporting.reportManualEntryResult()
                    createDocument(input, fromCamera = false)
                } else {
                    showMrnError(R.string.newDocumentEntry_mrn_invalid)
                }
            }
            true
        }
    }

    private fun initDocumentList() {
        binding.documentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.documentsRecyclerView.adapter = adapter
        binding.documentsRecyclerView.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                // Every attached row that is a SwipeLayout gets the shared listener, so the
                // one-open-row rule also covers rows as they scroll in.
                override fun onChildViewAttachedToWindow(view: View) {
                    (view as? SwipeLayout)?.addSwipeListener(swipeLayoutListener)
                }

                override fun onChildViewDetachedFromWindow(view: View) = Unit
            }
        )
        adapter.onDeleteDocumentClicked { document -> viewModel.deleteDocument(document) }
        // Editing puts the MRN back into the field and removes the document until it is entered
        // again.
        adapter.onEditDocumentClicked { document ->
            binding.mrnInput.setText(document.mrn)
            binding.mrnInput.requestFocus()
            // The document is deleted right after its MRN is copied into the field. It returns to
            // the list only if the text is confirmed again and passes validation.
            viewModel.deleteDocument(document)
        }
    }

    private fun initCamera() {
        binding.openSettingsBtn.setOnClickListener { openAppSettings() }
        binding.cameraView.addFrameProcessor { frame -> processFrame(frame) }
        updateCameraAvailability()
    }

    private fun updateCameraAvailability() {
        // Exactly one of the unavailable notice and the camera overlay is visible at a time.
        val granted = isCameraPermissionGranted()
        binding.cameraUnavailableLayout.visibility = if (granted) View.GONE else View.VISIBLE
        binding.cameraOverlay.visibility = if (granted) View.VISIBLE else View.GONE
        // The camera is opened and closed with the view's lifecycle, and only with permission.
        if (granted) binding.cameraView.setLifecycleOwner(viewLifecycleOwner)
    }

    /**
     * Runs on the camera's frame thread. The frame's buffer is reused once this returns, so the
     * recognizer gets a copy.
     */
    private fun processFrame(frame: Frame) {
        val data = frame.getData<ByteArray>().copyOf()
        mrnRecognizer.processImage(data, frame.size.width, frame.size.height, frame.rotationToUser, frame.format) { mrns ->
            binding.root.post {
                // The result is posted to the main thread. If the view is gone by then, the MRNs
                // are dropped, because createDocument observes viewLifecycleOwner, which throws
                // without a view.
                if (view != null) mrns.forEach { createDocument(it, fromCamera = true) }
            }
        }
    }

    private fun createDocument(mrn: String, fromCamera: Boolean) {
        // Each call adds an observer, tied to the view's lifecycle, on the LiveData that
        // createDocument returns for this one MRN.
        viewModel.createDocument(mrn).observe(viewLifecycleOwner) { action ->
            when (action) {
                CreateJourneyActions.DOCUMENT_CREATED -> {
                    if (fromCamera) {
                        // A scan gets only a vibration, so any text the user is typing in the
                        // field is left alone.
                        requireContext().vibrate()
                    } else {
                        binding.mrnInput.setText("")
                        binding.mrnInputLayout.isErrorEnabled = false
                    }
                }
                // A scanned MRN is seen in many frames, so only a typed duplicate is shown.
                CreateJourneyActions.DOCUMENT_DUPLICATE ->
                    if (!fromCamera) showMrnError(R.string.newDocumentEntry_mrn_duplicate)
                // An invalid result is shown for typed and scanned MRNs alike, so a scan can put
                // an error under the field.
                CreateJourneyActions.DOCUMENT_INVALID -> showMrnError(R.string.newDocumentEntry_mrn_invalid)
                else -> Unit
            }
        }
    }

    /**
     * The error stays until a typed MRN is created, the only place where it is switched off.
     */
    private fun showMrnError(message: Int) {
        binding.mrnInputLayout.error = getString(message)
        binding.mrnInputLayout.isErrorEnabled = true
    }
}
