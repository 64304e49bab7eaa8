/*
 * Binds the tab_page layout, a LinearLayout root holding a RadiusTextView, a SwipeRefreshLayout,
 * an SmmTabLayout, a RelativeLayout and a NoScrollViewPager. Inflation and binding follow the same
 * steps as the other bindings: inflate, optionally attach, then bind looks up the five ids in
 * order and throws naming the first one absent.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.NoScrollViewPager;
import com.lanlenix.view.other.SmmTabLayout;

public final class TabPageBinding {
    public final RadiusTextView tagText;
    public final SwipeRefreshLayout refreshLayout;
    public final SmmTabLayout tabLayout;
    public final RelativeLayout contentLayout;
    public final NoScrollViewPager viewPager;
    public final LinearLayout rootLayout;

    /**
     * Takes the root first and then the five views in bind's lookup order, storing each without
     * checks.
     */
    public TabPageBinding(LinearLayout rootLayout, RadiusTextView tagText,
            SwipeRefreshLayout refreshLayout, SmmTabLayout tabLayout,
            RelativeLayout contentLayout, NoScrollViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.tagText = tagText;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * No parent is given and nothing is attached, so the caller must add the returned root itself.
     */
    public static TabPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; it is also used during inflation so the
     * root gets matching layout params.
     */
    public static TabPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the final cast throws ClassCastException even after
     * every lookup succeeds.
     */
    public static TabPageBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        missingId: {
            // id is set before each lookup; if red_nav is found but swipe_refresh is not, id is
            // left at R.id.swipe_refresh for the message.
            id = R.id.red_nav;
            RadiusTextView tagText = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tab_layout_088c;
            SmmTabLayout tabLayout = (SmmTabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.zhu_x;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.view_pager_0f5d;
            NoScrollViewPager viewPager = (NoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all five lookups found their views.
            return new TabPageBinding((LinearLayout) rootView, tagText, refreshLayout, tabLayout,
                    contentLayout, viewPager);
        }
        // Converts the numeric id to its package:id/entry name so the exception names the first
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
