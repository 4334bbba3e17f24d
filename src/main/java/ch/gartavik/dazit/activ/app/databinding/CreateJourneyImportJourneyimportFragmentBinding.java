/*
 * Gives typed access to the views of the create_journey__import__journeyimport_fragment layout.
 * inflate creates the tree from that layout, optionally attaches it to a parent, and hands the
 * root to bind. bind resolves each required id under the root, takes the root itself as the
 * CoordinatorLayout, and only then builds the binding through the private constructor. If any id
 * is absent, bind stops at the first one in its lookup order and throws a NullPointerException
 * carrying that resource name, so a partly filled binding is never returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;
import ch.gartavik.dazit.activ.app.ui.widget.AutoRemoveFocusTextInputEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, so getRoot is the member shared with other binding classes.
 */
public final class CreateJourneyImportJourneyimportFragmentBinding implements ViewBinding {
  /**
   * Private handle on the inflated root, returned by getRoot; coordinatorLayout points to this
   * same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Declared as View, so the lookup accepts any view class under this id; bottomSheetDivider1 is
   * likewise typed as plain View.
   */
  @NonNull
  public final View bottomSheetBackground;

  @NonNull
  public final View bottomSheetDivider1;

  @NonNull
  public final LinearLayout bottomSheetHeader;

  @NonNull
  public final TextView bottomSheetTitle;

  /**
   * Set from the root in bind rather than through an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView icJourneyImportStatus;

  /**
   * A ProgressBar, unlike icJourneyImportStatus, which is an ImageView; bind requires both to be
   * present in the layout.
   */
  @NonNull
  public final ProgressBar icJourneyImportStatusLoader;

  @NonNull
  public final ImageView iconJourney;

  @NonNull
  public final TextView importJourneySubhead;

  @NonNull
  public final CardView journeyCard;

  @NonNull
  public final ConstraintLayout journeyContainer;

  @NonNull
  public final TextView journeyId;

  @NonNull
  public final TextView journeyImportStatus;

  @NonNull
  public final CardView jrnCard;

  @NonNull
  public final LinearLayout jrnCardBody;

  @NonNull
  public final FrameLayout jrnCardContainer;

  @NonNull
  public final ImageView jrnIcon;

  /**
   * A project widget; bind requires a view of exactly this class, or a subclass, under jrn_input.
   */
  @NonNull
  public final AutoRemoveFocusTextInputEditText jrnInput;

  @NonNull
  public final TextInputLayout jrnInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all lookups succeed, so none of the stored references is null.
   */
  private CreateJourneyImportJourneyimportFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout bottomSheet,
      @NonNull View bottomSheetBackground, @NonNull View bottomSheetDivider1,
      @NonNull LinearLayout bottomSheetHeader, @NonNull TextView bottomSheetTitle,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView icJourneyImportStatus,
      @NonNull ProgressBar icJourneyImportStatusLoader, @NonNull ImageView iconJourney,
      @NonNull TextView importJourneySubhead, @NonNull CardView journeyCard,
      @NonNull ConstraintLayout journeyContainer, @NonNull TextView journeyId,
      @NonNull TextView journeyImportStatus, @NonNull CardView jrnCard,
      @NonNull LinearLayout jrnCardBody, @NonNull FrameLayout jrnCardContainer,
      @NonNull ImageView jrnIcon, @NonNull AutoRemoveFocusTextInputEditText jrnInput,
      @NonNull TextInputLayout jrnInputLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomSheet = bottomSheet;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetDivider1 = bottomSheetDivider1;
    this.bottomSheetHeader = bottomSheetHeader;
    this.bottomSheetTitle = bottomSheetTitle;
    this.coordinatorLayout = coordinatorLayout;
    this.icJourneyImportStatus = icJourneyImportStatus;
    this.icJourneyImportStatusLoader = icJourneyImportStatusLoader;
    this.iconJourney = iconJourney;
    this.importJourneySubhead = importJourneySubhead;
    this.journeyCard = journeyCard;
    this.journeyContainer = journeyContainer;
    this.journeyId = journeyId;
    this.journeyImportStatus = journeyImportStatus;
    this.jrnCard = jrnCard;
    this.jrnCardBody = jrnCardBody;
    this.jrnCardContainer = jrnCardContainer;
    this.jrnIcon = jrnIcon;
    this.jrnInput = jrnInput;
    this.jrnInputLayout = jrnInputLayout;
    this.toolbar = toolbar;
  }

  /**
   * Gives back the root passed to bind, the same object as coordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating detached: with no parent, the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static CreateJourneyImportJourneyimportFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyImportJourneyimportFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can derive layout parameters from it
    // while the adding happens in the next step; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.create_journey__import__journeyimport_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches ids in the order the fields are declared, which is alphabetical by field name, and
   * records each id before searching. A found view of the wrong class fails at the implicit cast
   * with ClassCastException, not with the missing-view message. Example: with journey_id and
   * jrn_icon both absent, the error names journey_id, since it is searched first.
   */
  @NonNull
  public static CreateJourneyImportJourneyimportFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // Yields null when no descendant of rootView carries this id, which leads to the break.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_background;
      View bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_divider_1;
      View bottomSheetDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDivider1 == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_header;
      LinearLayout bottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // Cast without a lookup: a root of another class throws ClassCastException here, but only if
      // the six lookups above all succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.ic_journey_import_status;
      ImageView icJourneyImportStatus = ViewBindings.findChildViewById(rootView, id);
      if (icJourneyImportStatus == null) {
        break missingId;
      }

      id = R.id.ic_journey_import_status_loader;
      ProgressBar icJourneyImportStatusLoader = ViewBindings.findChildViewById(rootView, id);
      if (icJourneyImportStatusLoader == null) {
        break missingId;
      }

      id = R.id.icon_journey;
      ImageView iconJourney = ViewBindings.findChildViewById(rootView, id);
      if (iconJourney == null) {
        break missingId;
      }

      id = R.id.import_journey_subhead;
      TextView importJourneySubhead = ViewBindings.findChildViewById(rootView, id);
      if (importJourneySubhead == null) {
        break missingId;
      }

      id = R.id.journey_card;
      CardView journeyCard = ViewBindings.findChildViewById(rootView, id);
      if (journeyCard == null) {
        break missingId;
      }

      id = R.id.journey_container;
      ConstraintLayout journeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (journeyContainer == null) {
        break missingId;
      }

      id = R.id.journey_id;
      TextView journeyId = ViewBindings.findChildViewById(rootView, id);
      if (journeyId == null) {
        break missingId;
      }

      id = R.id.journey_import_status;
      TextView journeyImportStatus = ViewBindings.findChildViewById(rootView, id);
      if (journeyImportStatus == null) {
        break missingId;
      }

      id = R.id.jrn_card;
      CardView jrnCard = ViewBindings.findChildViewById(rootView, id);
      if (jrnCard == null) {
        break missingId;
      }

      id = R.id.jrn_card_body;
      LinearLayout jrnCardBody = ViewBindings.findChildViewById(rootView, id);
      if (jrnCardBody == null) {
        break missingId;
      }

      id = R.id.jrn_card_container;
      FrameLayout jrnCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (jrnCardContainer == null) {
        break missingId;
      }

      id = R.id.jrn_icon;
      ImageView jrnIcon = ViewBindings.findChildViewById(rootView, id);
      if (jrnIcon == null) {
        break missingId;
      }

      id = R.id.jrn_input;
      AutoRemoveFocusTextInputEditText jrnInput = ViewBindings.findChildViewById(rootView, id);
      if (jrnInput == null) {
        break missingId;
      }

      id = R.id.jrn_input_layout;
      TextInputLayout jrnInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (jrnInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast a second time to fill the rootView parameter.
      return new CreateJourneyImportJourneyimportFragmentBinding((CoordinatorLayout) rootView,
          appBarLayout, bottomSheet, bottomSheetBackground, bottomSheetDivider1, bottomSheetHeader,
          bottomSheetTitle, coordinatorLayout, icJourneyImportStatus, icJourneyImportStatusLoader,
          iconJourney, importJourneySubhead, journeyCard, journeyContainer, journeyId,
          journeyImportStatus, jrnCard, jrnCardBody, jrnCardContainer, jrnIcon, jrnInput,
          jrnInputLayout, toolbar);
    }
    // Only reached through a break. For example, a missing toolbar yields "Missing required view
    // with ID: ch.gartavik.dazit.activ.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
