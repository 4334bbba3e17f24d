/*
 * Binds archive__journey_details__header_list_item: a LinearLayout root with six required
 * children, five TextViews and the activation_result_image ImageView. inflate hands the inflated
 * root to bind, which checks the six ids in the alphabetical order of their field names and throws
 * on the first one missing, so every field of a built instance is non-null.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

/**
 * Binding for the header row of the journey details.
 */
public final class ArchiveJourneyDetailsHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field holds the view found under the matching snake_case id; all are TextViews except
   * activationResultImage.
   */
  @NonNull
  public final TextView activationDateAndTime;

  /**
   * An activation_result_image id on a view that is not an ImageView makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView activationResultImage;

  @NonNull
  public final TextView activationResultText;

  @NonNull
  public final TextView customsOfficeAndTransitDirection;

  @NonNull
  public final TextView documentsSubhead;

  @NonNull
  public final TextView licensePlateAndCountry;

  /**
   * Reached only from bind with six non-null views, so no field here is ever set to null.
   */
  private ArchiveJourneyDetailsHeaderListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView activationDateAndTime, @NonNull ImageView activationResultImage, @NonNull TextView activationResultText, @NonNull TextView customsOfficeAndTransitDirection, @NonNull TextView documentsSubhead, @NonNull TextView licensePlateAndCountry) {
    this.rootView = rootView;
    this.activationDateAndTime = activationDateAndTime;
    this.activationResultImage = activationResultImage;
    this.activationResultText = activationResultText;
    this.customsOfficeAndTransitDirection = customsOfficeAndTransitDirection;
    this.documentsSubhead = documentsSubhead;
    this.licensePlateAndCountry = licensePlateAndCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveJourneyDetailsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored and the row stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveJourneyDetailsHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the header's own view even when a parent is passed.
    View root = inflater.inflate(R.layout.archive__journey_details__header_list_item, parent, false);
    // A true attachToParent needs a non-null parent; the row is appended after the parent's
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveJourneyDetailsHeaderListItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, if customs_office_and_transit_direction is missing, the first three lookups
    // succeed, the fourth breaks out with id set to it, and documents_subhead and
    // license_plate_and_country are skipped.
    missingId: {
      id = R.id.activation_date_and_time;
      TextView activationDateAndTime = ViewBindings.findChildViewById(rootView, id);
      if (activationDateAndTime == null) {
        break missingId;
      }

      id = R.id.activation_result_image;
      ImageView activationResultImage = ViewBindings.findChildViewById(rootView, id);
      if (activationResultImage == null) {
        break missingId;
      }

      id = R.id.activation_result_text;
      TextView activationResultText = ViewBindings.findChildViewById(rootView, id);
      if (activationResultText == null) {
        break missingId;
      }

      id = R.id.customs_office_and_transit_direction;
      TextView customsOfficeAndTransitDirection = ViewBindings.findChildViewById(rootView, id);
      if (customsOfficeAndTransitDirection == null) {
        break missingId;
      }

      id = R.id.documents_subhead;
      TextView documentsSubhead = ViewBindings.findChildViewById(rootView, id);
      if (documentsSubhead == null) {
        break missingId;
      }

      id = R.id.license_plate_and_country;
      TextView licensePlateAndCountry = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateAndCountry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ArchiveJourneyDetailsHeaderListItemBinding((LinearLayout) rootView, activationDateAndTime, activationResultImage, activationResultText, customsOfficeAndTransitDirection, documentsSubhead, licensePlateAndCountry);
    }
    // Turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
