/*
 * Binds activation__journey_activation_started_fragment to an object holding its root
 * LinearLayout, a Lottie animation view and a title text view. inflate always ends in bind, which
 * finds activation_animation and then title under the root, and throws on the first one absent, so
 * a built instance never holds a null view.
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

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds non-null references to the views of activation__journey_activation_started_fragment. An instance
 * only exists once bind has found them under a LinearLayout root.
 */
public final class ActivationJourneyActivationStartedFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView activationAnimation;

  @NonNull
  public final TextView title;

  private ActivationJourneyActivationStartedFragmentBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView activationAnimation, @NonNull TextView title) {
    this.rootView = rootView;
    this.activationAnimation = activationAnimation;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationJourneyActivationStartedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationJourneyActivationStartedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to LayoutInflater; the root is added to parent here
    // instead, so bind still receives the root and not the parent.
    View root = inflater.inflate(R.layout.activation__journey_activation_started_fragment, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ActivationJourneyActivationStartedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id naming it: if title is absent, the message
    // reports title and no object is made.
    missingId: {
      id = R.id.activation_animation;
      LottieAnimationView activationAnimation = ViewBindings.findChildViewById(rootView, id);
      if (activationAnimation == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast means the layout's root must be a LinearLayout.
      return new ActivationJourneyActivationStartedFragmentBinding((LinearLayout) rootView, activationAnimation, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
