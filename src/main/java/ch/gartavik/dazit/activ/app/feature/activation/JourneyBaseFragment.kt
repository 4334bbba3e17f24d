/*
 * Shared base for the activation journey fragments, offering two dialogs built with ErrorDialog on
 * parentFragmentManager. observeGpsStatus ties a location-error dialog to the view model's GPS
 * status: Disabled shows the dialog, and Enabled finds it again by tag and dismisses it.
 * showCancelTripDialog asks for confirmation and then sends a stop action to ActivationService.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.content.Intent

import androidx.fragment.app.Fragment

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.app.ui.dialog.ErrorDialog
import ch.gartavik.dazit.activ.app.util.GpsStatus
import ch.gartavik.dazit.activ.app.util.ui.openLocationSettings

open class JourneyBaseFragment : Fragment() {
    /**
     * Must be called after the view exists, because viewLifecycleOwner throws before onCreateView
     * and after onDestroyView; the observer is removed when the view is destroyed.
     */
    fun observeGpsStatus(viewModel: ActivationViewModel) {
        viewModel.gpsStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status is GpsStatus.Disabled) {
                // The dialog is shown under the tag ErrorDialog.TAG, and the Enabled branch looks
                // it up by that same tag to dismiss it, so the two must match; one shown already
                // is kept rather than stacked.
                if (parentFragmentManager.findFragmentByTag(ErrorDialog.TAG) == null) showLocationErrorDialog()
            } else if (status is GpsStatus.Enabled) {
                (parentFragmentManager.findFragmentByTag(ErrorDialog.TAG) as? ErrorDialog)?.dismiss()
            }
        }
    }

    /**
     * Its positive button calls openLocationSettings, so the user can turn location back on from
     * the system settings.
     */
    private fun showLocationErrorDialog() {
        ErrorDialog.create(
            title = getString(R.string.alert_locationDenied_title),
            message = getString(R.string.alert_locationDenied_message),
            positiveButtonText = getString(R.string.alert_locationDenied_action)
        )
            .onPositiveButtonClicked { openLocationSettings() }
            .show(parentFragmentManager, ErrorDialog.TAG)
    }

    /**
     * Uses a tag other than ErrorDialog.TAG, so the GPS observer never finds or dismisses this
     * dialog.
     */
    fun showCancelTripDialog() {
        ErrorDialog.create(
            title = getString(R.string.endTrip_alert_title),
            message = getString(R.string.endTrip_alert_message),
            positiveButtonText = getString(R.string.endTrip_alert_action),
            negativeButtonText = getString(R.string.endTrip_alert_negAction)
        )
            .onPositiveButtonClicked {
                // activity is null once the fragment is detached, and the stop intent is then
                // skipped without any message.
                activity?.let { activity ->
                    Intent(activity, ActivationService::class.java).apply {
                        // The stop is delivered as an intent action through startService, and this
                        // fragment makes no navigation change itself.
                        action = ActivationService.ACTION_STOP
                    }.also { activity.startService(it) }
                }
            }
            .show(parentFragmentManager, "confirmation_dialog")
    }
}
