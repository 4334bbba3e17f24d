/*
 * Binds a list row from the create_journey__country__country_list_item layout, a ConstraintLayout
 * root holding a CircleImageView, an ImageView and a TextView under the ids flag, selected and
 * title. The inflate overloads inflate the layout and pass its root to bind. bind finds the three
 * children below that root in that order and builds the object only when all are present, so the
 * public fields are never null on an instance.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class CreateJourneyCountryCountryListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView flag;

    @NonNull
    public final ImageView selected;

    @NonNull
    public final TextView title;

    /**
     * Only reached from bind, after all three lookups have succeeded.
     */
    private CreateJourneyCountryCountryListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleImageView flag, @NonNull ImageView selected, @NonNull TextView title) {
        this.rootView = rootView;
        this.flag = flag;
        this.selected = selected;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateJourneyCountryCountryListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateJourneyCountryCountryListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so a non-null
        // parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.create_journey__country__country_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateJourneyCountryCountryListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.flag;
            // The search covers only the views under rootView, so other layouts that also use the
            // id flag do not interfere.
            CircleImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.selected;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new CreateJourneyCountryCountryListItemBinding((ConstraintLayout) rootView, flag,
                    selected, title);
        }
        // If flag and title are both missing, only flag is named, because its check runs first and
        // leaves the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
