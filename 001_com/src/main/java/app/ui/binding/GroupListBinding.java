/*
 * Gives typed access to the views of the group_list layout. inflate builds the layout and passes
 * its root to bind. bind looks up the one RecyclerView below that root and wraps the root together
 * with it. If the RecyclerView is absent, bind throws a NullPointerException naming its id.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.group.ui.view.CustomFrameLayout;

public final class GroupListBinding {

    public final CustomFrameLayout root;

    public final CustomFrameLayout container;

    public final RecyclerView recyclerView;

    public GroupListBinding(CustomFrameLayout root,
            CustomFrameLayout container,
            RecyclerView recyclerView) {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    public CustomFrameLayout getRoot() {
        return root;
    }

    public static GroupListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params, then adds the view
     * itself. When attachToParent is true, parent must be non-null.
     */
    public static GroupListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CustomFrameLayout, or the cast throws ClassCastException before any
     * lookup runs.
     */
    public static GroupListBinding bind(View rootView) {
        // The root view doubles as the container.
        CustomFrameLayout rootLocal = (CustomFrameLayout) rootView;

        // id holds the last id looked up, so the code after the block can name it; here that can
        // only be recyclerView.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new GroupListBinding(rootLocal, rootLocal, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
