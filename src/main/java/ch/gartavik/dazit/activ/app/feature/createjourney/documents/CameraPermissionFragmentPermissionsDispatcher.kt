@file:JvmName("CameraPermissionFragmentPermissionsDispatcher")

package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.Manifest.permission.CAMERA
import permissions.dispatcher.PermissionUtils

// Permission check methods for CameraPermissionFragment.
private const val REQUEST_NAVIGATETODOCUMENTSSCREEN = 0

private val PERMISSION_NAVIGATETODOCUMENTSSCREEN = arrayOf(CAMERA)

/**
 * Opens the documents screen if the camera permission is granted, otherwise requests it.
 */
fun CameraPermissionFragment.navigateToDocumentsScreenWithPermissionCheck() {
    // When access is already granted, navigation happens without a prompt.
    when {
        (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NAVIGATETODOCUMENTSSCREEN)) -> navigateToDocumentsScreen()

        else -> requestPermissions(PERMISSION_NAVIGATETODOCUMENTSSCREEN, REQUEST_NAVIGATETODOCUMENTSSCREEN)
    }
}

/**
 * Handles the result of the camera permission request.
 */
fun CameraPermissionFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results carrying any other request code are ignored.
    when (requestCode) {
        REQUEST_NAVIGATETODOCUMENTSSCREEN -> {
            when {
                // Every result must be granted. A denial still reaches the documents screen
                // through onCameraPermissionDenied.
                PermissionUtils.verifyPermissions(*grantResults) -> navigateToDocumentsScreen()

                else -> onCameraPermissionDenied()
            }
        }
    }
}
