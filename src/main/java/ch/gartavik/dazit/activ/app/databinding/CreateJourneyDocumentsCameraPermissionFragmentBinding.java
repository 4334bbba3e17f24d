/*
 * Binds a layout rooted at a CoordinatorLayout, exposing a ConstraintLayout, a MaterialButton, an
 * ImageView, a NestedScrollView and two TextViews. inflate loads the layout and calls bind. bind
 * resolves each child by ID in a fixed order and throws on the first gap. The public field
 * coordinatorLayout is the root itself rather than a child, so getRoot and that field return the
 * same object.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

public final class CreateJourneyDocumentsCameraPermissionFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private CreateJourneyDocumentsCameraPermissionFragmentBinding(
      @NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout constraintLayout,
      @NonNull MaterialButton continueBtn, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView image, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView subtitle, @NonNull TextView title) {
    // rootView and coordinatorLayout receive the same reference from bind, so they always point at
    // one view.
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.continueBtn = continueBtn;
    this.coordinatorLayout = coordinatorLayout;
    this.image = image;
    this.nestedScrollView = nestedScrollView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateJourneyDocumentsCameraPermissionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyDocumentsCameraPermissionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so the root is attached only by the explicit addView below and never
    // twice.
    View root = inflater.inflate(R.layout.create_journey__documents__camera_permission_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyDocumentsCameraPermissionFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run in the order constraint_layout, continue_btn, image, nested_scroll_view,
      // subtitle, title; the first absent one is the one reported.
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root, so it can never be reported missing.
      // The cast sits before the image lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException here even if later views are also absent.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      // This repeats the cast done above on the same object; by this point it cannot fail, because
      // a wrong root type has already thrown.
      return new CreateJourneyDocumentsCameraPermissionFragmentBinding((CoordinatorLayout) rootView,
          constraintLayout, continueBtn, coordinatorLayout, image, nestedScrollView, subtitle, title);
    }
    // Example: if the constraint layout and continue button are found but there is no image, id is
    // R.id.image, and its full resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
