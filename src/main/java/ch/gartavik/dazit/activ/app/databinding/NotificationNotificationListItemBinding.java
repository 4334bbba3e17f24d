/*
 * Gives one notification row typed access to its two bar views, icon, title and body. inflate
 * builds the row from its layout and hands its root to bind. bind looks up the five required
 * children in order and throws, naming the first one absent. Otherwise it casts the root to
 * LinearLayout and stores all views in a holder whose fields are set once.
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
 * One announcement of the notification list: coloured bars above and below, icon, title and body.
 */
public final class NotificationNotificationListItemBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only general View properties such as visibility or background are
     * available without a cast.
     */
    @NonNull
    public final View barrierBottom;

    @NonNull
    public final View barrierTop;

    @NonNull
    public final TextView body;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * Private; bind calls it only after every lookup succeeded, so no field is null.
     */
    private NotificationNotificationListItemBinding(@NonNull LinearLayout rootView,
            @NonNull View barrierBottom, @NonNull View barrierTop, @NonNull TextView body,
            @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.barrierBottom = barrierBottom;
        this.barrierTop = barrierTop;
        this.body = body;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationNotificationListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the row detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationNotificationListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the row itself. With attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.notification__notification_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationNotificationListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // The bars are looked up first, so if barrier_bottom and title are both missing, the
            // message names barrier_bottom.
            id = R.id.barrier_bottom;
            View barrierBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierBottom == null) {
                break missingId;
            }

            id = R.id.barrier_top;
            View barrierTop = ViewBindings.findChildViewById(rootView, id);
            if (barrierTop == null) {
                break missingId;
            }

            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a LinearLayout. It runs only
            // after all five children were found.
            return new NotificationNotificationListItemBinding((LinearLayout) rootView, barrierBottom,
                    barrierTop, body, icon, title);
        }
        // getResourceName gives the full name, e.g. package:id/icon, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
