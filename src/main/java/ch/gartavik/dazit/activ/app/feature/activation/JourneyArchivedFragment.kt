/*
 * Shows the archived-journey screen, which slides in with a 750 ms bounds-change shared-element
 * transition and whose finish button calls safeNavigation with the archived-to-create action.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.transition.ChangeBounds

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyArchivedFragmentBinding
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation

class JourneyArchivedFragment : JourneyBaseFragment() {
    init {
        logLifecycle()
    }

    lateinit var binding: ActivationJourneyArchivedFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before the view is returned so the animation applies to this screen's arrival; the
        // duration is in milliseconds.
        sharedElementEnterTransition = ChangeBounds().apply {
            duration = 750
        }

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ActivationJourneyArchivedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * The finish button leads back to journey creation.
     */
    private fun initViews() {
        // initViews runs from onViewCreated, after onCreateView has assigned the lateinit binding,
        // which would throw if read earlier.
        binding.finishBtn.setOnClickListener {
            safeNavigation(getNavController(), R.id.action_trip_archived_to_create_jounrey)
        }
    }
}
