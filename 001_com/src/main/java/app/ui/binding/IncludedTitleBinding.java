/*
 * Binds a layout with a LinearLayout root that contains a FrameLayout and a nested title section
 * with its own binding class. bind finds the frame, then the title view, and passes the title view
 * to ContentPanelBinding.bind, so the nested binding works on that subtree. The outer binding
 * keeps the nested binding object rather than the title view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class IncludedTitleBinding {
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * The title's children are reached through this nested binding rather than through fields of
     * this class.
     */
    @NonNull
    public final ContentPanelBinding titleBar;
    @NonNull
    public final LinearLayout rootView;

    public IncludedTitleBinding(
        @NonNull LinearLayout rootView,
        @NonNull FrameLayout frameContainer,
        @NonNull ContentPanelBinding titleBar
    ) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludedTitleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final var root = inflater.inflate(R.layout.included_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludedTitleBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.flLive;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.title;
            // Looked up as a plain View because the nested binding's own bind receives it next and
            // handles its contents.
            View titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // Nothing here catches a failure from the nested bind, so such an exception leaves
            // this method directly rather than through the missing-id path below.
            ContentPanelBinding titleBar = ContentPanelBinding.bind(titleView);

            return new IncludedTitleBinding((LinearLayout) rootView, frameContainer, titleBar);
        }
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
