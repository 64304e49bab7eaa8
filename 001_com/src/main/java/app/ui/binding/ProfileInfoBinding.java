/*
 * Binds the profile_info layout, whose root is a LinearLayout, to one ImageView and four
 * TextViews. inflate builds the layout and calls bind. bind fetches the five children in a fixed
 * order and throws NullPointerException naming the first id that is missing. The constructor then
 * stores every reference, and none of them changes afterwards.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

public final class ProfileInfoBinding {
    /**
     * Bound from R.id.ivBack.
     */
    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.detail_view.
     */
    @NonNull
    public final TextView detailView;

    /**
     * Bound from R.id.level_view.
     */
    @NonNull
    public final TextView levelView;

    /**
     * Bound from R.id.name_view_090d.
     */
    @NonNull
    public final TextView nameView;

    /**
     * Bound from R.id.count_view, not from an id that matches its own name.
     */
    @NonNull
    public final TextView statusView;

    public ProfileInfoBinding(@NonNull LinearLayout root, @NonNull ImageView avatarView,
            @NonNull TextView nameView, @NonNull TextView levelView, @NonNull TextView statusView,
            @NonNull TextView detailView) {
        this.root = root;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.levelView = levelView;
        this.statusView = statusView;
        this.detailView = detailView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.profile_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static ProfileInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookups run as ivBack, name_view_090d, level_view, count_view, detail_view. A break
        // leaves id at the first null view, so if both level_view and detail_view are absent,
        // level_view is the one named.
        missingId: {
            id = R.id.ivBack;
            ImageView avatarView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.name_view_090d;
            TextView nameView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.level_view;
            TextView levelView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (levelView == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView statusView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.detail_view;
            TextView detailView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            return new ProfileInfoBinding(((LinearLayout) rootView), avatarView, nameView, levelView, statusView, detailView);
        }
        // getResourceName turns the numeric id into its package:type/entry name; it throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
