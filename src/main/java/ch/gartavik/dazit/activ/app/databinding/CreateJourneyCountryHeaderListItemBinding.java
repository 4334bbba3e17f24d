/*
 * Binds the create_journey__country__header_list_item layout, whose root is itself a TextView, so
 * there is no child lookup: root and title hold the same view. The inflate overloads inflate the
 * layout and call bind, which only checks for null and casts.
 */
package ch.gartavik.dazit.activ.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.gartavik.dazit.activ.app.R;

public final class CreateJourneyCountryHeaderListItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView title;

    private CreateJourneyCountryHeaderListItemBinding(@NonNull TextView rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateJourneyCountryHeaderListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateJourneyCountryHeaderListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_journey__country__header_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateJourneyCountryHeaderListItemBinding bind(@NonNull View rootView) {
        // A runtime guard behind the @NonNull annotation, because the annotation alone does not
        // stop a null argument at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the root is not a TextView; title and root are
        // then one object, so a change made through either field affects the same view.
        TextView title = (TextView) rootView;

        return new CreateJourneyCountryHeaderListItemBinding((TextView) rootView, title);
    }
}
