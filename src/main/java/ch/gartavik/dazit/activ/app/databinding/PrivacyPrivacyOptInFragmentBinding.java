/*
 * Ties the views of the privacy opt-in layout to typed fields: the scrolling root, the body text
 * and the accept and reject buttons. Both inflate methods create the layout and pass its root to
 * bind. bind finds each view beneath that root in the order accept, body, reject. It builds the
 * binding only when all three exist. The binding keeps view references and no other state.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the privacy opt-in screen: the HTML body text and the accept and reject buttons.
 */
public final class PrivacyPrivacyOptInFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton acceptBtn;

  @NonNull
  public final TextView body;

  @NonNull
  public final MaterialButton rejectBtn;

  /**
   * Private, so an instance exists only once bind has found all three views.
   */
  private PrivacyPrivacyOptInFragmentBinding(@NonNull ScrollView rootView, @NonNull MaterialButton acceptBtn, @NonNull TextView body, @NonNull MaterialButton rejectBtn) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.body = body;
    this.rejectBtn = rejectBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPrivacyOptInFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added after inflating so that
   * bind gets the layout's own root.
   */
  @NonNull
  public static PrivacyPrivacyOptInFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false still lets the inflater apply the parent's
    // layout parameters to the root.
    View root = inflater.inflate(R.layout.privacy__privacy_opt_in_fragment, parent, false);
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
  public static PrivacyPrivacyOptInFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accept_btn;
      MaterialButton acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      // The view under this id need only be some kind of TextView, so a TextView subclass in the
      // layout fits as well.
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.reject_btn;
      MaterialButton rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      return new PrivacyPrivacyOptInFragmentBinding((ScrollView) rootView, acceptBtn, body, rejectBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id is turned into its resource name, so the message names the missing view instead of
    // giving a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
