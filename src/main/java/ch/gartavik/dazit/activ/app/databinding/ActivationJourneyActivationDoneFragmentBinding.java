/*
 * Turns the activation__journey_activation_done_fragment layout into one object with a typed field
 * per view, so callers never look views up by id. Both inflate overloads end in bind, which checks
 * fifteen ids one by one under the root and either builds the object or throws. Every field is
 * final and is set once by the private constructor.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds non-null references to the views of activation__journey_activation_done_fragment. An instance
 * only exists once bind has found them under a ScrollView root.
 */
public final class ActivationJourneyActivationDoneFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same View that bind received, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is the view found for the matching snake_case id, for example
   * activationDateAndTime for activation_date_and_time.
   */
  @NonNull
  public final TextView activationDateAndTime;

  @NonNull
  public final ImageButton btnCodeImages;

  @NonNull
  public final TextView customsOffice;

  @NonNull
  public final TextView customsOfficeInfo1;

  @NonNull
  public final TextView customsOfficeInfo2;

  @NonNull
  public final TextView customsOfficeInfo3;

  @NonNull
  public final TextView documentCount;

  /**
   * This field is typed MaterialButton, so a view of another class under end_journey_btn fails
   * with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final MaterialButton endJourneyBtn;

  @NonNull
  public final LinearLayout infobox;

  @NonNull
  public final TextView licensePlateAndCountry;

  @NonNull
  public final LottieAnimationView resultAnimation;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView warningImage;

  @NonNull
  public final LinearLayout warningbox;

  private ActivationJourneyActivationDoneFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView activationDateAndTime, @NonNull ImageButton btnCodeImages, @NonNull TextView customsOffice, @NonNull TextView customsOfficeInfo1, @NonNull TextView customsOfficeInfo2, @NonNull TextView customsOfficeInfo3, @NonNull TextView documentCount, @NonNull MaterialButton endJourneyBtn, @NonNull LinearLayout infobox, @NonNull TextView licensePlateAndCountry, @NonNull LottieAnimationView resultAnimation, @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView warningImage, @NonNull LinearLayout warningbox) {
    this.rootView = rootView;
    this.activationDateAndTime = activationDateAndTime;
    this.btnCodeImages = btnCodeImages;
    this.customsOffice = customsOffice;
    this.customsOfficeInfo1 = customsOfficeInfo1;
    this.customsOfficeInfo2 = customsOfficeInfo2;
    this.customsOfficeInfo3 = customsOfficeInfo3;
    this.documentCount = documentCount;
    this.endJourneyBtn = endJourneyBtn;
    this.infobox = infobox;
    this.licensePlateAndCountry = licensePlateAndCountry;
    this.resultAnimation = resultAnimation;
    this.subtitle = subtitle;
    this.title = title;
    this.warningImage = warningImage;
    this.warningbox = warningbox;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes cannot be turned into LayoutParams and are
   * dropped.
   */
  @NonNull
  public static ActivationJourneyActivationDoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationJourneyActivationDoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only supplies the root's LayoutParams.
    // Attaching is done below so that bind gets the root itself and not the parent, which the
    // inflater would return when attaching.
    View root = inflater.inflate(R.layout.activation__journey_activation_done_fragment, parent, false);
    // A true attachToParent requires a non-null parent; the root is then added after the parent's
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
  public static ActivationJourneyActivationDoneFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view,
    // skipping the return and reaching the throw below.
    missingId: {
      // Lookups follow the alphabetical order of the field names. For example, if btn_code_images
      // and subtitle are both absent, only btn_code_images is reported, because lookup stops at
      // the first failure.
      id = R.id.activation_date_and_time;
      TextView activationDateAndTime = ViewBindings.findChildViewById(rootView, id);
      if (activationDateAndTime == null) {
        break missingId;
      }

      id = R.id.btn_code_images;
      ImageButton btnCodeImages = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeImages == null) {
        break missingId;
      }

      id = R.id.customs_office;
      TextView customsOffice = ViewBindings.findChildViewById(rootView, id);
      if (customsOffice == null) {
        break missingId;
      }

      id = R.id.customs_office_info1;
      TextView customsOfficeInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (customsOfficeInfo1 == null) {
        break missingId;
      }

      id = R.id.customs_office_info2;
      TextView customsOfficeInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (customsOfficeInfo2 == null) {
        break missingId;
      }

      id = R.id.customs_office_info3;
      TextView customsOfficeInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (customsOfficeInfo3 == null) {
        break missingId;
      }

      id = R.id.document_count;
      TextView documentCount = ViewBindings.findChildViewById(rootView, id);
      if (documentCount == null) {
        break missingId;
      }

      id = R.id.end_journey_btn;
      MaterialButton endJourneyBtn = ViewBindings.findChildViewById(rootView, id);
      if (endJourneyBtn == null) {
        break missingId;
      }

      id = R.id.infobox;
      LinearLayout infobox = ViewBindings.findChildViewById(rootView, id);
      if (infobox == null) {
        break missingId;
      }

      id = R.id.license_plate_and_country;
      TextView licensePlateAndCountry = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateAndCountry == null) {
        break missingId;
      }

      id = R.id.result_animation;
      LottieAnimationView resultAnimation = ViewBindings.findChildViewById(rootView, id);
      if (resultAnimation == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warning_image;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      id = R.id.warningbox;
      LinearLayout warningbox = ViewBindings.findChildViewById(rootView, id);
      if (warningbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView, even when
      // every child id was found.
      return new ActivationJourneyActivationDoneFragmentBinding((ScrollView) rootView, activationDateAndTime, btnCodeImages, customsOffice, customsOfficeInfo1, customsOfficeInfo2, customsOfficeInfo3, documentCount, endJourneyBtn, infobox, licensePlateAndCountry, resultAnimation, subtitle, title, warningImage, warningbox);
    }
    // getResourceName gives the full package:type/entry name, so the message ends with id/
    // followed by the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
