/*
 * Binds the create_journey__create_journey_fragment layout to 39 typed child fields under a
 * CoordinatorLayout root. The children include buttons, cards, progress bars, icons, text views, a
 * license plate input with its TextInputLayout, a RecyclerView, a NestedScrollView and a Toolbar.
 * Either inflate overload inflates the layout and hands its root to bind, and bind can also be
 * called on a view already inflated from that layout. bind looks up every child by id below the
 * root in a fixed order and calls the private constructor only when all are found, so each public
 * field is non-null on any instance. The first id that cannot be found ends the lookups and is
 * reported in a NullPointerException.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;
import ch.gartavik.dazit.activ.app.ui.widget.AutoRemoveFocusAutoCompleteTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances only hold references to views; no method here reads or changes view state.
 */
public final class CreateJourneyCreateJourneyFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the CoordinatorLayout type rather
     * than plain View.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * The three MaterialButton fields share one type, so swapping two of them in the constructor
     * call would still compile; only the ids looked up in bind decide which button each field
     * holds.
     */
    @NonNull
    public final MaterialButton btnRefreshDataRetry;

    @NonNull
    public final MaterialButton btnResetDataRetry;

    @NonNull
    public final MaterialButton btnStartJourney;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CardView countryCard;

    @NonNull
    public final ImageView countryChevronRight;

    @NonNull
    public final TextView countryName;

    /**
     * The customsTransitDocument fields and the customsTransitJourney fields further down match
     * type for type: each group is a CardView, a ProgressBar, a TextView and three ImageViews, so
     * a mix-up between the two groups still compiles.
     */
    @NonNull
    public final TextView customsTransitDocumentCount;

    @NonNull
    public final CardView customsTransitDocumentsCard;

    @NonNull
    public final ProgressBar customsTransitDocumentsCheckRunningIndicator;

    @NonNull
    public final ImageView customsTransitDocumentsChevronRight;

    @NonNull
    public final ImageView customsTransitDocumentsIcon;

    @NonNull
    public final ImageView customsTransitDocumentsPlausibilityError;

    @NonNull
    public final CardView customsTransitJourneyCard;

    @NonNull
    public final ProgressBar customsTransitJourneyCheckRunningIndicator;

    @NonNull
    public final ImageView customsTransitJourneyChevronRight;

    @NonNull
    public final TextView customsTransitJourneyCount;

    @NonNull
    public final ImageView customsTransitJourneyIcon;

    @NonNull
    public final ImageView customsTransitJourneyPlausibilityError;

    /**
     * flag, flagContainer and flagIcon are three separate ids; the lookup searches the whole tree
     * under rootView, so bind does not care how they are nested.
     */
    @NonNull
    public final CircleImageView flag;

    @NonNull
    public final FrameLayout flagContainer;

    @NonNull
    public final ImageView flagIcon;

    /**
     * Declared as plain View, so a view of any type with the inputFocusContainer id satisfies
     * bind; for the other fields, a found view of another type fails with ClassCastException.
     */
    @NonNull
    public final View inputFocusContainer;

    @NonNull
    public final LinearLayout jrnCardBody;

    @NonNull
    public final TextView licenceCountryError;

    @NonNull
    public final CardView licensePlateCard;

    @NonNull
    public final ImageView licensePlateIcon;

    /**
     * bind requires the view with id license_plate_input to be this app widget class, not just any
     * text view.
     */
    @NonNull
    public final AutoRemoveFocusAutoCompleteTextView licensePlateInput;

    @NonNull
    public final TextInputLayout licensePlateInputLayout;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView notificationHolder;

    @NonNull
    public final ProgressBar pbRefreshData;

    /**
     * subhead1 and subhead2 map to the ids subhead_1 and subhead_2; the field names drop the
     * underscore before the digit.
     */
    @NonNull
    public final TextView subhead1;

    @NonNull
    public final TextView subhead2;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvRefreshDataState;

    @NonNull
    public final TextView tvRefreshDocuments;

    @NonNull
    public final TextView tvRefreshJourney;

    /**
     * Takes the root plus 39 views by position, nine of them TextView and nine ImageView. The
     * order must match the call in bind exactly, because swapping two arguments of the same type
     * compiles and silently binds the wrong view.
     */
    private CreateJourneyCreateJourneyFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnRefreshDataRetry,
            @NonNull MaterialButton btnResetDataRetry, @NonNull MaterialButton btnStartJourney,
            @NonNull CardView cardView, @NonNull CardView countryCard,
            @NonNull ImageView countryChevronRight, @NonNull TextView countryName,
            @NonNull TextView customsTransitDocumentCount,
            @NonNull CardView customsTransitDocumentsCard,
            @NonNull ProgressBar customsTransitDocumentsCheckRunningIndicator,
            @NonNull ImageView customsTransitDocumentsChevronRight,
            @NonNull ImageView customsTransitDocumentsIcon,
            @NonNull ImageView customsTransitDocumentsPlausibilityError,
            @NonNull CardView customsTransitJourneyCard,
            @NonNull ProgressBar customsTransitJourneyCheckRunningIndicator,
            @NonNull ImageView customsTransitJourneyChevronRight,
            @NonNull TextView customsTransitJourneyCount,
            @NonNull ImageView customsTransitJourneyIcon,
            @NonNull ImageView customsTransitJourneyPlausibilityError, @NonNull CircleImageView flag,
            @NonNull FrameLayout flagContainer, @NonNull ImageView flagIcon,
            @NonNull View inputFocusContainer, @NonNull LinearLayout jrnCardBody,
            @NonNull TextView licenceCountryError, @NonNull CardView licensePlateCard,
            @NonNull ImageView licensePlateIcon,
            @NonNull AutoRemoveFocusAutoCompleteTextView licensePlateInput,
            @NonNull TextInputLayout licensePlateInputLayout,
            @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView notificationHolder,
            @NonNull ProgressBar pbRefreshData, @NonNull TextView subhead1,
            @NonNull TextView subhead2, @NonNull Toolbar toolbar,
            @NonNull TextView tvRefreshDataState, @NonNull TextView tvRefreshDocuments,
            @NonNull TextView tvRefreshJourney) {
        // Each field is final and set only here, so a binding never switches to another view; a
        // newly inflated layout needs a new binding.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnRefreshDataRetry = btnRefreshDataRetry;
        this.btnResetDataRetry = btnResetDataRetry;
        this.btnStartJourney = btnStartJourney;
        this.cardView = cardView;
        this.countryCard = countryCard;
        this.countryChevronRight = countryChevronRight;
        this.countryName = countryName;
        this.customsTransitDocumentCount = customsTransitDocumentCount;
        this.customsTransitDocumentsCard = customsTransitDocumentsCard;
        this.customsTransitDocumentsCheckRunningIndicator = customsTransitDocumentsCheckRunningIndicator;
        this.customsTransitDocumentsChevronRight = customsTransitDocumentsChevronRight;
        this.customsTransitDocumentsIcon = customsTransitDocumentsIcon;
        this.customsTransitDocumentsPlausibilityError = customsTransitDocumentsPlausibilityError;
        this.customsTransitJourneyCard = customsTransitJourneyCard;
        this.customsTransitJourneyCheckRunningIndicator = customsTransitJourneyCheckRunningIndicator;
        this.customsTransitJourneyChevronRight = customsTransitJourneyChevronRight;
        this.customsTransitJourneyCount = customsTransitJourneyCount;
        this.customsTransitJourneyIcon = customsTransitJourneyIcon;
        this.customsTransitJourneyPlausibilityError = customsTransitJourneyPlausibilityError;
        this.flag = flag;
        this.flagContainer = flagContainer;
        this.flagIcon = flagIcon;
        this.inputFocusContainer = inputFocusContainer;
        this.jrnCardBody = jrnCardBody;
        this.licenceCountryError = licenceCountryError;
        this.licensePlateCard = licensePlateCard;
        this.licensePlateIcon = licensePlateIcon;
        this.licensePlateInput = licensePlateInput;
        this.licensePlateInputLayout = licensePlateInputLayout;
        this.nestedScrollView = nestedScrollView;
        this.notificationHolder = notificationHolder;
        this.pbRefreshData = pbRefreshData;
        this.subhead1 = subhead1;
        this.subhead2 = subhead2;
        this.toolbar = toolbar;
        this.tvRefreshDataState = tvRefreshDataState;
        this.tvRefreshDocuments = tvRefreshDocuments;
        this.tvRefreshJourney = tvRefreshJourney;
    }

    /**
     * Returns the same CoordinatorLayout that was passed to bind, typed narrower than the View
     * that ViewBinding declares.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container; use the
     * three-argument overload when the root's layout width and height should take effect.
     */
    @NonNull
    public static CreateJourneyCreateJourneyFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateJourneyCreateJourneyFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here, so it returns the layout root itself rather than
        // the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.create_journey__create_journey_fragment, parent, false);
        // addView on a null parent throws, so attachToParent true needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a CoordinatorLayout because of the cast before the return.
     */
    @NonNull
    public static CreateJourneyCreateJourneyFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // id is assigned before each lookup rather than after it, which is what lets the code
            // after the block read the failing id; moving the assignment would report the previous
            // view instead.
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.btn_refresh_data_retry;
            MaterialButton btnRefreshDataRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRefreshDataRetry == null) {
                break missingId;
            }

            id = R.id.btn_reset_data_retry;
            MaterialButton btnResetDataRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnResetDataRetry == null) {
                break missingId;
            }

            id = R.id.btn_start_journey;
            MaterialButton btnStartJourney = ViewBindings.findChildViewById(rootView, id);
            if (btnStartJourney == null) {
                break missingId;
            }

            // R.id.cardView is written in camelCase, unlike most ids here, and the constant
            // follows the layout's id exactly, so renaming the id in the layout means changing
            // this constant too.
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.country_card;
            CardView countryCard = ViewBindings.findChildViewById(rootView, id);
            if (countryCard == null) {
                break missingId;
            }

            id = R.id.country_chevron_right;
            ImageView countryChevronRight = ViewBindings.findChildViewById(rootView, id);
            if (countryChevronRight == null) {
                break missingId;
            }

            id = R.id.country_name;
            TextView countryName = ViewBindings.findChildViewById(rootView, id);
            if (countryName == null) {
                break missingId;
            }

            id = R.id.customs_transit_document_count;
            TextView customsTransitDocumentCount = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentCount == null) {
                break missingId;
            }

            id = R.id.customs_transit_documents_card;
            CardView customsTransitDocumentsCard = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentsCard == null) {
                break missingId;
            }

            // Lookups only search below rootView, so the check-running indicators of both card
            // groups must be inside this layout's tree to be found.
            id = R.id.customs_transit_documents_check_running_indicator;
            ProgressBar customsTransitDocumentsCheckRunningIndicator = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentsCheckRunningIndicator == null) {
                break missingId;
            }

            id = R.id.customs_transit_documents_chevron_right;
            ImageView customsTransitDocumentsChevronRight = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentsChevronRight == null) {
                break missingId;
            }

            id = R.id.customs_transit_documents_icon;
            ImageView customsTransitDocumentsIcon = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentsIcon == null) {
                break missingId;
            }

            id = R.id.customs_transit_documents_plausibility_error;
            ImageView customsTransitDocumentsPlausibilityError = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitDocumentsPlausibilityError == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_card;
            CardView customsTransitJourneyCard = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyCard == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_check_running_indicator;
            ProgressBar customsTransitJourneyCheckRunningIndicator = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyCheckRunningIndicator == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_chevron_right;
            ImageView customsTransitJourneyChevronRight = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyChevronRight == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_count;
            TextView customsTransitJourneyCount = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyCount == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_icon;
            ImageView customsTransitJourneyIcon = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyIcon == null) {
                break missingId;
            }

            id = R.id.customs_transit_journey_plausibility_error;
            ImageView customsTransitJourneyPlausibilityError = ViewBindings.findChildViewById(rootView, id);
            if (customsTransitJourneyPlausibilityError == null) {
                break missingId;
            }

            // R.id.flag is also used by the country list item layout; since the search is confined
            // to this root, only this screen's flag view is found.
            id = R.id.flag;
            CircleImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.flag_container;
            FrameLayout flagContainer = ViewBindings.findChildViewById(rootView, id);
            if (flagContainer == null) {
                break missingId;
            }

            id = R.id.flag_icon;
            ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
            if (flagIcon == null) {
                break missingId;
            }

            // With a plain View target, the only way this check fails is a missing view; the id is
            // camelCase, matching the layout as written.
            id = R.id.inputFocusContainer;
            View inputFocusContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputFocusContainer == null) {
                break missingId;
            }

            id = R.id.jrn_card_body;
            LinearLayout jrnCardBody = ViewBindings.findChildViewById(rootView, id);
            if (jrnCardBody == null) {
                break missingId;
            }

            id = R.id.licence_country_error;
            TextView licenceCountryError = ViewBindings.findChildViewById(rootView, id);
            if (licenceCountryError == null) {
                break missingId;
            }

            id = R.id.license_plate_card;
            CardView licensePlateCard = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateCard == null) {
                break missingId;
            }

            id = R.id.license_plate_icon;
            ImageView licensePlateIcon = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateIcon == null) {
                break missingId;
            }

            // The generic lookup's result is cast to AutoRemoveFocusAutoCompleteTextView at this
            // assignment, so a plain AutoCompleteTextView with this id throws ClassCastException
            // instead of reaching the null check.
            id = R.id.license_plate_input;
            AutoRemoveFocusAutoCompleteTextView licensePlateInput = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateInput == null) {
                break missingId;
            }

            id = R.id.license_plate_input_layout;
            TextInputLayout licensePlateInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (licensePlateInputLayout == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.notification_holder;
            RecyclerView notificationHolder = ViewBindings.findChildViewById(rootView, id);
            if (notificationHolder == null) {
                break missingId;
            }

            id = R.id.pb_refresh_data;
            ProgressBar pbRefreshData = ViewBindings.findChildViewById(rootView, id);
            if (pbRefreshData == null) {
                break missingId;
            }

            id = R.id.subhead_1;
            TextView subhead1 = ViewBindings.findChildViewById(rootView, id);
            if (subhead1 == null) {
                break missingId;
            }

            id = R.id.subhead_2;
            TextView subhead2 = ViewBindings.findChildViewById(rootView, id);
            if (subhead2 == null) {
                break missingId;
            }

            // toolbar uses the same id name as the toolbar in the countries fragment layout; each
            // binding resolves it within its own root.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_refresh_data_state;
            TextView tvRefreshDataState = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshDataState == null) {
                break missingId;
            }

            id = R.id.tv_refresh_documents;
            TextView tvRefreshDocuments = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshDocuments == null) {
                break missingId;
            }

            // This is the last lookup: reaching the return below means all 39 views were found.
            id = R.id.tv_refresh_journey;
            TextView tvRefreshJourney = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshJourney == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout;
            // the argument order mirrors the constructor's parameter list.
            return new CreateJourneyCreateJourneyFragmentBinding((CoordinatorLayout) rootView,
                    appBarLayout, btnRefreshDataRetry, btnResetDataRetry, btnStartJourney, cardView,
                    countryCard, countryChevronRight, countryName, customsTransitDocumentCount,
                    customsTransitDocumentsCard, customsTransitDocumentsCheckRunningIndicator,
                    customsTransitDocumentsChevronRight, customsTransitDocumentsIcon,
                    customsTransitDocumentsPlausibilityError, customsTransitJourneyCard,
                    customsTransitJourneyCheckRunningIndicator, customsTransitJourneyChevronRight,
                    customsTransitJourneyCount, customsTransitJourneyIcon,
                    customsTransitJourneyPlausibilityError, flag, flagContainer, flagIcon,
                    inputFocusContainer, jrnCardBody, licenceCountryError, licensePlateCard,
                    licensePlateIcon, licensePlateInput, licensePlateInputLayout, nestedScrollView,
                    notificationHolder, pbRefreshData, subhead1, subhead2, toolbar,
                    tvRefreshDataState, tvRefreshDocuments, tvRefreshJourney);
        }
        // Runs only when a break has left the block. For example, if pb_refresh_data is absent, id
        // holds R.id.pb_refresh_data and the message ends with its full name in
        // package:id/pb_refresh_data form.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of inflate or bind get no compile-time
        // warning that a layout lacking a required view will fail.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
