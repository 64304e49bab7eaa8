/*
 * Binds the refresh_list2 layout, whose root is a RelativeLayout, to a RecyclerView, a
 * RefreshLoadLayout, a RelativeLayout and a TextView. inflate builds the layout and passes its
 * root to bind. bind looks up the four children in a fixed order and throws NullPointerException
 * naming the first id that is absent. The resulting references are final.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.view.other.RefreshLoadLayout;

import views.ViewFinder;

public final class RefreshListBinding2 {
    /**
     * Bound from R.id.tv_notice.
     */
    @NonNull
    public final TextView emptyText;

    /**
     * Bound from R.id.rl_loading.
     */
    @NonNull
    public final RelativeLayout emptyLayout;

    /**
     * Bound from R.id.lv_information_in_lv.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final RelativeLayout root;

    /**
     * Bound from R.id.rfl_infromation; the id is spelled that way in the resources.
     */
    @NonNull
    public final RefreshLoadLayout refreshLayout;

    public RefreshListBinding2(@NonNull RelativeLayout root, @NonNull RecyclerView listView,
            @NonNull RefreshLoadLayout refreshLayout, @NonNull RelativeLayout emptyLayout,
            @NonNull TextView emptyText) {
        this.root = root;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.refresh_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the root is already in
        // parent.
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast throws ClassCastException.
     */
    @NonNull
    public static RefreshListBinding2 bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // id is assigned before each lookup, so a break reports the first null view in the order
        // lv_information_in_lv, rfl_infromation, rl_loading, tv_notice.
        missingId: {
            id = R.id.lv_information_in_lv;
            RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.rfl_infromation;
            RefreshLoadLayout refreshLayout = (RefreshLoadLayout) ViewFinder.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rl_loading;
            RelativeLayout emptyLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView emptyText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            return new RefreshListBinding2(((RelativeLayout) rootView), listView, refreshLayout, emptyLayout, emptyText);
        }
        // getResourceName yields the package:type/entry name for the message, or throws
        // Resources.NotFoundException for an id that has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
