/*
 * Collects the views of the search_page layout behind public final fields, with a LinearLayout
 * root. The inflate methods inflate R.layout.search_page and pass the root to bind, which may also
 * be applied to a tree inflated elsewhere. bind finds fourteen children by id in a fixed order and
 * stops with an exception at the first one missing. The child with id title is wrapped in a
 * ContentPanelBinding rather than stored as a view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beizi.ad.R;

public final class SearchPageBinding {
    public final EditText searchInput;
    public final ConstraintLayout contentLayout;
    public final ImageView avatarImage;
    public final RecyclerView listRecycler;
    public final RecyclerView gridRecycler;
    public final RecyclerView tagRecycler;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Holds the ContentPanelBinding built from the title child, not the child view itself.
     */
    public final ContentPanelBinding titleBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView actionText;
    /**
     * The view bind received, cast to LinearLayout and returned by getRootLayout.
     */
    public final LinearLayout rootLayout;

    /**
     * Arguments arrive in bind's lookup order with the root first; nothing is checked, so direct
     * callers must pass every view themselves.
     */
    public SearchPageBinding(LinearLayout rootLayout, EditText searchInput,
            ConstraintLayout contentLayout, ImageView avatarImage,
            RecyclerView listRecycler, RecyclerView gridRecycler,
            RecyclerView tagRecycler, SwipeRefreshLayout refreshLayout,
            ContentPanelBinding titleBar, TextView titleText,
            TextView subtitleText, TextView countText, TextView timeText,
            TextView statusText, TextView actionText) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.listRecycler = listRecycler;
        this.gridRecycler = gridRecycler;
        this.tagRecycler = tagRecycler;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.actionText = actionText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment; the caller is left to place the returned root in
     * a hierarchy.
     */
    public static SearchPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent because parent.addView is called; with false,
     * parent only supplies layout params and may be null.
     */
    public static SearchPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Giving parent while passing false yields layout params suited to parent without
        // attaching, leaving that to the branch below.
        View root = inflater.inflate(R.layout.search_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with ClassCastException if the root is not a LinearLayout, and with
     * NullPointerException if any of the fourteen ids is missing from its subtree.
     */
    public static SearchPageBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Leaving this block by break leads only to the throw; success returns from inside it.
        missingId: {
            // Setting id before each lookup keeps the failing id available after a break; if
            // et_search exists but historyLayout does not, id ends as R.id.historyLayout.
            id = R.id.et_search;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.historyLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.ivDelHistory;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.list_recycler_0767;
            RecyclerView listRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listRecycler == null) {
                break missingId;
            }

            id = R.id.grid_recycler;
            RecyclerView gridRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gridRecycler == null) {
                break missingId;
            }

            id = R.id.tag_recycler;
            RecyclerView tagRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tagRecycler == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.title;
            // Kept as a plain View only long enough to confirm it exists and pass it on.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Done before the six text views are looked up, so if ContentPanelBinding.bind throws,
            // that exception propagates before those ids are checked.
            ContentPanelBinding binding_titleBar = ContentPanelBinding.bind(titleBar);

            id = R.id.title_text_0995;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_099e;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.count_text_0e2c;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.time_text_0e2e;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.status_text_0e30;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.action_text_0e37;
            TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Only reached after all fourteen lookups succeed; the argument order must match the
            // constructor, since several arguments share a type and a swap would compile.
            return new SearchPageBinding((LinearLayout) rootView, searchInput, contentLayout,
                    avatarImage, listRecycler, gridRecycler, tagRecycler, refreshLayout,
                    binding_titleBar, titleText, subtitleText, countText, timeText, statusText,
                    actionText);
        }
        // The resource name has the form package:id/entry, so the message names the first view
        // that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported; bind never returns a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
