/*
 * Gives typed, final references to the views of the home2 layout. inflate creates the layout,
 * attaches it if asked, and hands the root to bind. bind fetches sixteen child views in a fixed
 * order and builds the binding only once every one is found. Otherwise it throws a
 * NullPointerException naming the first id it could not find, and no ids after that one are
 * checked.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlenix.view.clipview.RadiusLinearLayout;

/**
 * Instances only hold references: each field is set once by the constructor and never changes, so
 * a binding describes one inflated view tree for its whole life.
 */
public final class HomeBinding2 {

    public final LinearLayout root;

    public final ImageView bannerImage;

    public final ImageView logoImage;

    public final ImageView searchImage;

    public final ImageView messageImage;

    public final ImageView avatarImage;

    public final RadiusLinearLayout searchBox;

    public final RelativeLayout headerLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final RelativeLayout bottomLayout;

    public final TextView tabOneText;

    public final TextView tabTwoText;

    public final TextView tabThreeText;

    public final TextView tabFourText;

    public final TextView tabFiveText;

    public final ViewFlipper noticeFlipper;

    public final ViewPager2 pager;

    /**
     * Stores its arguments as given and checks none of them; only bind ensures every view is
     * non-null before calling it.
     */
    public HomeBinding2(LinearLayout root,
            ImageView bannerImage,
            ImageView logoImage,
            ImageView searchImage,
            ImageView messageImage,
            ImageView avatarImage,
            RadiusLinearLayout searchBox,
            RelativeLayout headerLayout,
            SwipeRefreshLayout refreshLayout,
            RelativeLayout bottomLayout,
            TextView tabOneText,
            TextView tabTwoText,
            TextView tabThreeText,
            TextView tabFourText,
            TextView tabFiveText,
            ViewFlipper noticeFlipper,
            ViewPager2 pager) {
        this.root = root;
        this.bannerImage = bannerImage;
        this.logoImage = logoImage;
        this.searchImage = searchImage;
        this.messageImage = messageImage;
        this.avatarImage = avatarImage;
        this.searchBox = searchBox;
        this.headerLayout = headerLayout;
        this.refreshLayout = refreshLayout;
        this.bottomLayout = bottomLayout;
        this.tabOneText = tabOneText;
        this.tabTwoText = tabTwoText;
        this.tabThreeText = tabThreeText;
        this.tabFourText = tabFourText;
        this.tabFiveText = tabFiveText;
        this.noticeFlipper = noticeFlipper;
        this.pager = pager;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as inflating with a null parent and no attach, so the root gets no layout params from a
     * parent.
     */
    public static HomeBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so a non-null parent only supplies layout params, then adds the
     * view itself when attachToParent is true. A null parent with attachToParent true fails at
     * addView.
     */
    public static HomeBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout for the cast at the end. Each lookup searches the views
     * below rootView, and the generic result is assigned straight to the field's type. A view of
     * another class under a listed id therefore throws ClassCastException instead of the
     * missing-view error.
     */
    public static HomeBinding2 bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Field names do not follow the ids: bannerImage is filled from ivCloseNetError, and
            // each later field from the id assigned just before its lookup. When changing the
            // layout, match views by id, not by field name.
            id = R.id.ivCloseNetError;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.ivKf;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.iv_notice;
            ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
            if (searchImage == null) {
                break missingId;
            }

            id = R.id.iv_notice_close;
            ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
            if (messageImage == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.llNetError;
            RadiusLinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
            if (searchBox == null) {
                break missingId;
            }

            id = R.id.notice;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.zhu_x;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.tab_one_text;
            TextView tabOneText = ViewBindings.findChildViewById(rootView, id);
            if (tabOneText == null) {
                break missingId;
            }

            id = R.id.tab_two_text;
            TextView tabTwoText = ViewBindings.findChildViewById(rootView, id);
            if (tabTwoText == null) {
                break missingId;
            }

            id = R.id.tab_three_text;
            TextView tabThreeText = ViewBindings.findChildViewById(rootView, id);
            if (tabThreeText == null) {
                break missingId;
            }

            // Unlike its neighbours, tabFourText is read from tv_notice rather than from a tab id,
            // so renaming tv_notice in the layout breaks this lookup.
            id = R.id.tv_notice;
            TextView tabFourText = ViewBindings.findChildViewById(rootView, id);
            if (tabFourText == null) {
                break missingId;
            }

            id = R.id.tab_five_text;
            TextView tabFiveText = ViewBindings.findChildViewById(rootView, id);
            if (tabFiveText == null) {
                break missingId;
            }

            id = R.id.notice_flipper;
            ViewFlipper noticeFlipper = ViewBindings.findChildViewById(rootView, id);
            if (noticeFlipper == null) {
                break missingId;
            }

            id = R.id.view_pager2;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only if no lookup left the block, so every argument here is a non-null view
            // of the declared type.
            return new HomeBinding2((LinearLayout) rootView, bannerImage, logoImage, searchImage,
                    messageImage, avatarImage, searchBox, headerLayout, refreshLayout,
                    bottomLayout, tabOneText, tabTwoText, tabThreeText, tabFourText, tabFiveText,
                    noticeFlipper, pager);
        }
        // Example: if swipe_refresh is absent, id still holds R.id.swipe_refresh when the block
        // ends. getResourceName turns it into its full package:type/entry name for the message,
        // and the nine lookups after it never run. Fixing one missing view can therefore reveal
        // the next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
