/*
 * Wraps one row of the language list, exposing the name text and the check image. inflate builds
 * the row from its layout and hands its root to bind. bind requires both children and throws for
 * the first one missing; otherwise it keeps them with the LinearLayout root in a holder whose
 * fields never change.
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

/**
 * One row of the language list: the language's name and the mark of the current one.
 */
public final class LanguageLanguageListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, after both lookups succeeded, so neither field is null.
   */
  private LanguageLanguageListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView check, @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageLanguageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no parent-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added after inflating so that
   * bind gets the layout's own root.
   */
  @NonNull
  public static LanguageLanguageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only informs the layout params; the explicit addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.language__language_list_item, parent, false);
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
  public static LanguageLanguageListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // check is looked up before name, so a row missing both reports R.id.check.
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LanguageLanguageListItemBinding((LinearLayout) rootView, check, name);
    }
    // getResourceName yields the full name, e.g. package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
