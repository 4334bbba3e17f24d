/*
 * Binds activation__journey_archived_fragment, whose one required child is finish_btn, a
 * MaterialButton under a LinearLayout root. Both inflate overloads inflate the layout with
 * attachToParent false and pass the root to bind.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds non-null references to the views of activation__journey_archived_fragment. An instance
 * only exists once bind has found them under a LinearLayout root.
 */
public final class ActivationJourneyArchivedFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton finishBtn;

  private ActivationJourneyArchivedFragmentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton finishBtn) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationJourneyArchivedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the null-parent form, so no LayoutParams from any parent apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationJourneyArchivedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies LayoutParams here; attaching happens below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activation__journey_archived_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ActivationJourneyArchivedFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked; if it is absent, control goes straight to the throw with id still
      // holding finish_btn.
      id = R.id.finish_btn;
      MaterialButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      // The unchecked cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivationJourneyArchivedFragmentBinding((LinearLayout) rootView, finishBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
