/*
 * Binds a swipeable row whose root is a SwipeLayout. It exposes twelve public fields: eleven
 * children (a ProgressBar, two plain Views, two ImageButtons, a ConstraintLayout, two ImageViews,
 * two TextViews and a FrameLayout) plus the root itself as swipeLayout. inflate loads the layout
 * and defers to bind. bind resolves every child by ID in a fixed order and either builds the
 * binding or throws, naming the first missing ID. The swipeLayout field and getRoot share one
 * object, taken from the root rather than looked up.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.daimajia.swipe.SwipeLayout;

public final class CreateJourneyDocumentsDocumentListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ProgressBar checkRunningIndicator;

  @NonNull
  public final View deleteBackground;

  @NonNull
  public final View editBackground;

  @NonNull
  public final ImageButton ivDelete;

  @NonNull
  public final ImageButton ivEdit;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView plausibilityErrorIcon;

  @NonNull
  public final ImageView plausibilityOkIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout trailing;

  private CreateJourneyDocumentsDocumentListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull ProgressBar checkRunningIndicator, @NonNull View deleteBackground,
      @NonNull View editBackground, @NonNull ImageButton ivDelete, @NonNull ImageButton ivEdit,
      @NonNull ConstraintLayout mainLayout, @NonNull ImageView plausibilityErrorIcon,
      @NonNull ImageView plausibilityOkIcon, @NonNull TextView subtitle,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView title, @NonNull FrameLayout trailing) {
    this.rootView = rootView;
    this.checkRunningIndicator = checkRunningIndicator;
    this.deleteBackground = deleteBackground;
    this.editBackground = editBackground;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.mainLayout = mainLayout;
    this.plausibilityErrorIcon = plausibilityErrorIcon;
    this.plausibilityOkIcon = plausibilityOkIcon;
    this.subtitle = subtitle;
    // swipeLayout and rootView arrive as the same reference, so assigning both keeps two names for
    // one view.
    this.swipeLayout = swipeLayout;
    this.title = title;
    this.trailing = trailing;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    // Returns the same SwipeLayout that bind received, typed as SwipeLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static CreateJourneyDocumentsDocumentListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateJourneyDocumentsDocumentListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params. Attaching waits for the addView below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.create_journey__documents__document_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateJourneyDocumentsDocumentListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.check_running_indicator;
      // A view with this ID that is not a ProgressBar throws ClassCastException at this assignment
      // instead of being reported as missing.
      ProgressBar checkRunningIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkRunningIndicator == null) {
        break missingId;
      }

      id = R.id.delete_background;
      // Because it is typed as plain View, this lookup accepts any widget under this ID; only an
      // absent view fails it.
      View deleteBackground = ViewBindings.findChildViewById(rootView, id);
      if (deleteBackground == null) {
        break missingId;
      }

      id = R.id.edit_background;
      View editBackground = ViewBindings.findChildViewById(rootView, id);
      if (editBackground == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageButton ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageButton ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.plausibility_error_icon;
      ImageView plausibilityErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (plausibilityErrorIcon == null) {
        break missingId;
      }

      id = R.id.plausibility_ok_icon;
      ImageView plausibilityOkIcon = ViewBindings.findChildViewById(rootView, id);
      if (plausibilityOkIcon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root needs no lookup and is never reported missing. Because this cast comes before the
      // title and trailing lookups, a root that is not a SwipeLayout throws ClassCastException
      // here even when those views are also absent.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trailing;
      FrameLayout trailing = ViewBindings.findChildViewById(rootView, id);
      if (trailing == null) {
        break missingId;
      }

      // The cast here repeats the one above on the same object, so it cannot fail once execution
      // reaches this line.
      return new CreateJourneyDocumentsDocumentListItemBinding((SwipeLayout) rootView,
          checkRunningIndicator, deleteBackground, editBackground, ivDelete, ivEdit, mainLayout,
          plausibilityErrorIcon, plausibilityOkIcon, subtitle, swipeLayout, title, trailing);
    }
    // Example: if every view up to subtitle is found but there is no view under R.id.title, id
    // equals R.id.title and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
