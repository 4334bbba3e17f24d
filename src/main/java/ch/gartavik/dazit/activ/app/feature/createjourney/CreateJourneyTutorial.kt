/*
 * Builds the three guided overlays for the create-journey screen, each spotlighting one view with
 * a rounded rectangle and a custom layout drawn over it. Each public function passes a layout id
 * and a placement lambda to createShowCaseView. Once that layout is inflated, the lambda gets the
 * library's focus Calculator and moves its image, message and buttons relative to the highlighted
 * area. None of these functions calls show, so the caller shows the returned view. Continue and
 * finish buttons hide the overlay themselves, while skip only invokes the caller's callback.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding
import me.toptas.fancyshowcase.Calculator
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.OnViewInflateListener

object CreateJourneyTutorial {

    /**
     * @param focusOnView The view that should be encircled with the tutorial.
     * @param onSkip Called when the skip button was clicked.
     */
    fun licensePlate(
        fragment: Fragment,
        focusOnView: View,
        onSkip: () -> Unit,
    ): FancyShowCaseView {
        // Declared lateinit so the click listener inside the lambda can refer to the overlay that
        // is assigned only once createShowCaseView returns; the listener runs on a later click,
        // when the variable is set.
        lateinit var showCaseView: FancyShowCaseView
        showCaseView = createShowCaseView(
            fragment = fragment,
            focusOn = focusOnView,
            delayInMillis = 500,
            showOnce = null,
            closeOnTouch = false,
            customViewId = R.layout.create_journey__create_journey_fragment__license_plate_tutorial_view,
            onCustomViewInflated = { inflatedView, focus ->
                CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding.bind(inflatedView)
                    .apply {
                        licensePlateTutorialImage.layoutParams =
                            (licensePlateTutorialImage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    // Aligns the image with the left edge of the focus box, e.g.
                                    // center x 200 and width 120 give a left margin of 140.
                                    leftMargin = focus.circleCenterX - focus.focusWidth / 2
                                    // Places the image just below the box, e.g. center y 500 and
                                    // height 80 give a top margin of 540.
                                    topMargin = focus.circleCenterY + focus.focusHeight / 2
                                }
                        licensePlateTutorialMessage.layoutParams =
                            (licensePlateTutorialMessage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    // Places the message so its bottom touches the box's top edge,
                                    // e.g. 500 - 40 - a 60 px message height gives 400. The
                                    // measured height exists only after layout, which is why this
                                    // lambda runs from a posted callback.
                                    topMargin =
                                        focus.circleCenterY - focus.focusHeight / 2 -
                                            licensePlateTutorialMessage.height
                                }
                        licensePlateTutorialContinueBtn.setOnClickListener { showCaseView.hide() }
                        // The overlay stays up here; dismissing it or moving on is left to onSkip.
                        licensePlateTutorialSkipBtn.setOnClickListener { onSkip() }
                    }
            }
        )

        return showCaseView
    }

    /**
     * @param focusOnView The view that should be encircled with the tutorial.
     * @param onSkip Called when the skip button was clicked.
     */
    fun country(
        fragment: Fragment,
        focusOnView: View,
        onSkip: () -> Unit,
    ): FancyShowCaseView {
        // Same placement as licensePlate with a 250 ms delay and the country layout.
        lateinit var showCaseView: FancyShowCaseView
        showCaseView = createShowCaseView(
            fragment = fragment,
            focusOn = focusOnView,
            delayInMillis = 250,
            showOnce = null,
            closeOnTouch = false,
            customViewId = R.layout.create_journey__create_journey_fragment__country_tutorial_view,
            onCustomViewInflated = { inflatedView, focus ->
                CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding.bind(inflatedView)
                    .apply {
                        countryTutorialImage.layoutParams =
                            (countryTutorialImage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    leftMargin = focus.circleCenterX - focus.focusWidth / 2
                                    topMargin = focus.circleCenterY + focus.focusHeight / 2
                                }
                        countryTutorialMessage.layoutParams =
                            (countryTutorialMessage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    // Same rule as the license plate message: the message ends at
                                    // the top edge of the focus box.
                                    topMargin =
                                        focus.circleCenterY - focus.focusHeight / 2 -
                                            countryTutorialMessage.height
                                }
                        countryTutorialContinueBtn.setOnClickListener { showCaseView.hide() }
                        countryTutorialSkipBtn.setOnClickListener { onSkip() }
                    }
            }
        )

        return showCaseView
    }

    /**
     * @param focusOnView The view that should be encircled with the tutorial.
     */
    fun documents(
        fragment: Fragment,
        focusOnView: View,
    ): FancyShowCaseView {
        lateinit var showCaseView: FancyShowCaseView
        showCaseView = createShowCaseView(
            fragment = fragment,
            focusOn = focusOnView,
            delayInMillis = 250,
            showOnce = null,
            closeOnTouch = false,
            customViewId = R.layout.create_journey__create_journey_fragment__documents_tutorial_view,
            onCustomViewInflated = { inflatedView, focus ->
                CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding.bind(inflatedView)
                    .apply {
                        documentsTutorialImage.layoutParams =
                            (documentsTutorialImage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    leftMargin = focus.circleCenterX - focus.focusWidth / 2
                                    // Unlike the other two steps, the image goes above the box,
                                    // with its bottom on the box's top edge.
                                    topMargin =
                                        focus.circleCenterY - focus.focusHeight / 2 -
                                            documentsTutorialImage.height
                                }
                        documentsTutorialImport.layoutParams =
                            (documentsTutorialImport.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    leftMargin = focus.circleCenterX - focus.focusWidth / 2
                                    // The import view starts 16 px below the box's bottom edge;
                                    // layout margins are pixel values, so the gap does not scale
                                    // with screen density.
                                    topMargin =
                                        focus.circleCenterY + focus.focusHeight / 2 +
                                            16
                                }
                        documentsTutorialMessage.layoutParams =
                            (documentsTutorialMessage.layoutParams as RelativeLayout.LayoutParams)
                                .apply {
                                    // The message gets a fixed offset from its layout position and
                                    // does not follow the focus box.
                                    topMargin = 16
                                }
                        // This step has only a finish button and no skip callback, so finishing
                        // just hides the overlay.
                        documentsTutorialFinishBtn.setOnClickListener { showCaseView.hide() }
                    }
            }
        )

        return showCaseView
    }

    /**
     * Builds an overlay that focuses on one view without focus animation, applies the given delay
     * and touch behavior, and sets showOnce only for a non-blank key.
     */
    private fun createShowCaseView(
        fragment: Fragment,
        focusOn: View,
        focusShape: FocusShape = FocusShape.ROUNDED_RECTANGLE,
        @Suppress("SameParameterValue") delayInMillis: Int = 0,
        showOnce: String? = null,
        closeOnTouch: Boolean = false,
        customViewId: Int,
        onCustomViewInflated: (inflatedView: View, focus: Calculator) -> Unit,
    ): FancyShowCaseView {
        lateinit var showCaseView: FancyShowCaseView

        // Throws if the fragment is not attached to an activity, so callers must invoke the
        // tutorials while it is attached.
        val activity = fragment.activity!!

        val builder = FancyShowCaseView.Builder(activity)
            .focusOn(focusOn)
            .customView(
                customViewId,
                object : OnViewInflateListener {
                    // The view is hidden first, then the placement runs in a posted callback after
                    // layout, when focusCalculator and the child heights are available and
                    // showCaseView has been assigned.
                    override fun onViewInflated(view: View) {
                        // Hidden until the focus position is known and the layout is adjusted
                        view.visibility = View.INVISIBLE

                        view.post {
                            // focusCalculator must be non-null by this point or the !! throws.
                            onCustomViewInflated(
                                view,
                                showCaseView.focusCalculator!!
                            )

                            // The view is made visible only after the margins are set, so it never
                            // appears at its default positions.
                            view.visibility = View.VISIBLE
                        }
                    }
                }
            )
            .focusShape(focusShape)
            .disableFocusAnimation()
            .closeOnTouch(closeOnTouch)
            .delay(delayInMillis)

        // A null or blank key skips showOnce, so the overlay can appear every time; all three
        // callers pass null.
        if (!showOnce.isNullOrBlank()) {
            builder.showOnce(showOnce)
        }

        // Assigned before any inflation callback can run, which the posted lambda relies on when
        // it reads focusCalculator.
        showCaseView = builder.build()

        return showCaseView
    }

}
