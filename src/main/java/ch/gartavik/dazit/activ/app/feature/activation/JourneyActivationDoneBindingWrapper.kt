/*
 * Exposes the views of the activation-done screen's generated binding as named properties of one
 * value, so code can reach each view without going through the binding.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ch.gartavik.dazit.activ.app.databinding.ActivationJourneyActivationDoneFragmentBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton

/**
 * Each view defaults to the matching binding field, read once at construction, so a caller may
 * pass another view for any of them; as a data class, equals, hashCode and copy cover all sixteen
 * properties.
 */
data class JourneyActivationDoneBindingWrapper(
    val binding: ActivationJourneyActivationDoneFragmentBinding,
    val title: TextView = binding.title,
    val endJourneyBtn: MaterialButton = binding.endJourneyBtn,
    val warningbox: LinearLayout = binding.warningbox,
    val subtitle: TextView = binding.subtitle,
    val resultAnimation: LottieAnimationView = binding.resultAnimation,
    val warningImage: ImageView = binding.warningImage,
    val customsOffice: TextView = binding.customsOffice,
    val infobox: LinearLayout = binding.infobox,
    val customsOfficeInfo1: TextView = binding.customsOfficeInfo1,
    val customsOfficeInfo2: TextView = binding.customsOfficeInfo2,
    val customsOfficeInfo3: TextView = binding.customsOfficeInfo3,
    val licensePlateAndCountry: TextView = binding.licensePlateAndCountry,
    val btnCodeImages: ImageButton = binding.btnCodeImages,
    val activationDateAndTime: TextView = binding.activationDateAndTime,
    val documentCount: TextView = binding.documentCount
)
