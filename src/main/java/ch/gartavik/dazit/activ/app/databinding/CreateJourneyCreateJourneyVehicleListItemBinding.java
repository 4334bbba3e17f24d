/*
 * Binds a layout whose LinearLayout root holds a CircleImageView and a TextView. inflate loads the
 * layout and passes it to bind, which fills both fields or throws, naming the missing ID.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CreateJourneyCreateJourneyVehicleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView flag;

  @NonNull
  public final TextView licensePlate;

  private CreateJourneyCreateJourneyVehicleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView flag, @NonNull TextView licensePlate) {
    this.rootView = rootView;
    this.flag = flag;
    this.licensePlate = licensePlate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateJourneyCreateJourneyVehicleListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyCreateJourneyVehicleListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When the parent is non-null, its layout params apply to the root, even though the inflater
    // itself never attaches it.
    View root = inflater.inflate(R.layout.create_journey__create_journey_vehicle_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyCreateJourneyVehicleListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.flag;
      // A view found under R.id.flag that is not a CircleImageView fails this assignment with
      // ClassCastException instead of taking the missing-ID path.
      CircleImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.license_plate;
      TextView licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a missing child is reported before a
      // wrong root type is.
      return new CreateJourneyCreateJourneyVehicleListItemBinding((LinearLayout) rootView, flag,
          licensePlate);
    }
    // Example: if the flag is present but there is no view under R.id.license_plate, id still
    // holds that ID and its resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
