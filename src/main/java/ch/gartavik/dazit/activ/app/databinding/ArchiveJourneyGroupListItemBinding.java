/*
 * Holds typed references to the views of one archive group row so callers never look them up by
 * id. A caller either uses inflate, which builds the row from its layout and hands the root to
 * bind, or passes an existing root to bind directly. bind finds each required child, casts the
 * root to LinearLayout and builds a holder whose fields never change.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import ch.gartavik.dazit.stub.android.widget.TriStateCheckBox;

/**
 * Binding for one group row of the archive: title, chevron and the group's tri-state checkbox.
 */
public final class ArchiveJourneyGroupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TriStateCheckBox checkbox;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvGroupTitle;

  /**
   * Only bind calls this, and only after every child was found, so all fields stay non-null for
   * the life of the object.
   */
  private ArchiveJourneyGroupListItemBinding(@NonNull LinearLayout rootView, @NonNull TriStateCheckBox checkbox, @NonNull ImageView ivChevron, @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivChevron = ivChevron;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveJourneyGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveJourneyGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by hand below so
    // that bind always gets the layout's own root rather than the parent; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.archive__journey_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id in lookup order.
   */
  @NonNull
  public static ArchiveJourneyGroupListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still holding the
    // missing view. For example, a row that has a checkbox but lacks iv_chevron leaves id at
    // R.id.iv_chevron, and the title lookup never runs.
    missingId: {
      id = R.id.checkbox;
      TriStateCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_chevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      return new ArchiveJourneyGroupListItemBinding((LinearLayout) rootView, checkbox, ivChevron, tvGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
