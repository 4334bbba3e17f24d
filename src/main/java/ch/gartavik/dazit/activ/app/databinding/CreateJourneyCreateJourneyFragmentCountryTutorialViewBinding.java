/*
 * Inflates one tutorial layout and keeps typed references to four of its children (two
 * MaterialButtons, a LinearLayout and a TextView) under a RelativeLayout root. Both inflate
 * overloads end in bind. bind either returns a binding with every field filled or throws, so
 * callers never see a null child. The fields are final and set once in the private constructor, so
 * a binding stays tied to the view tree it was bound to.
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

public final class CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton countryTutorialContinueBtn;

  @NonNull
  public final LinearLayout countryTutorialImage;

  @NonNull
  public final TextView countryTutorialMessage;

  @NonNull
  public final MaterialButton countryTutorialSkipBtn;

  private CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding(
      @NonNull RelativeLayout rootView, @NonNull MaterialButton countryTutorialContinueBtn,
      @NonNull LinearLayout countryTutorialImage, @NonNull TextView countryTutorialMessage,
      @NonNull MaterialButton countryTutorialSkipBtn) {
    this.rootView = rootView;
    this.countryTutorialContinueBtn = countryTutorialContinueBtn;
    this.countryTutorialImage = countryTutorialImage;
    this.countryTutorialMessage = countryTutorialMessage;
    this.countryTutorialSkipBtn = countryTutorialSkipBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and is attached nowhere,
    // so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent, when given, only supplies layout
    // params, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.create_journey__create_journey_fragment__country_tutorial_view, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each break leaves this block past the return and reaches the throw, with id still set to the
    // lookup that failed.
    missingId: {
      id = R.id.country_tutorial_continue_btn;
      MaterialButton countryTutorialContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (countryTutorialContinueBtn == null) {
        break missingId;
      }

      id = R.id.country_tutorial_image;
      LinearLayout countryTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (countryTutorialImage == null) {
        break missingId;
      }

      id = R.id.country_tutorial_message;
      TextView countryTutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (countryTutorialMessage == null) {
        break missingId;
      }

      id = R.id.country_tutorial_skip_btn;
      MaterialButton countryTutorialSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (countryTutorialSkipBtn == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four lookups succeed, so a root of another
      // type fails here with ClassCastException rather than with the missing-ID message.
      return new CreateJourneyCreateJourneyFragmentCountryTutorialViewBinding((RelativeLayout) rootView,
          countryTutorialContinueBtn, countryTutorialImage, countryTutorialMessage,
          countryTutorialSkipBtn);
    }
    // Example: if the continue button is found but the image container is absent, id is
    // R.id.country_tutorial_image and its full resource name ends up in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
