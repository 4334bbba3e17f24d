/*
 * Inflates the license plate tutorial layout and binds two MaterialButtons, a LinearLayout and a
 * TextView under its RelativeLayout root. inflate loads the layout, optionally attaches it, then
 * defers to bind. bind resolves the four children by ID and either builds the binding or throws,
 * naming the first ID it could not find. Since the constructor is private, bind is the only route
 * to an instance.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

public final class CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton licensePlateTutorialContinueBtn;

  @NonNull
  public final LinearLayout licensePlateTutorialImage;

  @NonNull
  public final TextView licensePlateTutorialMessage;

  @NonNull
  public final MaterialButton licensePlateTutorialSkipBtn;

  private CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding(
      @NonNull RelativeLayout rootView, @NonNull MaterialButton licensePlateTutorialContinueBtn,
      @NonNull LinearLayout licensePlateTutorialImage, @NonNull TextView licensePlateTutorialMessage,
      @NonNull MaterialButton licensePlateTutorialSkipBtn) {
    this.rootView = rootView;
    this.licensePlateTutorialContinueBtn = licensePlateTutorialContinueBtn;
    this.licensePlateTutorialImage = licensePlateTutorialImage;
    this.licensePlateTutorialMessage = licensePlateTutorialMessage;
    this.licensePlateTutorialSkipBtn = licensePlateTutorialSkipBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type narrows ViewBinding's View to RelativeLayout, so callers can use layout
    // methods on the root without casting.
    return rootView;
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the root's layout params be resolved against it while
    // leaving attachment to the explicit step below.
    View root = inflater.inflate(R.layout.create_journey__create_journey_fragment__license_plate_tutorial_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order continue button, image, message, skip button; this order decides
    // which ID is reported when several are missing.
    missingId: {
      id = R.id.license_plate_tutorial_continue_btn;
      MaterialButton licensePlateTutorialContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTutorialContinueBtn == null) {
        break missingId;
      }

      id = R.id.license_plate_tutorial_image;
      LinearLayout licensePlateTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTutorialImage == null) {
        break missingId;
      }

      id = R.id.license_plate_tutorial_message;
      TextView licensePlateTutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateTutorialMessage == null) {
        break missingId;
      }

      id = R.id.license_plate_tutorial_skip_btn;
      MaterialButton licensePlateTutorialSkipBtn = ViewBindings.findChildViewById(rootView, id);
      // Getting past this check means all four children exist with the declared types, so the
      // constructor receives no null argument.
      if (licensePlateTutorialSkipBtn == null) {
        break missingId;
      }

      return new CreateJourneyCreateJourneyFragmentLicensePlateTutorialViewBinding((RelativeLayout) rootView,
          licensePlateTutorialContinueBtn, licensePlateTutorialImage, licensePlateTutorialMessage,
          licensePlateTutorialSkipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking both the message and the skip button reports only
    // R.id.license_plate_tutorial_message, since the block exits at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
