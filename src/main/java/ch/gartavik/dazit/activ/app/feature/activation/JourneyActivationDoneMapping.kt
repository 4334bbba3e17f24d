/*
 * Turns a journey update into the contents of the activation-done screen, or hands off to
 * navigation when the journey is in another state. onJourneyUpdate is the entry point. For
 * ACTIVATION_DONE it fills the title, the result animation, the customs info boxes and the footer,
 * in that order. For other states it calls ActivationNavigationMapping instead.
 * onCancelStateUpdate is separate and only drives the end-journey button. Every method writes to
 * the same binding wrapper and reads localized strings through ResourceLoader.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.domain.CETStandardDateTimeFormatter
import ch.gartavik.dazit.activ.domain.CodeGenerator
import ch.gartavik.dazit.activ.domain.journey.isResultGo
import ch.gartavik.dazit.activ.domain.journey.isTransitIn
import ch.gartavik.dazit.activ.domain.journey.isTransitOut
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import com.airbnb.lottie.LottieDrawable
import java.util.Locale

class JourneyActivationDoneMapping(
    private var binding: JourneyActivationDoneBindingWrapper,
    private var navigationMapper: ActivationNavigationMapping,
    val resources: ResourceLoader,
) {

    /**
     * currentDestination is only used in the fallback branch. When customsOfficeInfo is left as
     * null, the info box is hidden.
     */
    fun onJourneyUpdate(journey: Journey, currentDestination: Journey.State, customsOfficeInfo: CustomsOfficeInfo? = null) {
        // Check which State should be shown
        when (journey.state) {
            Journey.State.NOT_STARTED, Journey.State.ARCHIVED -> navigationMapper.navigateDoneToJourneyArchived(binding.title)
            // Only this state fills the views. The four calls write to separate parts of the
            // binding, so the last one to run is the footer, which requires an activation.
            Journey.State.ACTIVATION_DONE -> {
                updateTitle(journey)
                updateResultAnimation(journey)
                updateInfoBoxes(journey, customsOfficeInfo)
                updateFooter(journey)
            }
            Journey.State.STARTED -> navigationMapper.navigateDoneToJourneyActivationStarted(binding.title)
            else -> {
                navigationMapper.onJourneyStateUpdate(journey.state, currentDestination)
            }
        }
    }

    fun onCancelStateUpdate(state: ActivationViewModel.CancelState){
        if(state.enabled){
            binding.endJourneyBtn.text = resources.getString(R.string.trip_done_action)
        }else{
            // While the button is disabled, its label shows the countdown value from state.timer
            // formatted into the timer string; once enabled, it shows the plain action text.
            binding.endJourneyBtn.text = String.format(resources.getString(R.string.trip_done_action_timer), state.timer)
        }
        binding.endJourneyBtn.isEnabled = state.enabled
    }

    fun updateTitle(journey: Journey) {
        // A null activation or result falls to the else branch. That branch hides the title but
        // still shows the warning box with the stop subtitle. GO is the only case that hides the
        // warning box.
        when (journey.activation?.result) {
            Activation.Result.GO -> {
                binding.title.visibility = View.VISIBLE
                binding.title.setText(R.string.result_go_title)
                binding.warningbox.visibility = View.GONE
            }
            Activation.Result.ERROR -> {
                binding.title.visibility = View.VISIBLE
                binding.title.setText(R.string.result_error_title)
                binding.warningbox.visibility = View.VISIBLE
                binding.subtitle.setText(R.string.result_stop_subtitle)
            }
            else -> {
                binding.title.visibility = View.GONE
                binding.warningbox.visibility = View.VISIBLE
                binding.subtitle.setText(R.string.result_stop_subtitle)
            }
        }
    }

    fun updateResultAnimation(journey: Journey) {
        if (journey.activation?.result == Activation.Result.ERROR) {
            // Set Error Image
            binding.resultAnimation.visibility = View.INVISIBLE
            binding.warningImage.visibility = View.VISIBLE
        } else {
            binding.resultAnimation.visibility = View.VISIBLE
            binding.warningImage.visibility = View.INVISIBLE
            // The first matching condition wins. For example, GO with transit out gives
            // result_go_out_anim, and a non-GO result that is neither transit in nor out gives
            // result_stop_anim.
            binding.resultAnimation.setAnimation(
                if (journey.isResultGo && journey.isTransitIn) R.raw.result_go_in_anim
                else if (journey.isResultGo && journey.isTransitOut) R.raw.result_go_out_anim
                else if (journey.isTransitIn) R.raw.result_stop_in_anim
                else if (journey.isTransitOut) R.raw.result_stop_out_anim
                else R.raw.result_stop_anim
            )
            binding.resultAnimation.repeatCount = LottieDrawable.INFINITE
            binding.resultAnimation.playAnimation()
        }
    }

    fun updateInfoBoxes(journey: Journey, info: CustomsOfficeInfo?) {
        binding.customsOffice.text = journey.activation?.customsOffice?.name
        // Info boxes appear only when office info was supplied and the result is not GO. Each of
        // the three boxes is then shown or hidden on its own.
        if (info != null && !journey.isResultGo) {
            binding.infobox.visibility = View.VISIBLE

            //Info Box 1
            if (info.infoDE == null) {
                binding.customsOfficeInfo1.visibility = View.GONE
            } else {
                binding.customsOfficeInfo1.visibility = View.VISIBLE
                // Whether box 1 is shown depends only on infoDE being present. The text itself is
                // picked by comparing the current language against the German, Italian and French
                // locales, and any other language falls back to infoEN.
                val currentLanguage = resources.getCurrentLanguage()
                binding.customsOfficeInfo1.text = Html.fromHtml(
                    if (currentLanguage == Locale.GERMAN) info.infoDE
                    else if (currentLanguage == Locale.ITALIAN) info.infoIT
                    else if (currentLanguage == Locale.FRENCH) info.infoFR
                    else info.infoEN,
                    Html.FROM_HTML_MODE_COMPACT,
                )
            }

            // Info Box 2
            if (info.secondaryName == null) {
                binding.customsOfficeInfo2.visibility = View.GONE
            } else {
                // Without an encoded address, the secondary name is rendered as HTML by itself.
                // With one, both values are formatted into the address string resource.
                val htmlString: String = if (info.encodedAddress == null)
                     info.secondaryName
                else
                    String.format(resources.getString(R.string.customs_office_info_address), info.encodedAddress, info.secondaryName)

                binding.customsOfficeInfo2.visibility = View.VISIBLE
                binding.customsOfficeInfo2.text = Html.fromHtml(
                    htmlString,
                    Html.FROM_HTML_MODE_COMPACT,
                )
                // LinkMovementMethod lets taps on links in the rendered HTML be handled by the
                // text view.
                binding.customsOfficeInfo2.movementMethod = LinkMovementMethod();
            }

            // Info Box 3
            if (info.encodedOfficePhoneNumber == null) {
                binding.customsOfficeInfo3.visibility = View.GONE
            } else {
                // The encoded number and the display number are both passed to the phone string
                // resource, and the result is rendered as HTML.
                val htmlString: String = String.format(resources.getString(R.string.customs_office_info_phone), info.encodedOfficePhoneNumber, info.displayOfficePhoneNumber)
                binding.customsOfficeInfo3.visibility = View.VISIBLE
                binding.customsOfficeInfo3.text = Html.fromHtml(
                    htmlString,
                    Html.FROM_HTML_MODE_COMPACT,
                )
                binding.customsOfficeInfo3.movementMethod = LinkMovementMethod();
            }
        } else {
            binding.infobox.visibility = View.GONE
        }
    }

    fun updateFooter(journey: Journey) {
        // Footer Box
        binding.licensePlateAndCountry.text = String.format(
            resources.getString(R.string.result_licensePlateAndCountry),
            journey.vehicle.licensePlate,
            journey.vehicle.country?.alpha2Code ?: "",
        )
        // The barcode and its click listener are set only when a reference id exists; otherwise
        // the image view is left as it was.
        journey.passarReferenceId?.let { passarReferenceId ->
            binding.btnCodeImages.setImageBitmap(CodeGenerator.getBarcodePreview(passarReferenceId))
            binding.btnCodeImages.setOnClickListener {
                navigationMapper.navigateDoneToCode(passarReferenceId)
            }
        }

        // The non-null assertion throws a NullPointerException if the journey has no activation.
        binding.activationDateAndTime.text = CETStandardDateTimeFormatter.formatter.format(journey.activation!!.timestamp)
        val documents = journey.documents
        // With no documents, the import title string is shown, and a single document uses the
        // singular string. Otherwise the count is formatted into the plural string, so 3 documents
        // puts 3 into it.
        binding.documentCount.text = when(documents.size) {
            0 -> resources.getString(R.string.import_journey_title)
            1 -> resources.getString(R.string.newTripEntry_document_input)
            else -> String.format(resources.getString(R.string.newTripEntry_document_inputPlural), documents.size)
        }
    }
}
