/*
 * Binds the swipe_list layout, whose root is a LinearLayout, to two RecyclerViews and a
 * SwipeRefreshLayout. inflate builds the layout and calls bind. bind looks up the three children
 * in a fixed order and throws NullPointerException naming the first id that is missing. The stored
 * references are final.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import views.ViewFinder;

public final class SwipeListBinding {
    /**
     * Bound from R.id.recycler_view2.
     */
    @NonNull
    public final RecyclerView recyclerView2;

    /**
     * Bound from R.id.recycler_view_0773.
     */
    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.swipe_refresh.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public SwipeListBinding(@NonNull LinearLayout root, @NonNull RecyclerView firstList,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView2) {
        this.root = root;
        this.firstList = firstList;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView2 = recyclerView2;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.swipe_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast throws ClassCastException.
     */
    @NonNull
    public static SwipeListBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // id is set before each lookup, so a break reports the first null view in the order
        // recycler_view_0773, swipe_refresh, recycler_view2; if all three are absent, only
        // recycler_view_0773 is named.
        missingId: {
            id = R.id.recycler_view_0773;
            RecyclerView firstList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.recycler_view2;
            RecyclerView recyclerView2 = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView2 == null) {
                break missingId;
            }

            return new SwipeListBinding(((LinearLayout) rootView), firstList, swipeRefresh,
                    recyclerView2);
        }
        // getResourceName gives the package:type/entry name for the message, or throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
