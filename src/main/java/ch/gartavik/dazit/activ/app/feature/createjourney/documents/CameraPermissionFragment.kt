/*
 * Shows a camera-access screen whose continue button checks the camera permission, then opens the
 * documents screen directly or asks for the permission first. The permission result returns
 * through onRequestPermissionsResult, and both the granted and denied outcomes navigate to the
 * same documents destination.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyDocumentsCameraPermissionFragmentBinding
import ch.gartavik.dazit.activ.app.util.ui.getNavController
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation

class CameraPermissionFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws, so it is only usable once the view
     * exists.
     */
    lateinit var binding: CreateJourneyDocumentsCameraPermissionFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = CreateJourneyDocumentsCameraPermissionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.continueBtn.setOnClickListener { navigateToDocumentsScreenWithPermissionCheck() }
    }

    fun navigateToDocumentsScreen() = safeNavigation(getNavController(), R.id.action_camera_permission_to_documents)

    // The documents screen is opened even without camera access.
    fun onCameraPermissionDenied() = safeNavigation(getNavController(), R.id.action_camera_permission_to_documents)

    /**
     * Passes the result on to the two-argument extension without the permission names; that
     * extension ignores any request code other than its own.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        onRequestPermissionsResult(requestCode, grantResults)
}
