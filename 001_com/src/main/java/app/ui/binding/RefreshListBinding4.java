/*
 * Binds the refresh_list4 layout: a RelativeLayout root containing an ImageView, a LinearLayout, a
 * RecyclerView, a SwipeRefreshLayout, two RelativeLayouts and four TextViews. inflate produces the
 * tree, and bind checks all ten children in a fixed order. It returns a binding only when every
 * one is present and otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beizi.ad.R;

public final class RefreshListBinding4 {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final ImageView backIcon;
    @NonNull public final LinearLayout headerLayout;
    @NonNull public final RecyclerView listView;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final RelativeLayout toolbar;
    @NonNull public final RelativeLayout titleLayout;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView timeText;
    @NonNull public final TextView countText;

    public RefreshListBinding4(@NonNull RelativeLayout rootView,
                               @NonNull ImageView backIcon,
                               @NonNull LinearLayout headerLayout,
                               @NonNull RecyclerView listView,
                               @NonNull SwipeRefreshLayout refreshLayout,
                               @NonNull RelativeLayout toolbar,
                               @NonNull RelativeLayout titleLayout,
                               @NonNull TextView titleText,
                               @NonNull TextView subtitleText,
                               @NonNull TextView timeText,
                               @NonNull TextView countText) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.headerLayout = headerLayout;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation and attachment happens via addView,
        // so attachToParent true with a null parent is not allowed.
        View root = inflater.inflate(R.layout.refresh_list4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding4 bind(@NonNull View rootView) {
        // Tracks the id currently being resolved so the throw after the block can name it.
        int id;
        // A failed lookup breaks out of this block. For example, if R.id.lvMsg is missing but the
        // rest are present, id holds lvMsg at the break and the message names it, without the
        // later ids being checked.
        missingId:
        {
            id = R.id.iv_back;
            // Lookups search descendants of the root, not the root itself, and a wrong view class
            // at an id throws ClassCastException at the cast.
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            // headerLayout is the R.id.llNoGroup view; field names and id names differ across this
            // binding, so match by id.
            id = R.id.llNoGroup;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.lvMsg;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The list and refresh views are fetched independently by id; bind does not check
            // whether the RecyclerView sits inside the SwipeRefreshLayout.
            id = R.id.refresh_msgs;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rlMain;
            RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // This is the only id here taken from a different R class than the others; it is still
            // a required view.
            id = com.luck.picture.lib.R.id.tv;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_0b30;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // timeText is bound to R.id.tab_two_text, and countText to R.id.count_view, an id
            // other bindings in this package also use.
            id = R.id.tab_two_text;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all ten children are found, so a
            // missing child is reported in preference to a wrong root type.
            return new RefreshListBinding4((RelativeLayout) rootView, backIcon, headerLayout, listView,
                    refreshLayout, toolbar, titleLayout, titleText, subtitleText, timeText, countText);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
