/*
 * Gives callers typed references to the views of the pager_refresh layout: containers, two images,
 * a RecyclerView, a SwipeRefreshLayout, a ViewPager2 and many TextViews. The inflate overloads
 * build the tree and hand its root to bind, which looks up twenty-seven required children one by
 * one in field order. The first ID it cannot find ends binding with a NullPointerException naming
 * that ID's resource, and later IDs are never checked. When all lookups succeed, bind casts the
 * root to LinearLayout and passes it with every found view to the constructor, so a binding
 * obtained from bind holds no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.beizi.fusion.R;

/**
 * 含下拉刷新和ViewPager2的布局绑定类
 */
public final class PagerRefreshBinding {
    /**
     * The rootView given to bind after its cast to LinearLayout; getRoot returns this reference.
     */
    public final LinearLayout root;

    /**
     * Each view field from here on is assigned once in the constructor and, when built through
     * bind, is the child found under the ID looked up for it there.
     */
    public final LinearLayout headerLayout;

    public final ImageView logoImage;

    public final ImageView arrowImage;

    public final LinearLayout emptyLayout;

    public final LinearLayout tabLayout;

    public final LinearLayout bottomLayout;

    public final LinearLayout footerLayout;

    /**
     * Unlike the surrounding containers this one is a ConstraintLayout; the view under
     * R.id.llTitle must be of that type or the assignment in bind fails with ClassCastException.
     */
    public final ConstraintLayout contentLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    public final TextView emptyText;

    public final TextView priceText;

    public final TextView countText;

    public final TextView statusText;

    public final TextView nameText;

    public final TextView addressText;

    public final TextView phoneText;

    /**
     * A LinearLayout, though it sits among TextView fields; bind fills it from
     * R.id.tv_surface_top.
     */
    public final LinearLayout bannerLayout;

    public final TextView noteText;

    public final TextView extraText;

    public final TextView extraText2;

    public final TextView timeText;

    public final TextView hintText;

    /**
     * Found last in bind, so a missing pager is reported only when every other ID is present.
     */
    public final ViewPager2 viewPager;

    /**
     * All 28 parameters are positional and many share the TextView type, so swapping two of them
     * still compiles; the order here must match both the field list and the argument list in bind.
     */
    public PagerRefreshBinding(
            LinearLayout root,
            LinearLayout headerLayout,
            ImageView logoImage,
            ImageView arrowImage,
            LinearLayout emptyLayout,
            LinearLayout tabLayout,
            LinearLayout bottomLayout,
            LinearLayout footerLayout,
            ConstraintLayout contentLayout,
            RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout,
            TextView titleText,
            TextView subtitleText,
            TextView dateText,
            TextView emptyText,
            TextView priceText,
            TextView countText,
            TextView statusText,
            TextView nameText,
            TextView addressText,
            TextView phoneText,
            LinearLayout bannerLayout,
            TextView noteText,
            TextView extraText,
            TextView extraText2,
            TextView timeText,
            TextView hintText,
            ViewPager2 viewPager) {
        // Plain assignments with no null checks; a binding built directly with this constructor
        // can hold nulls, unlike one built by bind.
        this.root = root;
        this.headerLayout = headerLayout;
        this.logoImage = logoImage;
        this.arrowImage = arrowImage;
        this.emptyLayout = emptyLayout;
        this.tabLayout = tabLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.emptyText = emptyText;
        this.priceText = priceText;
        this.countText = countText;
        this.statusText = statusText;
        this.nameText = nameText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.bannerLayout = bannerLayout;
        this.noteText = noteText;
        this.extraText = extraText;
        this.extraText2 = extraText2;
        this.timeText = timeText;
        this.hintText = hintText;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same LinearLayout stored in root; the field is public too, so both reach the
     * identical object.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and creates the binding
     */
    public static PagerRefreshBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is inflated without a container's
        // layout parameters and left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and attaches the layout and creates the binding
     */
    public static PagerRefreshBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // R here is the class imported at the top of this file, which differs from the R most
        // sibling bindings use, so the layout and ID constants must exist in that package's
        // resources. The inflater never attaches; when attachToParent is true the root is added in
        // the next step, and parent must then be non-null.
        View root = inflater.inflate(R.layout.pager_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views
     */
    public static PagerRefreshBinding bind(View rootView) {
        // Holds the resource name for whichever check fails; it is only read just before the
        // throw.
        String missingId;

        // 查找头部容器
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout_00d7);
        // findChildViewById returns null when no child carries the ID, and each check turns that
        // into a NullPointerException whose message is the full resource name from
        // getResourceName.
        if (headerLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.header_layout_00d7);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找Logo图片
        ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.ivDetails);
        // The generic result is cast implicitly to the variable's type, so a view of another class
        // under this ID throws ClassCastException here rather than returning null.
        if (logoImage == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivDetails);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找箭头图片
        ImageView arrowImage = ViewBindings.findChildViewById(rootView, R.id.iv_emptyImg);
        if (arrowImage == null) {
            missingId = rootView.getResources().getResourceName(R.id.iv_emptyImg);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找空视图容器
        LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.llArea);
        // Each failing check throws immediately, so in a layout missing both R.id.llArea and a
        // later ID, only llArea appears in the message.
        if (emptyLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llArea);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找标签布局
        LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.llFuture);
        if (tabLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llFuture);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找底部布局
        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, R.id.llIndex);
        if (bottomLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llIndex);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找页脚布局
        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.llMarket);
        if (footerLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llMarket);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找约束布局
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.llTitle);
        if (contentLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llTitle);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找回收视图
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view_077d);
        // The RecyclerView and the SwipeRefreshLayout are found independently by ID; bind does not
        // check that one contains the other.
        if (recyclerView == null) {
            missingId = rootView.getResources().getResourceName(R.id.recycler_view_077d);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找下拉刷新布局
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
        // The view under R.id.swipe_refresh must be a SwipeRefreshLayout or a subclass to pass the
        // implicit cast.
        if (refreshLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.swipe_refresh);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找标题文本
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_08ef);
        // The TextView lookups from here through hintText differ only in ID; each still aborts
        // binding on its own absence.
        if (titleText == null) {
            missingId = rootView.getResources().getResourceName(R.id.title_text_08ef);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找副标题文本
        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text_08f1);
        if (subtitleText == null) {
            missingId = rootView.getResources().getResourceName(R.id.subtitle_text_08f1);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找日期文本
        TextView dateText = ViewBindings.findChildViewById(rootView, R.id.date_text);
        if (dateText == null) {
            missingId = rootView.getResources().getResourceName(R.id.date_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找空视图文本
        TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.tv_empty);
        if (emptyText == null) {
            missingId = rootView.getResources().getResourceName(R.id.tv_empty);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找价格文本
        TextView priceText = ViewBindings.findChildViewById(rootView, R.id.tab_three_text);
        // priceText is bound from R.id.tab_three_text, so search the layout for that ID to find
        // the view behind this field.
        if (priceText == null) {
            missingId = rootView.getResources().getResourceName(R.id.tab_three_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找数量文本
        TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text_0955);
        if (countText == null) {
            missingId = rootView.getResources().getResourceName(R.id.count_text_0955);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找状态文本
        TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
        if (statusText == null) {
            missingId = rootView.getResources().getResourceName(R.id.status_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找名称文本
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text_097d);
        if (nameText == null) {
            missingId = rootView.getResources().getResourceName(R.id.name_text_097d);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找地址文本
        TextView addressText = ViewBindings.findChildViewById(rootView, R.id.address_text_097f);
        if (addressText == null) {
            missingId = rootView.getResources().getResourceName(R.id.address_text_097f);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找电话文本
        TextView phoneText = ViewBindings.findChildViewById(rootView, R.id.phone_text_0980);
        // The name, address and phone views are three separate required lookups; none is optional,
        // so removing any of them from the layout breaks bind for the whole page.
        if (phoneText == null) {
            missingId = rootView.getResources().getResourceName(R.id.phone_text_0980);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找横幅布局
        LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, R.id.tv_surface_top);
        // Expects a LinearLayout under R.id.tv_surface_top; any other view class there fails the
        // implicit cast.
        if (bannerLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.tv_surface_top);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找说明文本
        TextView noteText = ViewBindings.findChildViewById(rootView, R.id.text_view_c);
        if (noteText == null) {
            missingId = rootView.getResources().getResourceName(R.id.text_view_c);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找额外信息1
        TextView extraText = ViewBindings.findChildViewById(rootView, R.id.extra_text);
        if (extraText == null) {
            missingId = rootView.getResources().getResourceName(R.id.extra_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找额外信息2
        TextView extraText2 = ViewBindings.findChildViewById(rootView, R.id.extra_text2);
        // extraText2 uses R.id.extra_text2, an ID separate from extraText's, so both must be
        // present.
        if (extraText2 == null) {
            missingId = rootView.getResources().getResourceName(R.id.extra_text2);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找时间文本
        TextView timeText = ViewBindings.findChildViewById(rootView, R.id.time_text_09eb);
        if (timeText == null) {
            missingId = rootView.getResources().getResourceName(R.id.time_text_09eb);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找提示文本
        TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text_0a03);
        // hintText is the last TextView; after it only the ViewPager2 remains to be found.
        if (hintText == null) {
            missingId = rootView.getResources().getResourceName(R.id.hint_text_0a03);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找ViewPager2
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager_0f5b);
        // Last required view; passing this check means all 27 lookups succeeded.
        if (viewPager == null) {
            missingId = rootView.getResources().getResourceName(R.id.view_pager_0f5b);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // Arguments follow the constructor's parameter order exactly; the root cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return new PagerRefreshBinding(
                (LinearLayout) rootView,
                headerLayout,
                logoImage,
                arrowImage,
                emptyLayout,
                tabLayout,
                bottomLayout,
                footerLayout,
                contentLayout,
                recyclerView,
                refreshLayout,
                titleText,
                subtitleText,
                dateText,
                emptyText,
                priceText,
                countText,
                statusText,
                nameText,
                addressText,
                phoneText,
                bannerLayout,
                noteText,
                extraText,
                extraText2,
                timeText,
                hintText,
                viewPager);
    }
}
