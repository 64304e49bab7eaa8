/*
 * Binds the smm_row_list layout, whose root is a LinearLayout, to an ImageView, two SmmRowViews, a
 * RecyclerView and two TextViews. inflate builds the layout and passes the root to bind. bind
 * looks up the six children in a fixed order and throws NullPointerException naming the first id
 * that is missing. All references are final after construction.
 */
package app.ui.binding;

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

import com.lanlenix.view.other.SmmRowView;

import views.ViewFinder;

public final class SmmRowListBinding {
    /**
     * Bound from R.id.ivBack.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Bound from R.id.list_view_0788.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.count_view.
     */
    @NonNull
    public final TextView subtitleView;

    /**
     * Bound from R.id.title_view_0972.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Bound from R.id.row_first, and rowSecond from R.id.row_second; both must be SmmRowView
     * instances.
     */
    @NonNull
    public final SmmRowView rowFirst;

    @NonNull
    public final SmmRowView rowSecond;

    /**
     * The parameter order does not follow the order of the field declarations, so arguments must
     * follow this signature.
     */
    public SmmRowListBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull SmmRowView rowFirst, @NonNull SmmRowView rowSecond,
            @NonNull RecyclerView listView, @NonNull TextView titleView,
            @NonNull TextView subtitleView) {
        this.root = root;
        this.icon = icon;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.listView = listView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SmmRowListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmmRowListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.smm_row_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failure leaves the root already in parent.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, and each view found must match its cast, or
     * ClassCastException is thrown instead of the missing-view error.
     */
    @NonNull
    public static SmmRowListBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookups run as ivBack, row_first, row_second, list_view_0788, title_view_0972,
        // count_view. A break leaves id at the first null view, so if row_second and count_view
        // are both absent, row_second is reported.
        missingId: {
            id = R.id.ivBack;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.row_first;
            SmmRowView rowFirst = (SmmRowView) ViewFinder.findChildViewById(rootView, id);
            if (rowFirst == null) {
                break missingId;
            }

            id = R.id.row_second;
            SmmRowView rowSecond = (SmmRowView) ViewFinder.findChildViewById(rootView, id);
            if (rowSecond == null) {
                break missingId;
            }

            id = R.id.list_view_0788;
            RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.title_view_0972;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            return new SmmRowListBinding(((LinearLayout) rootView), icon, rowFirst, rowSecond, listView,
                    titleView, subtitleView);
        }
        // getResourceName returns the package:type/entry form, or throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
