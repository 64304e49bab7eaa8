/*
 * Binds a layout whose LinearLayout root holds one required FrameLayout. With a single child to
 * find, bind checks it directly instead of using a labeled block. If that child is missing, bind
 * throws a NullPointerException carrying the id's resource name.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final LinearLayout rootView;

    public FrameContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameContainerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final var root = inflater.inflate(R.layout.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // If rootView is not a ViewGroup, the lookup returns null, so a bare view passed here also
        // ends in the missing-view error.
        int id = R.id.futureLayout;
        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
        if (frameContainer == null) {
            final var missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The LinearLayout cast comes after the lookup, so a root of another layout type with the
        // frame present fails with a ClassCastException instead.
        return new FrameContainerBinding((LinearLayout) rootView, frameContainer);
    }
}
