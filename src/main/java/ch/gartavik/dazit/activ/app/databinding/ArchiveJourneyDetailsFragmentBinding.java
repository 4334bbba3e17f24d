/*
 * Creates the archive__journey_details_fragment view tree and wraps it. inflate passes the root to
 * bind, which requires recycler_view and then toolbar below a CoordinatorLayout root, and throws
 * on the first one absent. All fields are final, so a binding always refers to the one tree it was
 * built from.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

/**
 * Holds non-null references to the views of archive__journey_details_fragment: the toolbar and the
 * list of the journey's header and documents.
 */
public final class ArchiveJourneyDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * An androidx.appcompat Toolbar; a platform Toolbar at this id would fail bind's typed
   * assignment.
   */
  @NonNull
  public final Toolbar toolbar;

  private ArchiveJourneyDetailsFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveJourneyDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveJourneyDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned View as the root rather than the
    // parent, so bind gets the right view.
    View root = inflater.inflate(R.layout.archive__journey_details_fragment, parent, false);
    // Requires parent to be non-null when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveJourneyDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if recycler_view is absent, id stays R.id.recycler_view and toolbar is never
      // checked.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root other than a CoordinatorLayout throws ClassCastException here.
      return new ArchiveJourneyDetailsFragmentBinding((CoordinatorLayout) rootView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
