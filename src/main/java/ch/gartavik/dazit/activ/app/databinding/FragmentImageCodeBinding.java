/*
 * Binds the views of the code screen so its code can set the code image and journey text and
 * handle the two buttons. inflate turns the layout into a view tree and passes its root to bind.
 * bind finds the four required children and throws at the first absent one; otherwise it wraps
 * them with the ConstraintLayout root in a holder whose fields never change.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.gartavik.dazit.activ.app.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the code screen (fragment_image_code): the code image, the journey number under it,
 * and the back and switch buttons.
 */
public final class FragmentImageCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnCodeswitch;

  @NonNull
  public final ImageView imgCode;

  @NonNull
  public final TextView txtJrn;

  private FragmentImageCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnCodeswitch,
      @NonNull ImageView imgCode, @NonNull TextView txtJrn) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCodeswitch = btnCodeswitch;
    this.imgCode = imgCode;
    this.txtJrn = txtJrn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root. With attachToParent true,
    // the given parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_image_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if the root is
   * not a ConstraintLayout.
   */
  @NonNull
  public static FragmentImageCodeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of this block leaves the missing view's
    // id. For example, a layout without img_code reports R.id.img_code even if txt_jrn is also
    // absent.
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_codeswitch;
      MaterialButton btnCodeswitch = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeswitch == null) {
        break missingId;
      }

      id = R.id.img_code;
      ImageView imgCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        break missingId;
      }

      id = R.id.txt_jrn;
      TextView txtJrn = ViewBindings.findChildViewById(rootView, id);
      if (txtJrn == null) {
        break missingId;
      }

      return new FragmentImageCodeBinding((ConstraintLayout) rootView, btnBack, btnCodeswitch,
          imgCode, txtJrn);
    }
    // getResourceName gives the full name, e.g. package:id/btn_back, rather than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
