/*
 * Inflates the documents tutorial layout and binds a MaterialButton, two LinearLayouts and a
 * TextView found under its RelativeLayout root. Callers either go through inflate, which loads the
 * layout and hands it to bind, or call bind directly on a view they already hold. bind checks each
 * child in a fixed order and stops at the first absent one, so a successful bind yields public
 * fields usable without null checks.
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

public final class CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton documentsTutorialFinishBtn;

  @NonNull
  public final LinearLayout documentsTutorialImage;

  @NonNull
  public final LinearLayout documentsTutorialImport;

  @NonNull
  public final TextView documentsTutorialMessage;

  private CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding(
      @NonNull RelativeLayout rootView, @NonNull MaterialButton documentsTutorialFinishBtn,
      @NonNull LinearLayout documentsTutorialImage, @NonNull LinearLayout documentsTutorialImport,
      @NonNull TextView documentsTutorialMessage) {
    this.rootView = rootView;
    this.documentsTutorialFinishBtn = documentsTutorialFinishBtn;
    this.documentsTutorialImage = documentsTutorialImage;
    this.documentsTutorialImport = documentsTutorialImport;
    this.documentsTutorialMessage = documentsTutorialMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout reference that bind received, typed as RelativeLayout so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root is added to the parent at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.create_journey__create_journey_fragment__documents_tutorial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.documents_tutorial_finish_btn;
      // findChildViewById is generic, so a view with this ID that is not a MaterialButton fails
      // with ClassCastException at this assignment rather than reaching the missing-ID path.
      MaterialButton documentsTutorialFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (documentsTutorialFinishBtn == null) {
        break missingId;
      }

      id = R.id.documents_tutorial_image;
      LinearLayout documentsTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (documentsTutorialImage == null) {
        break missingId;
      }

      id = R.id.documents_tutorial_import;
      // Both containers are LinearLayouts, so only their IDs tell documentsTutorialImage from
      // documentsTutorialImport; a swapped ID in the layout would pass every check here.
      LinearLayout documentsTutorialImport = ViewBindings.findChildViewById(rootView, id);
      if (documentsTutorialImport == null) {
        break missingId;
      }

      id = R.id.documents_tutorial_message;
      TextView documentsTutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (documentsTutorialMessage == null) {
        break missingId;
      }

      return new CreateJourneyCreateJourneyFragmentDocumentsTutorialViewBinding((RelativeLayout) rootView,
          documentsTutorialFinishBtn, documentsTutorialImage, documentsTutorialImport,
          documentsTutorialMessage);
    }
    // The message carries the full resource name of the first ID, in the order checked above, that
    // had no matching view. For instance, a missing finish button reports
    // R.id.documents_tutorial_finish_btn even if later views are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
