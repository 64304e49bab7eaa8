/*
 * Holds the views of the search_list2 layout under a LinearLayout root: a search EditText, a frame
 * container, three image views, a toolbar, a RecyclerView, an empty-state container and two text
 * views. bind looks up the ten children in a fixed order and either constructs the binding with
 * all of them or throws naming the first missing id. inflate builds the layout, optionally adds it
 * to a parent, and hands the new root to bind. The binding never changes after construction.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchListBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText search;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final ImageView filter;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final RelativeLayout emptyView;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView cancel;

    /**
     * No argument checking happens here. The non-null guarantee comes from bind, so direct callers
     * must provide real views.
     */
    public SearchListBinding2(@NonNull LinearLayout rootView, @NonNull EditText search,
            @NonNull FrameLayout container, @NonNull ImageView back, @NonNull ImageView clear,
            @NonNull ImageView filter, @NonNull RelativeLayout toolbar, @NonNull RecyclerView list,
            @NonNull RelativeLayout emptyView, @NonNull TextView count, @NonNull TextView cancel) {
        this.rootView = rootView;
        this.search = search;
        this.container = container;
        this.back = back;
        this.clear = clear;
        this.filter = filter;
        this.toolbar = toolbar;
        this.list = list;
        this.emptyView = emptyView;
        this.count = count;
        this.cancel = cancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchListBinding2 bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // The lookup order decides which id is reported. If, say, both the toolbar and the count
        // are missing, the toolbar step breaks first and the count is never searched.
        missingId: {
            id = R.id.search_input_01c3;
            EditText search = ViewBindings.findChildViewById(view, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.gv;
            // The assignment casts the found view to FrameLayout. A view of a different type under
            // this id throws ClassCastException instead of reaching the error below.
            FrameLayout container = ViewBindings.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.ivOlderDone;
            ImageView back = ViewBindings.findChildViewById(view, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.iv_copy_position;
            ImageView clear = ViewBindings.findChildViewById(view, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.ivPriceState;
            ImageView filter = ViewBindings.findChildViewById(view, id);
            if (filter == null) {
                break missingId;
            }

            id = R.id.toolbar_09b2;
            RelativeLayout toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.bank_account_text;
            // Lookups are scoped to the view passed to bind, so an id that also appears in other
            // layouts resolves only to the view inside this tree.
            RecyclerView list = ViewBindings.findChildViewById(view, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.header_0bf9;
            RelativeLayout emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.tv_qd_information_title;
            TextView count = ViewBindings.findChildViewById(view, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.tv_radar;
            TextView cancel = ViewBindings.findChildViewById(view, id);
            if (cancel == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout, and it runs
            // only after all ten children have been found.
            return new SearchListBinding2((LinearLayout) view, search, container, back, clear, filter,
                    toolbar, list, emptyView, count, cancel);
        }
        // id still holds the last value assigned, which belongs to the failing step, and
        // getResourceName turns it into a readable name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SearchListBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching the root. When attachToParent is
        // true the parent must be non-null, and the root is added before bind, so it stays
        // attached if bind throws.
        View root = inflater.inflate(R.layout.search_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
