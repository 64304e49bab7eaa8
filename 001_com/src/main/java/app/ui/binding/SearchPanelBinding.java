/*
 * Binds a search panel layout whose root is a LinearLayout. It holds an EditText, two image views,
 * a RecyclerView, three layout sections and eight text views. inflate keeps inflating and
 * attaching apart, then calls bind. bind walks fifteen ids in a fixed order and throws a
 * NullPointerException naming the first id that has no matching child; otherwise it constructs the
 * binding with the root cast to LinearLayout. Each field is final and set only from that
 * successful pass, so holders of a binding can use every field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

public final class SearchPanelBinding {
    @NonNull
    public final ConstraintLayout constraintLayout;
    /**
     * An EditText the user can type into; the binding only holds the reference, and any listeners
     * must be attached by the caller.
     */
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView dateText;
    /**
     * Declared last but assigned first in the constructor; it is the object bind received.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Arguments are stored without checking, so a direct caller passing null would break the
     * NonNull contract the fields declare.
     */
    public SearchPanelBinding(
        @NonNull LinearLayout rootView,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull EditText searchInput,
        @NonNull ImageView clearButton,
        @NonNull ImageView moreButton,
        @NonNull LinearLayout topLayout,
        @NonNull RecyclerView recyclerView,
        @NonNull RelativeLayout titleLayout,
        @NonNull TextView primaryText,
        @NonNull TextView secondaryText,
        @NonNull TextView timeText,
        @NonNull TextView countText,
        @NonNull TextView statusText,
        @NonNull TextView priceText,
        @NonNull TextView nameText,
        @NonNull TextView dateText
    ) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.moreButton = moreButton;
        this.topLayout = topLayout;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.priceText = priceText;
        this.nameText = nameText;
        this.dateText = dateText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching.
     */
    @NonNull
    public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPanelBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false, so the inflater returns the panel's own root. With true it
        // would return the parent instead, and bind would search the parent's tree and cast the
        // parent.
        final var root = inflater.inflate(R.layout.search_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPanelBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        // Assigning id before each lookup keeps it pointing at the view being searched for, so a
        // break reports exactly that one.
        missingId: {
            id = R.id.constraint_layout_010e;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.search_input_01a8;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.llSearch;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.listview_recommend;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The generic lookup takes the declared RelativeLayout type, so a view of another
            // class under this id fails with a ClassCastException rather than returning null.
            id = R.id.title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // This id comes from a different R class than the import's; only the integer matters
            // to the lookup.
            id = com.luck.picture.lib.R.id.tv;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.time_text_094b;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.count_text_0967;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.status_text_097a;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // From here to the end the text views follow the same pattern, and any one missing
            // stops the pass with its own id in the error.
            id = R.id.tv_surface_top;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.name_text_09e9;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.zhu_xia;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // After the root, the arguments follow the lookup order above.
            return new SearchPanelBinding((LinearLayout) rootView, constraintLayout, searchInput,
                clearButton, moreButton, topLayout, recyclerView, titleLayout, primaryText,
                secondaryText, timeText, countText, statusText, priceText, nameText, dateText);
        }
        // getResourceName produces the package:type/entry name for the message; an id with no
        // resource entry makes this call throw Resources.NotFoundException instead.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
