/*
 * Binds the search_list layout, whose root is a LinearLayout, to an EditText, a RecyclerView, a
 * TextView and a FrameLayout. inflate builds the layout and calls bind. bind fetches the four
 * children in a fixed order and throws NullPointerException naming the first id that is absent.
 * The stored references are final.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

public final class SearchListBinding {
    /**
     * Bound from R.id.et_search.
     */
    @NonNull
    public final EditText searchInput;

    /**
     * Bound from R.id.list_one.
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * Bound from R.id.frame_layout_0ef6.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Bound from R.id.empty_view_090c.
     */
    @NonNull
    public final TextView emptyView;

    @NonNull
    public final LinearLayout root;

    public SearchListBinding(@NonNull LinearLayout root, @NonNull EditText searchInput,
            @NonNull RecyclerView listView, @NonNull TextView emptyView,
            @NonNull FrameLayout container) {
        this.root = root;
        this.searchInput = searchInput;
        this.listView = listView;
        this.emptyView = emptyView;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the cast throws ClassCastException.
     */
    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookups run as et_search, list_one, empty_view_090c, frame_layout_0ef6. A break leaves
        // id at the first null view, so if list_one and frame_layout_0ef6 are both absent, only
        // list_one is named.
        missingId: {
            id = R.id.et_search;
            EditText searchInput = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.list_one;
            RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.empty_view_090c;
            TextView emptyView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.frame_layout_0ef6;
            FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new SearchListBinding(((LinearLayout) rootView), searchInput, listView,
                    emptyView, container);
        }
        // getResourceName gives the package:type/entry name, or throws Resources.NotFoundException
        // if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
