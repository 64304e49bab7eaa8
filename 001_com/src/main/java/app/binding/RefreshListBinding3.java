/*
 * Gives typed access to the refresh_list3 layout: an image, a content container, a RecyclerView, a
 * SwipeRefreshLayout and two text views under a LinearLayout root. bind searches for the six ids
 * in a fixed order and throws naming the first one it cannot find, building the binding only when
 * all are present. The inflate overloads produce the view tree, optionally attach it to a parent,
 * and then call bind on the new root.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding3 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView empty;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refresh;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView footerText;

    /**
     * Every field is final and set once here, and nothing in the class changes it after
     * construction.
     */
    public RefreshListBinding3(@NonNull LinearLayout rootView, @NonNull ImageView empty,
            @NonNull LinearLayout content, @NonNull RecyclerView list,
            @NonNull SwipeRefreshLayout refresh, @NonNull TextView title,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.empty = empty;
        this.content = content;
        this.list = list;
        this.refresh = refresh;
        this.title = title;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding3 bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // The six lookups run in declaration order. For example, if both the list and the footer
        // text are absent, the list step breaks first, so the message names list_0aa2 and the
        // footer is never searched.
        missingId: {
            id = R.id.ivOlderPay;
            ImageView empty = ViewBindings.findChildViewById(view, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.rl_found_ies3;
            LinearLayout content = ViewBindings.findChildViewById(view, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.list_0aa2;
            RecyclerView list = ViewBindings.findChildViewById(view, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.refresh_layout_0b8f;
            // The assignment casts to SwipeRefreshLayout, so a view with this id but another type
            // fails with ClassCastException rather than the missing-view error.
            SwipeRefreshLayout refresh = ViewBindings.findChildViewById(view, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.tv_note;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.footer_text_1105;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }

            // The root itself is cast to LinearLayout here, only after all children have been
            // found. A different root type throws ClassCastException at this point.
            return new RefreshListBinding3((LinearLayout) view, empty, content, list, refresh, title,
                    footerText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attaching, so the caller adds getRoot() to a
        // container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent must be non-null when attachToParent is true, since addView is called on it.
        // The root is added before bind runs, so a failure in bind leaves it attached.
        View root = inflater.inflate(R.layout.refresh_list3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
