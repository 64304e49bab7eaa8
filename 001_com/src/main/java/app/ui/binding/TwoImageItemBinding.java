/*
 * Holds the two ImageViews of the two_image_item layout, whose root is a LinearLayout. bind finds
 * them once, either after inflate or on an existing tree, and if either view is missing it throws
 * instead of returning.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

public final class TwoImageItemBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageViewFirst;

    @NonNull
    public final ImageView imageViewSecond;

    /**
     * Stores the references only. The two parameters share a type, so swapping them at the call in
     * bind would compile but exchange the views.
     */
    public TwoImageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewFirst,
            @NonNull ImageView imageViewSecond) {
        this.rootView = rootView;
        this.imageViewFirst = imageViewFirst;
        this.imageViewSecond = imageViewSecond;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static TwoImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so bind receives the new root rather than parent. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.two_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoImageItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run first, then second. If image_view_first is absent, the second view is never
        // searched for and the message names image_view_first.
        missingId: {
            id = R.id.image_view_first;
            ImageView imageViewFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageViewFirst == null) {
                break missingId;
            }

            id = R.id.image_view_second;
            ImageView imageViewSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageViewSecond == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new TwoImageItemBinding((LinearLayout) rootView, imageViewFirst, imageViewSecond);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
