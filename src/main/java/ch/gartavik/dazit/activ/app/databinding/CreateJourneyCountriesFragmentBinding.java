/*
 * Binds the create_journey__countries_fragment layout, a CoordinatorLayout root holding an
 * AppBarLayout, a RecyclerView, an AutoRemoveFocusEditText and a Toolbar, to typed fields. Either
 * inflate overload inflates the layout and hands its root to bind; bind can also be called
 * directly on a view already inflated from that layout. bind looks up each child by id among the
 * views below the root and builds the object only when all four are found, so every public field
 * is non-null on any instance. If a lookup fails, bind throws and names the first id that was
 * missing.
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
import ch.gartavik.dazit.activ.app.ui.widget.AutoRemoveFocusEditText;

import com.google.android.material.appbar.AppBarLayout;

public final class CreateJourneyCountriesFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AutoRemoveFocusEditText searchInput;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private so that bind is the only way in, which means the null checks have already passed
     * before any field is set.
     */
    private CreateJourneyCountriesFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView recyclerView,
            @NonNull AutoRemoveFocusEditText searchInput, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateJourneyCountriesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateJourneyCountriesFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root from it;
        // attaching happens on the next line instead, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.create_journey__countries_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateJourneyCountriesFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_input;
            AutoRemoveFocusEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
            return new CreateJourneyCountriesFragmentBinding((CoordinatorLayout) rootView,
                    appBarLayout, recyclerView, searchInput, toolbar);
        }
        // getResourceName gives the full resource name, for example package:id/toolbar when the
        // toolbar lookup failed, so the message names the view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
