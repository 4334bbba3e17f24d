/*
 * Collects the views of the disclaimer screen into one holder so the screen's code can reach the
 * text fields, both switches, the licences button and the toolbar without id lookups. inflate
 * creates the view tree from its layout and passes the root to bind. bind checks the six required
 * children in order and throws, naming the first one that is absent; otherwise it builds the
 * holder around the LinearLayout root. Nothing here reads or writes switch state; it only hands
 * out the views.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the disclaimer screen: text, version, the notifications and reporting switches and the
 * button to the licences.
 */
public final class DisclaimerDisclaimerFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final SwitchCompat optinBtn;

  @NonNull
  public final MaterialButton showLicensesBtn;

  @NonNull
  public final SwitchCompat swNotifications;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All six child views are final and set once here. bind calls this only after each one was
   * found, so none is ever null.
   */
  private DisclaimerDisclaimerFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion, @NonNull TextView disclaimer, @NonNull SwitchCompat optinBtn, @NonNull MaterialButton showLicensesBtn, @NonNull SwitchCompat swNotifications, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.disclaimer = disclaimer;
    this.optinBtn = optinBtn;
    this.showLicensesBtn = showLicensesBtn;
    this.swNotifications = swNotifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a root with no parent that is left detached, for when the caller adds the view
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added after inflating so that
   * bind gets the layout's own root.
   */
  @NonNull
  public static DisclaimerDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, even though attachToRoot
    // is false.
    View root = inflater.inflate(R.layout.disclaimer__disclaimer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order, or ClassCastException if
   * the root is not a LinearLayout.
   */
  @NonNull
  public static DisclaimerDisclaimerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is assigned before each lookup. If optin_btn is missing, the block is left with id
      // equal to R.id.optin_btn and the later lookups never run.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.optin_btn;
      SwitchCompat optinBtn = ViewBindings.findChildViewById(rootView, id);
      if (optinBtn == null) {
        break missingId;
      }

      id = R.id.show_licenses_btn;
      MaterialButton showLicensesBtn = ViewBindings.findChildViewById(rootView, id);
      if (showLicensesBtn == null) {
        break missingId;
      }

      id = R.id.sw_notifications;
      SwitchCompat swNotifications = ViewBindings.findChildViewById(rootView, id);
      if (swNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DisclaimerDisclaimerFragmentBinding((LinearLayout) rootView, appVersion, disclaimer, optinBtn, showLicensesBtn, swNotifications, toolbar);
    }
    // Turns the integer id into its resource name for the message, e.g. package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
