/*
 * Wraps a view tree whose root is itself the frame container and which holds one list view, giving
 * typed access to both. inflate builds the tree and hands its root to bind, which looks up the
 * list view and either returns a binding or throws an exception naming the absent id.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.group.ui.view.CustomFrameLayout;

public final class FrameListBinding implements ViewBinding {
    @NonNull
    public final CustomFrameLayout rootView;

    @NonNull
    public final CustomFrameLayout frameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public FrameListBinding(@NonNull CustomFrameLayout rootView,
        @NonNull CustomFrameLayout frameLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CustomFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the parent only supplies layout parameters and the
        // layout's own root is returned. Attaching is done by hand just below, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.frame_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The root itself is the frame, so the same object fills both rootView and
            // frameLayout. A root of any other type fails here with ClassCastException before the
            // list lookup runs.
            CustomFrameLayout frameLayout = (CustomFrameLayout) rootView;

            id = R.id.recycler_view_0981;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FrameListBinding(frameLayout, frameLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
