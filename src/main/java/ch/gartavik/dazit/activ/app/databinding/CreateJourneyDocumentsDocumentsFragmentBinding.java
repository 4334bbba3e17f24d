/*
 * Holds typed references to the views that the create_journey__documents__documents_fragment
 * layout gives ids, so callers reach them without repeated lookups. inflate builds the view tree
 * from that layout and hands its root to bind. bind finds each required child by id, takes the
 * root itself as a CoordinatorLayout, and passes everything to the private constructor. A binding
 * exists only when every lookup has succeeded; the first absent id ends bind with a
 * NullPointerException naming that resource. All references are final, so a binding stays tied to
 * the one tree it was built from.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;
import ch.gartavik.dazit.activ.app.ui.widget.AutoRemoveFocusTextInputEditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.otaliastudios.cameraview.CameraView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing this
 * concrete layout.
 */
public final class CreateJourneyDocumentsDocumentsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and exposed through getRoot; the same object is also public
   * as coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * Typed as plain View, so the lookup in bind accepts whatever view class the layout uses for
   * this id; bottomSheetDivider1 below works the same way.
   */
  @NonNull
  public final View bottomSheetBackground;

  @NonNull
  public final View bottomSheetDivider1;

  @NonNull
  public final ImageButton bottomSheetDragHandle;

  @NonNull
  public final LinearLayout bottomSheetHeader;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final FrameLayout cameraLayout;

  @NonNull
  public final ImageView cameraOverlay;

  @NonNull
  public final ImageView cameraUnavailableImage;

  @NonNull
  public final ConstraintLayout cameraUnavailableLayout;

  @NonNull
  public final TextView cameraUnavailableTitle;

  /**
   * CameraView comes from the otaliastudios cameraview library; bind only finds it and calls
   * nothing on it.
   */
  @NonNull
  public final CameraView cameraView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot() return the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView documentsRecyclerView;

  @NonNull
  public final CardView mrnCard;

  @NonNull
  public final LinearLayout mrnCardBody;

  @NonNull
  public final FrameLayout mrnCardContainer;

  @NonNull
  public final ImageView mrnIcon;

  @NonNull
  public final AutoRemoveFocusTextInputEditText mrnInput;

  @NonNull
  public final TextInputLayout mrnInputLayout;

  @NonNull
  public final MaterialButton openSettingsBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, which passes a non-null argument for every
   * parameter; the constructor just stores them.
   */
  private CreateJourneyDocumentsDocumentsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout bottomSheet,
      @NonNull View bottomSheetBackground, @NonNull View bottomSheetDivider1,
      @NonNull ImageButton bottomSheetDragHandle, @NonNull LinearLayout bottomSheetHeader,
      @NonNull TextView bottomSheetTitle, @NonNull FrameLayout cameraLayout,
      @NonNull ImageView cameraOverlay, @NonNull ImageView cameraUnavailableImage,
      @NonNull ConstraintLayout cameraUnavailableLayout, @NonNull TextView cameraUnavailableTitle,
      @NonNull CameraView cameraView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RecyclerView documentsRecyclerView, @NonNull CardView mrnCard,
      @NonNull LinearLayout mrnCardBody, @NonNull FrameLayout mrnCardContainer,
      @NonNull ImageView mrnIcon, @NonNull AutoRemoveFocusTextInputEditText mrnInput,
      @NonNull TextInputLayout mrnInputLayout, @NonNull MaterialButton openSettingsBtn,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomSheet = bottomSheet;
    this.bottomSheetBackground = bottomSheetBackground;
    this.bottomSheetDivider1 = bottomSheetDivider1;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.bottomSheetHeader = bottomSheetHeader;
    this.bottomSheetTitle = bottomSheetTitle;
    this.cameraLayout = cameraLayout;
    this.cameraOverlay = cameraOverlay;
    this.cameraUnavailableImage = cameraUnavailableImage;
    this.cameraUnavailableLayout = cameraUnavailableLayout;
    this.cameraUnavailableTitle = cameraUnavailableTitle;
    this.cameraView = cameraView;
    this.coordinatorLayout = coordinatorLayout;
    this.documentsRecyclerView = documentsRecyclerView;
    this.mrnCard = mrnCard;
    this.mrnCardBody = mrnCardBody;
    this.mrnCardContainer = mrnCardContainer;
    this.mrnIcon = mrnIcon;
    this.mrnInput = mrnInput;
    this.mrnInputLayout = mrnInputLayout;
    this.openSettingsBtn = openSettingsBtn;
    this.toolbar = toolbar;
  }

  /**
   * Returns the tree root whether or not inflate attached it to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so LayoutInflater ignores the root's layout_
   * attributes and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static CreateJourneyDocumentsDocumentsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyDocumentsDocumentsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout parameters suited to
    // parent's type without adding the view; attaching is then done by hand. When attachToParent
    // is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.create_journey__documents__documents_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, and each id is stored in id before its search, so on failure
   * the first missing view is known. Each assignment also casts the found view to the local's
   * type, so a view with the right id but a different class throws ClassCastException instead of
   * reaching the missing-view message. Example: if mrn_icon and toolbar are both absent, only
   * mrn_icon is reported, since it is searched first.
   */
  @NonNull
  public static CreateJourneyDocumentsDocumentsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the descendants of rootView and yields null when none has this
      // id, which triggers the break.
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

      id = R.id.bottom_sheet_drag_handle;
      ImageButton bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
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

      id = R.id.camera_layout;
      FrameLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.camera_overlay;
      ImageView cameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlay == null) {
        break missingId;
      }

      id = R.id.camera_unavailable_image;
      ImageView cameraUnavailableImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraUnavailableImage == null) {
        break missingId;
      }

      id = R.id.camera_unavailable_layout;
      ConstraintLayout cameraUnavailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraUnavailableLayout == null) {
        break missingId;
      }

      id = R.id.camera_unavailable_title;
      TextView cameraUnavailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraUnavailableTitle == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; if it is not a CoordinatorLayout, a
      // ClassCastException is thrown here, but only after all the lookups above have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.documents_recycler_view;
      RecyclerView documentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.mrn_card;
      CardView mrnCard = ViewBindings.findChildViewById(rootView, id);
      if (mrnCard == null) {
        break missingId;
      }

      id = R.id.mrn_card_body;
      LinearLayout mrnCardBody = ViewBindings.findChildViewById(rootView, id);
      if (mrnCardBody == null) {
        break missingId;
      }

      id = R.id.mrn_card_container;
      FrameLayout mrnCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (mrnCardContainer == null) {
        break missingId;
      }

      id = R.id.mrn_icon;
      ImageView mrnIcon = ViewBindings.findChildViewById(rootView, id);
      if (mrnIcon == null) {
        break missingId;
      }

      id = R.id.mrn_input;
      AutoRemoveFocusTextInputEditText mrnInput = ViewBindings.findChildViewById(rootView, id);
      if (mrnInput == null) {
        break missingId;
      }

      id = R.id.mrn_input_layout;
      TextInputLayout mrnInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mrnInputLayout == null) {
        break missingId;
      }

      id = R.id.open_settings_btn;
      MaterialButton openSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again to fill the private
      // rootView parameter.
      return new CreateJourneyDocumentsDocumentsFragmentBinding((CoordinatorLayout) rootView,
          appBarLayout, bottomSheet, bottomSheetBackground, bottomSheetDivider1,
          bottomSheetDragHandle, bottomSheetHeader, bottomSheetTitle, cameraLayout, cameraOverlay,
          cameraUnavailableImage, cameraUnavailableLayout, cameraUnavailableTitle, cameraView,
          coordinatorLayout, documentsRecyclerView, mrnCard, mrnCardBody, mrnCardContainer, mrnIcon,
          mrnInput, mrnInputLayout, openSettingsBtn, toolbar);
    }
    // Reached only through a break, with id holding the first lookup that failed. getResourceName
    // gives the full name, for example "ch.gartavik.dazit.activ.app:id/toolbar" when toolbar was
    // missing. The block label and this local can both be missingId because Java keeps labels
    // apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name computed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
