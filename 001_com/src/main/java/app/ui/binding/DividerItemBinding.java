/*
 * Binds three child views of a layout whose root is a ConstraintLayout: one plain View and two
 * text views. The inflate methods inflate the layout and hand it to bind. bind checks the children
 * in order and throws a NullPointerException naming the first missing id, or constructs the
 * binding when all three are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

public final class DividerItemBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Typed ConstraintLayout, so bind requires the inflated or supplied root to be one.
     */
    @NonNull
    public final ConstraintLayout rootView;

    public DividerItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View divider,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText
    ) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The root is always inflated unattached, and attaching happens through addView. The
        // inflater therefore returns the layout's own root rather than the parent, and that root
        // is what bind needs.
        final var root = inflater.inflate(R.layout.divider_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerItemBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        missingId: {
            id = R.id.line;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // This id is read from another package's R class, while the others come from the
            // import; the lookup only uses the integer that field holds.
            id = com.luck.picture.lib.R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.relative_one;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all three lookups have passed, so a
            // root of another type fails with ClassCastException here.
            return new DividerItemBinding((ConstraintLayout) rootView, divider, titleText,
                subtitleText);
        }
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
