/*
 * Gives callers typed references to the views of the recycler_page layout, including two nested
 * bindings. Both inflate overloads build the tree and delegate to bind. bind looks up two images,
 * a content container, a RecyclerView and four TextViews by ID. For the title and footer regions
 * it finds the container view and passes it to ContentPanelBinding.bind and
 * MediaPlayerBinding.bind. Any absent ID stops binding with a NullPointerException naming that ID;
 * otherwise the root, cast to LinearLayout, and all results go to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;

/**
 * 列表页布局绑定类
 */
public final class RecyclerPageBinding {
    public final LinearLayout root;

    public final ImageView coverImage;

    public final ImageView avatarImage;

    public final LinearLayout contentLayout;

    public final RecyclerView recyclerView;

    /**
     * A nested binding, not a view; it comes from ContentPanelBinding.bind on the view with
     * R.id.title.
     */
    public final ContentPanelBinding titleBar;

    public final TextView nameText;

    public final TextView descText;

    public final TextView priceText;

    public final TextView countText;

    /**
     * A nested binding produced by MediaPlayerBinding.bind from the view under
     * R.id.panel_view_0f26.
     */
    public final MediaPlayerBinding footer;

    public RecyclerPageBinding(
            LinearLayout root,
            ImageView coverImage,
            ImageView avatarImage,
            LinearLayout contentLayout,
            RecyclerView recyclerView,
            ContentPanelBinding titleBar,
            TextView nameText,
            TextView descText,
            TextView priceText,
            TextView countText,
            MediaPlayerBinding footer) {
        this.root = root;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.nameText = nameText;
        this.descText = descText;
        this.priceText = priceText;
        this.countText = countText;
        this.footer = footer;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerPageBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root detached.
        return inflate(inflater, null, false);
    }

    public static RecyclerPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The layout and ID constants come from the R class imported above, not the one most other
        // bindings here import. The inflater never attaches the root; with attachToParent true it
        // is added next, so parent must be non-null.
        View root = inflater.inflate(R.layout.recycler_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerPageBinding bind(View rootView) {
        String missingId;

        // 查找封面图片
        ImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.ivExpend);
        if (coverImage == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivExpend);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找头像图片
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.ivFutureThumb);
        if (avatarImage == null) {
            missingId = rootView.getResources().getResourceName(R.id.ivFutureThumb);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找内容容器
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.llCatalog);
        if (contentLayout == null) {
            missingId = rootView.getResources().getResourceName(R.id.llCatalog);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找回收视图
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.listview_focus);
        if (recyclerView == null) {
            missingId = rootView.getResources().getResourceName(R.id.listview_focus);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找标题栏
        View titleView = ViewBindings.findChildViewById(rootView, R.id.title);
        // The title container is kept as a plain View because only the nested binding needs its
        // type; its presence is checked here before that binding is built.
        if (titleView == null) {
            missingId = rootView.getResources().getResourceName(R.id.title);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Any exception the nested bind throws while checking its own children propagates out of
        // this method, so a title bar failure also aborts the whole page binding.
        ContentPanelBinding titleBar = ContentPanelBinding.bind(titleView);

        // 查找各个文本视图
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.futures_name_text);
        if (nameText == null) {
            missingId = rootView.getResources().getResourceName(R.id.futures_name_text);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // descText is bound from R.id.follow_button; search for that ID when locating its view in
        // the layout.
        TextView descText = ViewBindings.findChildViewById(rootView, R.id.follow_button);
        if (descText == null) {
            missingId = rootView.getResources().getResourceName(R.id.follow_button);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView priceText = ViewBindings.findChildViewById(rootView, R.id.item_ppkg);
        if (priceText == null) {
            missingId = rootView.getResources().getResourceName(R.id.item_ppkg);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text_0a6e);
        if (countText == null) {
            missingId = rootView.getResources().getResourceName(R.id.count_text_0a6e);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // 查找底部播放器
        View footerView = ViewBindings.findChildViewById(rootView, R.id.panel_view_0f26);
        // Checked after all four TextViews, so a missing footer is reported only when every
        // earlier ID is present.
        if (footerView == null) {
            missingId = rootView.getResources().getResourceName(R.id.panel_view_0f26);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        MediaPlayerBinding footer = MediaPlayerBinding.bind(footerView);

        // Throws ClassCastException if the root is not a LinearLayout; the nested bindings are
        // stored, not their container views.
        return new RecyclerPageBinding(
                (LinearLayout) rootView,
                coverImage,
                avatarImage,
                contentLayout,
                recyclerView,
                titleBar,
                nameText,
                descText,
                priceText,
                countText,
                footer);
    }
}
