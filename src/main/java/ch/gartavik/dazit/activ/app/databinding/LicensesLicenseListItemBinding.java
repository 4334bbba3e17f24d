/*
 * Wraps one row of the licence list, giving typed access to the software and licence texts.
 * inflate builds the row from its layout and passes the root to bind. bind requires both children
 * and throws, naming the first one absent; otherwise it keeps them with the LinearLayout root in a
 * holder that never changes.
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

/**
 * One row of the licence list: the software and its licence.
 */
public final class LicensesLicenseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView software;

  /**
   * Called only from bind once both views were found, so the fields stay non-null.
   */
  private LicensesLicenseListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView license, @NonNull TextView software) {
    this.rootView = rootView;
    this.license = license;
    this.software = software;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesLicenseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent params, and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added after inflating so that
   * bind gets the layout's own root.
   */
  @NonNull
  public static LicensesLicenseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row itself and not the parent. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.licenses__license_list_item, parent, false);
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
  public static LicensesLicenseListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // license is looked up before software, so with both missing the message names license.
      id = R.id.license;
      TextView license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.software;
      TextView software = ViewBindings.findChildViewById(rootView, id);
      if (software == null) {
        break missingId;
      }

      return new LicensesLicenseListItemBinding((LinearLayout) rootView, license, software);
    }
    // The message uses the resource name, e.g. package:id/software, instead of the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
