/*
 * Inflation and lookup for archive__archive_fragment. inflate produces the view tree and passes
 * its root to bind, which requires four child ids in the order btn_delete, empty_message,
 * recycler_view, toolbar, and throws on the first one absent. The root must be a
 * CoordinatorLayout.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

/**
 * Holds non-null references to the views of archive__archive_fragment: the toolbar, the journey list,
 * its empty message and the delete button.
 */
public final class ArchiveArchiveFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView emptyMessage;

  /**
   * Holds the RecyclerView found under recycler_view; another class at that id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the layout must use the
   * AppCompat class.
   */
  @NonNull
  public final Toolbar toolbar;

  private ArchiveArchiveFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnDelete, @NonNull TextView emptyMessage, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.emptyMessage = emptyMessage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Typed as CoordinatorLayout, so callers get its own methods without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveArchiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveArchiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the return value is always the inflated root, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.archive__archive_fragment, parent, false);
    // Needs a non-null parent when true; the root is appended after the parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveArchiveFragmentBinding bind(@NonNull View rootView) {
    int id;
    // For example, with btn_delete found and empty_message missing, break exits here with id set
    // to R.id.empty_message, and recycler_view and toolbar are never looked up.
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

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

      return new ArchiveArchiveFragmentBinding((CoordinatorLayout) rootView, btnDelete, emptyMessage, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
