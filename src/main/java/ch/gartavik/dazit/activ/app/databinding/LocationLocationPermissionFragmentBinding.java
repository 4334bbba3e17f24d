/*
 * Gives the location permission screen typed access to its continue button and its ScrollView
 * root. inflate builds the tree from its layout and passes the root to bind. bind requires the one
 * child and throws, naming it, if it is absent; otherwise it wraps it with the root. No other view
 * of the layout can be reached through this holder.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the location permission onboarding screen; only its continue button is bound.
 */
public final class LocationLocationPermissionFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton continueBtn;

  /**
   * Only bind calls this, once continueBtn was found.
   */
  private LocationLocationPermissionFragmentBinding(@NonNull ScrollView rootView, @NonNull MaterialButton continueBtn) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationLocationPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root keeps just its own layout params.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added after inflating so that
   * bind gets the layout's own root.
   */
  @NonNull
  public static LocationLocationPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params, even though attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.location__location_permission_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order, or ClassCastException if
   * the root is not a ScrollView.
   */
  @NonNull
  public static LocationLocationPermissionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With a single required child, the only possible failure names R.id.continue_btn.
      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a layout missing the button throws NullPointerException
      // before any ClassCastException can arise.
      return new LocationLocationPermissionFragmentBinding((ScrollView) rootView, continueBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
