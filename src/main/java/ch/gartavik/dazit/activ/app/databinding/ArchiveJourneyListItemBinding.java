/*
 * Gives type-safe access to the seven views of one archived journey row. inflate builds the row
 * from its layout, optionally attaches it, then delegates to bind. bind looks up each required
 * child in a fixed order and stops at the first absent one, reporting it by resource name.
 * Otherwise it casts the root to LinearLayout and wraps everything in a holder whose fields never
 * change.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

/**
 * Binding for one archived journey row: result icon, direction, date, office, plate and country,
 * document count and the selection checkbox.
 */
public final class ArchiveJourneyListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activationResult;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView customsOffice;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView documentCount;

  @NonNull
  public final TextView licensePlateAndCountry;

  @NonNull
  public final TextView transitDirection;

  /**
   * Private, so instances come only from bind, which has checked every view first.
   */
  private ArchiveJourneyListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView activationResult, @NonNull CheckBox checkbox, @NonNull TextView customsOffice, @NonNull TextView date, @NonNull TextView documentCount, @NonNull TextView licensePlateAndCountry, @NonNull TextView transitDirection) {
    this.rootView = rootView;
    this.activationResult = activationResult;
    this.checkbox = checkbox;
    this.customsOffice = customsOffice;
    this.date = date;
    this.documentCount = documentCount;
    this.licensePlateAndCountry = licensePlateAndCountry;
    this.transitDirection = transitDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveJourneyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root's layout params come
    // from the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveJourneyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, parent must be non-null, or
    // addView below throws NullPointerException. Adding the view afterwards keeps root pointing at
    // the layout's own root; the inflater would return the parent instead if it did the attaching.
    View root = inflater.inflate(R.layout.archive__journey_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveJourneyListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before its lookup, so a break leaves id naming the missing view.
    // The order matters only for which id is reported when several are missing: with both date and
    // transit_direction absent, date is named.
    missingId: {
      id = R.id.activation_result;
      ImageView activationResult = ViewBindings.findChildViewById(rootView, id);
      if (activationResult == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.customs_office;
      TextView customsOffice = ViewBindings.findChildViewById(rootView, id);
      if (customsOffice == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.document_count;
      TextView documentCount = ViewBindings.findChildViewById(rootView, id);
      if (documentCount == null) {
        break missingId;
      }

      id = R.id.license_plate_and_country;
      TextView licensePlateAndCountry = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateAndCountry == null) {
        break missingId;
      }

      id = R.id.transit_direction;
      TextView transitDirection = ViewBindings.findChildViewById(rootView, id);
      if (transitDirection == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It is reached only
      // after all seven children were found.
      return new ArchiveJourneyListItemBinding((LinearLayout) rootView, activationResult, checkbox, customsOffice, date, documentCount, licensePlateAndCountry, transitDirection);
    }
    // getResourceName gives the full name, e.g. package:id/checkbox, so the message shows the
    // layout id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
