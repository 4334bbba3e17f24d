/*
 * Turns screen state into changes on the create-journey views held by the binding wrapper.
 * onViewStateUpdate first enables or greys out the four cards (plate, country, documents,
 * journey), then sets the chevron, progress, result-icon and refresh views of the documents and
 * journey rows. onInputStateUpdate compares each new set of input states with the previous one, so
 * only conditions that appear or disappear touch the error views. The refresh-status and card
 * methods each redraw one area, from a RequestStatus or a Journey. The only state kept between
 * calls is the last input-state set.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.view.View
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.domain.journey.t1t2Documents
import ch.gartavik.dazit.flags.Flags
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.network.NetworkException
import ch.gartavik.dazit.viadi.network.RequestStatus

class CreateJourneyMapping(
    val binding: CreateJourneyFragmentBindingWrapper,
    val resources: ResourceLoader,
) {
    /**
     * Starts empty, so on the first onInputStateUpdate call every given state counts as added.
     */
    private var lastInputStates: Set<CreateJourneyInputState> = setOf()

    // region view state
    fun onViewStateUpdate(state: CreateJourneyViewState) {
        // Arguments are plate, country, documents and journey card in that order; for example
        // VALID_VEHICLE enables all four, while the three MRN states leave only the documents card
        // enabled. States that fall to else leave the cards as they were.
        when (state) {
            CreateJourneyViewState.INITIAL -> updateDocumentInputStatus(true, true, false, false)
            CreateJourneyViewState.VALID_VEHICLE -> updateDocumentInputStatus(true, true, true, true)
            CreateJourneyViewState.MRN_PROGRESS, CreateJourneyViewState.MRN_ERROR, CreateJourneyViewState.MRN_OK -> updateDocumentInputStatus(false, false, true, false)
            CreateJourneyViewState.JRN_ERROR -> updateDocumentInputStatus(false, false, false, true)
            CreateJourneyViewState.JRN_VEHICLE_ERROR -> updateDocumentInputStatus(true, true, false, true)
            CreateJourneyViewState.JRN_OK -> updateDocumentInputStatus(false, false, false, false)
            else -> {}
        }
        // Must run after the first when: for JRN_OK the journey card is disabled, so
        // updateDocumentInputStatus resets the journey text to the prompt, and this branch then
        // writes the "inputed" text over it. Swapping the two blocks would leave JRN_OK showing
        // the prompt.
        when (state) {
            // Puts both rows back to neutral: chevron shown; progress, result icon and refresh
            // link hidden.
            CreateJourneyViewState.INITIAL, CreateJourneyViewState.VALID_VEHICLE -> {
                binding.customsTransitJourneyCount.text =
                    resources.getString(R.string.newTripEntry_journey_input)
                binding.customsTransitJourneyChevronRight.visibility = View.VISIBLE
                binding.customsTransitJourneyCheckRunningIndicator.visibility = View.GONE
                binding.customsTransitJourneyPlausibilityError.visibility = View.GONE
                binding.tvRefreshJourney.visibility = View.GONE

                binding.customsTransitDocumentsChevronRight.visibility = View.VISIBLE
                binding.customsTransitDocumentsCheckRunningIndicator.visibility = View.GONE
                binding.customsTransitDocumentsPlausibilityError.visibility = View.GONE
                binding.tvRefreshDocuments.visibility = View.GONE
            }
            // Touches only the documents row; the journey row keeps whatever an earlier state set.
            CreateJourneyViewState.MRN_PROGRESS -> {
                binding.tvRefreshDocuments.visibility = View.VISIBLE
                binding.customsTransitDocumentsChevronRight.visibility = View.GONE
                binding.customsTransitDocumentsCheckRunningIndicator.visibility = View.VISIBLE
                binding.customsTransitDocumentsPlausibilityError.visibility = View.GONE
            }
            // Shows the documents result view without setting an image, so it displays whatever
            // drawable that view already has.
            CreateJourneyViewState.MRN_ERROR -> {
                binding.tvRefreshDocuments.visibility = View.GONE
                binding.customsTransitDocumentsChevronRight.visibility = View.GONE
                binding.customsTransitDocumentsCheckRunningIndicator.visibility = View.GONE
                binding.customsTransitDocumentsPlausibilityError.visibility = View.VISIBLE
            }
            CreateJourneyViewState.MRN_OK -> {
                binding.tvRefreshDocuments.visibility = View.GONE
                binding.customsTransitDocumentsChevronRight.visibility = View.VISIBLE
                binding.customsTransitDocumentsCheckRunningIndicator.visibility = View.GONE
                binding.customsTransitDocumentsPlausibilityError.visibility = View.GONE
            }
            CreateJourneyViewState.JRN_ERROR, CreateJourneyViewState.JRN_VEHICLE_ERROR -> {
                binding.customsTransitJourneyCount.text =
                    resources.getString(R.string.newTripEntry_journey_inputed)
                binding.customsTransitJourneyChevronRight.visibility = View.GONE
                binding.customsTransitJourneyCheckRunningIndicator.visibility = View.GONE
                // The image is set on every call because JRN_OK reuses this same view with the OK
                // drawable.
                binding.customsTransitJourneyPlausibilityError.setImageResource(R.drawable.ic_plausibility_error_24dp)
                binding.customsTransitJourneyPlausibilityError.visibility = View.VISIBLE
                binding.tvRefreshJourney.visibility = View.GONE
            }
            CreateJourneyViewState.JRN_OK -> {
                binding.customsTransitJourneyCount.text =
                    resources.getString(R.string.newTripEntry_journey_inputed)
                binding.customsTransitJourneyChevronRight.visibility = View.GONE
                binding.customsTransitJourneyCheckRunningIndicator.visibility = View.GONE
                binding.customsTransitJourneyPlausibilityError.setImageResource(R.drawable.ic_plausibility_ok_24dp)
                binding.customsTransitJourneyPlausibilityError.visibility = View.VISIBLE
                binding.tvRefreshJourney.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Each flag drives both the card's background and enabled state and the grey (38 percent
     * black) or black colour of its text, keeping look and interaction in step.
     */
    private fun updateDocumentInputStatus(
        plateCardEnabled: Boolean,
        countryCardEnabled: Boolean,
        mrnCardEnabled: Boolean,
        jrnCardEnabled: Boolean,
    ) {
        setCardBackgroundState(
            binding.licensePlateCard,
            plateCardEnabled
        )
        setCardBackgroundState(
            binding.countryCard,
            countryCardEnabled
        )
        setCardBackgroundState(
            binding.customsTransitDocumentsCard,
            mrnCardEnabled
        )
        setCardBackgroundState(
            binding.customsTransitJourneyCard,
            jrnCardEnabled
        )

        // Only the plate text field is disabled directly; the other cards rely on the card view's
        // own enabled state.
        binding.licensePlateInput.isEnabled = plateCardEnabled
        binding.licensePlateInput.setTextColor(
            resources.getColor(if (plateCardEnabled) R.color.black else R.color.black_38_percent)
        )
        binding.countryName.setTextColor(
            resources.getColor(if (countryCardEnabled) R.color.black else R.color.black_38_percent)
        )
        binding.customsTransitDocumentCount.setTextColor(
            resources.getColor(if (mrnCardEnabled) R.color.black else R.color.black_38_percent)
        )
        binding.customsTransitJourneyCount.setTextColor(
            resources.getColor(if (jrnCardEnabled) R.color.black else R.color.black_38_percent)
        )
        // Resets the journey text to the prompt and hides its refresh link; onViewStateUpdate may
        // override the text afterwards.
        if (!jrnCardEnabled) {
            binding.customsTransitJourneyCount.text =
                resources.getString(R.string.newTripEntry_journey_input)
            binding.tvRefreshJourney.visibility = View.GONE
        }
        if (!mrnCardEnabled) {
            binding.tvRefreshDocuments.visibility = View.GONE
        }
    }

    // endregion

    // region input states
    fun onInputStateUpdate(states: Set<CreateJourneyInputState>) {
        // Example: previous {BAD_PLATE}, new {WRONG_PLATE, WRONG_COUNTRY} gives added
        // {WRONG_PLATE, WRONG_COUNTRY} and removed {BAD_PLATE}. The plate field gets the
        // wrong-plate message, the country error shows, and removing BAD_PLATE keeps the error
        // enabled because WRONG_PLATE is in the new set.
        val addedInputStates = states.minus(lastInputStates)
        val removedInputStates = lastInputStates.minus(states)
        addedInputStates.forEach { state ->
            when (state) {
                CreateJourneyInputState.BAD_PLATE -> {
                    binding.licensePlateInputLayout.error =
                        resources.getString(R.string.validateLicensePlate_alert_message)
                    binding.licensePlateInputLayout.isErrorEnabled = true
                }
                CreateJourneyInputState.WRONG_PLATE -> {
                    binding.licensePlateInputLayout.error =
                        resources.getString(R.string.newTripEntry_numberplate_error)
                    binding.licensePlateInputLayout.isErrorEnabled = true
                }
                // Journey, MRN, fetch and maintenance states get no view change here.
                CreateJourneyInputState.WRONG_COUNTRY -> binding.licenceCountryError.visibility = View.VISIBLE
                else -> {}
            }
        }
        removedInputStates.forEach { state ->
            when (state) {
                // Both plate states share one error field, so removing either clears the field's
                // error, unless the other plate state is now set.
                CreateJourneyInputState.BAD_PLATE, CreateJourneyInputState.WRONG_PLATE -> {
                    binding.licensePlateInputLayout.isErrorEnabled =
                        CreateJourneyInputState.BAD_PLATE in states || CreateJourneyInputState.WRONG_PLATE in states
                }
                // Disabling the plate error above only hides it; the message text stays set until
                // the next added plate state replaces it.
                CreateJourneyInputState.WRONG_COUNTRY -> binding.licenceCountryError.visibility = View.GONE
                else -> {}
            }
        }
        // Saving the set makes the next call a diff; passing an equal set again changes no views.
        lastInputStates = states
    }

    /**
     * Each handled status shows exactly one of progress bar, retry button or start button, plus a
     * matching status text; any other status leaves the views as they are.
     */
    fun updateRefreshDataState(requestStatus: RequestStatus<Boolean>) {
        if (requestStatus is RequestStatus.Loading) {
            binding.pbRefreshData.visibility = View.VISIBLE
            binding.btnRefreshDataRetry.visibility = View.GONE
            binding.btnStartJourney.visibility = View.GONE
            binding.tvRefreshDataState.setText(R.string.refresh_data_state_loading)
        } else if (requestStatus is RequestStatus.Success) {
            binding.pbRefreshData.visibility = View.GONE
            binding.btnRefreshDataRetry.visibility = View.GONE
            binding.btnStartJourney.visibility = View.VISIBLE
            binding.tvRefreshDataState.setText(R.string.refresh_data_state_success)
        } else if (requestStatus is RequestStatus.Error) {
            binding.pbRefreshData.visibility = View.GONE
            binding.btnRefreshDataRetry.visibility = View.VISIBLE
            binding.btnStartJourney.visibility = View.GONE
            // A ServerError selects the service-specific message; any other exception value,
            // including none, gets the generic error message.
            val errorMessage = (requestStatus.networkException is NetworkException.ServerError).let {
                if (it) R.string.refresh_data_state_error_service else R.string.refresh_data_state_error
            }
            binding.tvRefreshDataState.setText(errorMessage)
        }
    }
    // endregion

    // region cards
    fun updateLicensePlateCard(journey: Journey) {
        // only overwrite the text field while the user is not editing it
        if (binding.licensePlateInput.hasFocus().not()) {
            binding.licensePlateInput.setText(journey.vehicle.licensePlate)
        }
    }

    /**
     * With no country, a placeholder icon and the prompt text are shown instead of the flag image;
     * with a country, its flag and short name are shown.
     */
    fun updateCountryCard(journey: Journey) {
        val country = journey.vehicle.country
        if (country == null) {
            binding.flag.visibility = View.GONE
            binding.flagIcon.visibility = View.VISIBLE
            binding.countryName.text =
                resources.getString(R.string.newTripEntry_country_input)
        } else {
            binding.flag.visibility = View.VISIBLE
            binding.flagIcon.visibility = View.GONE
            // Glide loads a drawable resource id here, obtained from the flag lookup by alpha-2
            // code.
            resources.withGlide().load(country.getFlag())
                .into(binding.flag)
            binding.countryName.text = country.shortName
        }
    }

    /**
     * Exactly one document uses the singular string; any other count, including zero, fills the
     * plural format with the number, e.g. 3 gives the plural text with 3.
     */
    fun updateDocumentsCard(journey: Journey) {
        // update MRN card
        binding.customsTransitDocumentCount.text = journey.t1t2Documents.size.let { number ->
            if (number == 1) {
                resources.getString(R.string.newTripEntry_document_input)
            } else {
                String.format(
                    resources.getString(R.string.newTripEntry_document_inputPlural),
                    number
                )
            }
        }
    }
    // endregion

    // region helpers
    private fun setCardBackgroundState(card: View, isEnabled: Boolean) {
        if (isEnabled) {
            card.setBackgroundColor(resources.getColor(R.color.cardview_light_background))
        } else {
            card.setBackgroundColor(resources.getColor(R.color.grey))
        }
        card.isEnabled = isEnabled
    }

    /**
     * Resolves the flag drawable from Flags using the country's alpha2Code.
     */
    private fun Country.getFlag(): Int {
        return Flags.getResourceId(alpha2Code)
    }
    // endregion
}
