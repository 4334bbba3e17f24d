package ch.gartavik.dazit.activ.app.feature.createjourney

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentBinding
import ch.gartavik.dazit.activ.app.ui.widget.AutoRemoveFocusAutoCompleteTextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Holds the views of the create journey screen; each view defaults to the one from the binding.
 */
data class CreateJourneyFragmentBindingWrapper(
    val binding: CreateJourneyCreateJourneyFragmentBinding,
    var customsTransitDocumentsCard: CardView = binding.customsTransitDocumentsCard,
    var customsTransitJourneyCard: CardView = binding.customsTransitJourneyCard,
    var licensePlateCard: CardView = binding.licensePlateCard,
    var countryCard: CardView = binding.countryCard,
    var licensePlateInput: AutoRemoveFocusAutoCompleteTextView = binding.licensePlateInput,
    var licensePlateInputLayout: TextInputLayout = binding.licensePlateInputLayout,
    var countryName: TextView = binding.countryName,
    var customsTransitDocumentCount: TextView = binding.customsTransitDocumentCount,
    var customsTransitJourneyCount: TextView = binding.customsTransitJourneyCount,
    var pbRefreshData: ProgressBar = binding.pbRefreshData,
    var btnRefreshDataRetry: MaterialButton = binding.btnRefreshDataRetry,
    var btnStartJourney: MaterialButton = binding.btnStartJourney,
    var tvRefreshDataState: TextView = binding.tvRefreshDataState,
    var flag: CircleImageView = binding.flag,
    var flagIcon: ImageView = binding.flagIcon,
    var tvRefreshDocuments: TextView = binding.tvRefreshDocuments,
    var customsTransitDocumentsChevronRight: ImageView = binding.customsTransitDocumentsChevronRight,
    var customsTransitDocumentsCheckRunningIndicator: ProgressBar =
        binding.customsTransitDocumentsCheckRunningIndicator,
    var customsTransitDocumentsPlausibilityError: ImageView = binding.customsTransitDocumentsPlausibilityError,
    var customsTransitJourneyChevronRight: ImageView = binding.customsTransitJourneyChevronRight,
    var customsTransitJourneyCheckRunningIndicator: ProgressBar = binding.customsTransitJourneyCheckRunningIndicator,
    var customsTransitJourneyPlausibilityError: ImageView = binding.customsTransitJourneyPlausibilityError,
    var tvRefreshJourney: TextView = binding.tvRefreshJourney,
    var licenceCountryError: TextView = binding.licenceCountryError
)
