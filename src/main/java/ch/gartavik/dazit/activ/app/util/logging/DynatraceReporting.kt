/*
 * Reports app events to Dynatrace as user actions. Each action is opened with enterAction, given
 * named values with reportValue and closed with leaveAction. Most methods open and close their
 * action in one chain. The two reload methods instead open the action at once and return a
 * callback that closes it, so the action spans the reload. The companion methods need no instance
 * or Context and can be called from anywhere.
 */
package ch.gartavik.dazit.activ.app.util.logging

import android.content.Context
import android.telephony.TelephonyManager

import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.activation.ActivationResult
import ch.gartavik.dazit.viadi.activation.AreaAccess
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.location.Location

import com.dynatrace.android.agent.Dynatrace

class DynatraceReporting constructor(
    val context: Context
) : Reporting {

    override fun reportAreaAccess(journey: Journey, areaAccess: AreaAccess) {
        // The action name is built from the area type, so each area type gives its own action
        // name.
        Dynatrace.enterAction("ENTERED_${areaAccess.area.type.name}_AREA").apply {
            reportValue("customsOfficeId",
                (areaAccess.area.source as Geofence).customsOfficeId ?: "UNKNOWN")
            reportValue("transitDirection", journey.transitDirection?.name ?: "UNKNOWN")
            reportValue("journeyStatus", journey.state.name)
        }.leaveAction()
    }

    /**
     * The action stays open until the returned callback runs, which records SUCCESS or FAILURE and
     * then leaves the action; calling it again would report on an action already left.
     */
    override fun reportCustomsOfficesReload(): (Boolean) -> Unit {
        val customsOfficesReload = Dynatrace.enterAction("REFRESH_CUSTOMS_OFFICES")
        return { success ->
            customsOfficesReload.reportValue("result", if (success) "SUCCESS" else "FAILURE")
            customsOfficesReload.leaveAction()
        }
    }

    override fun reportGeofencesReload(): (Boolean) -> Unit {
        val geofencesReload = Dynatrace.enterAction("REFRESH_GEOFENCES")
        return { success ->
            geofencesReload.reportValue("result", if (success) "SUCCESS" else "FAILURE")
            geofencesReload.leaveAction()
        }
    }

    override fun reportJourneyDeclaration(declarationResult: String, declarationTime: Long) {
        Dynatrace.enterAction("JOURNEY_DECLARED").apply {
            reportValue("result", declarationResult)
            // Integer division truncates to tenths: 12345 gives 123, then 12.3.
            reportValue("declarationTime", (declarationTime / 100).toInt() / 10.0)
        }.leaveAction()
    }

    override fun reportPlausibilityCheck(plausibilityResult: String, checkingTime: Long) {
        Dynatrace.enterAction("MRN_PLAUSIBILITY_CHECK").apply {
            reportValue("result", plausibilityResult)
            // Reported unscaled, unlike declarationTime.
            reportValue("checkingTime", checkingTime)
        }.leaveAction()
    }

    override fun reportTrackingTimeout(journey: Journey) {
        Dynatrace.enterAction("TRACKING_AREA_TIMEOUT").leaveAction()
    }

    override fun reportActivation(
        activationResult: ActivationResult,
        journeyTime: Long,
        trackingTime: Long,
        activationTime: Long
    ) {
        // SUCCESS only when the result name equals GO; a null activation or result compares null
        // with GO and gives FAILURE.
        val activationEvent = "ACTIVATION_${
            if (activationResult.activatedJourney.activation?.result?.name == Activation.Result.GO.name)
                "SUCCESS"
            else
                "FAILURE"
        }"
        Dynatrace.enterAction(activationEvent).apply {
            // The value is null when there is no activation or result.
            reportValue("clearance", activationResult.activatedJourney.activation?.result?.name)
            reportValue("numberOfRequests", activationResult.numberOfRequests)
            // Truncated to whole thousandths of the input: 65432 gives 65.
            reportValue("journeyTime", (journeyTime / 1000).toInt())
            reportValue("trackingTime", (trackingTime / 1000).toInt())
            // Same scaling as declarationTime: 2750 gives 27, then 2.7.
            reportValue("activationTime", (activationTime / 100).toInt() / 10.0)

            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Sent as the string true or false rather than as a boolean value.
            reportValue("isRoaming", telephonyManager.isNetworkRoaming.toString())
        }.leaveAction()
    }

    override fun reportManualJourneyStop() {
        Dynatrace.enterAction("JOURNEY_CANCELED_AFTER_ACTIVATION").leaveAction()
    }

    override fun reportGeoLocation(geolocation: Location) {
        Dynatrace.enterAction("GEOLOCATION_NEAR_BORDER").apply {
            // Sent as one text value in the form latitude,longitude.
            reportValue("geolocation", "${geolocation.latitude},${geolocation.longitude}")
        }.leaveAction()
    }

    companion object {

        fun reportScannerOCRResult() {
            Dynatrace.enterAction("MRN_SCANNED_OCR").leaveAction()
        }

        fun reportScannerBarcodeResult() {
            Dynatrace.enterAction("MRN_SCANNED_BARCODE").leaveAction()
        }

        fun reportManualEntryResult() {
            Dynatrace.enterAction("MRN_MANUAL_ENTRY").leaveAction()
        }

        fun reportManualJRNEntryResult() {
            Dynatrace.enterAction("JRN_MANUAL_ENTRY").leaveAction()
        }

        fun reportDeeplinkJRNEntryResult() {
            Dynatrace.enterAction("JRN_DEEPLINK_ENTRY").leaveAction()
        }

        /**
         * Here context is a text label, not an Android Context; the error is attached only when a
         * throwable is passed.
         */
        fun reportIrregularity(context: String, throwable: Throwable? = null) {
            Dynatrace.enterAction("IRREGULARITY").apply {
                reportValue("context", context)
                throwable?.let {
                    reportError("reason", it)
                }
            }.leaveAction()
        }
    }
}
