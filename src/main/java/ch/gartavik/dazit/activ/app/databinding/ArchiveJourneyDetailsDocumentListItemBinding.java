/*
 * Binds archive__journey_details__document_list_item: a LinearLayout root with a single TextView
 * found under the id mrn. inflate creates the row and calls bind, which either wraps the two views
 * or throws when mrn is missing.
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
 * Binding for one document row of the journey details; it shows an MRN or a JRN.
 */
public final class ArchiveJourneyDetailsDocumentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mrn;

  private ArchiveJourneyDetailsDocumentListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView mrn) {
    this.rootView = rootView;
    this.mrn = mrn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveJourneyDetailsDocumentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached and with no parent, so its root gets no LayoutParams from
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveJourneyDetailsDocumentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false for the inflater; when a parent is given, the row takes its
    // LayoutParams from it without being attached.
    View root = inflater.inflate(R.layout.archive__journey_details__document_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveJourneyDetailsDocumentListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup; a missing mrn breaks straight to the throw.
      id = R.id.mrn;
      TextView mrn = ViewBindings.findChildViewById(rootView, id);
      if (mrn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ArchiveJourneyDetailsDocumentListItemBinding((LinearLayout) rootView, mrn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
