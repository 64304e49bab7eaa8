/*
 * Gives typed access to the views of the main_layout resource, whose ConstraintLayout root is
 * searched for twenty-seven required children; one of them is wrapped in a MediaPlayerBinding.
 * Both inflate overloads end in bind, which finds each child by id in a fixed sequence. If a child
 * is absent, bind throws a NullPointerException naming the first id it cannot find. On success
 * every field is filled once through the constructor and never reassigned. Field names and the ids
 * they come from often differ, so the lookup list in bind is the place to check which view a field
 * holds.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.R;
import com.lanlenix.view.clipview.RadiusImageView;
import com.lanlenix.view.clipview.RadiusRelativeLayout;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.SmmLunbo;
import com.lanlenix.view.other.SmmTabLayout;

@SuppressWarnings("all")
public final class MainLayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EditText searchInput;
    /**
     * Filled from id iv_ad and typed as RadiusImageView; a view of another type under that id
     * makes the assignment in bind fail with ClassCastException.
     */
    @NonNull
    public final RadiusImageView avatarImage;
    /**
     * Bound from iv_advert; backIcon comes from iv_advert_close and shareIcon from iv_close, so
     * none of these three names matches its id.
     */
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView moreIcon;
    /**
     * favoriteIcon and playIcon are bound from iv_send and iv_send_img, and scanIcon from
     * iv_show_goods.
     */
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView scanIcon;
    @NonNull
    public final LinearLayout bannerContainer;
    @NonNull
    public final SmmLunbo carousel;
    @NonNull
    public final SmmTabLayout tabBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Bound from status_view; countText comes from futures_name_text, nameText from
     * tv_origin_price and dateText from tv_price.
     */
    @NonNull
    public final RadiusTextView actionButton;
    @NonNull
    public final TextView countText;
    @NonNull
    public final RadiusTextView badgeText;
    @NonNull
    public final RadiusTextView followButton;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView descText;
    /**
     * Bound from ad_container; headerLayout and footerLayout share the RelativeLayout type, so
     * swapping their ids in the layout would not be caught by a type check.
     */
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final RadiusRelativeLayout cardLayout;
    /**
     * A child binding built by MediaPlayerBinding.bind from the panel_view_0f26 view, not a view
     * itself.
     */
    @NonNull
    public final MediaPlayerBinding panelBinding;
    @NonNull
    public final ViewPager contentPager;

    /**
     * Assigns the arguments in order with no checks; many parameters share a type, so the argument
     * order in bind's constructor call must match this list exactly, since a swap would still
     * compile.
     */
    public MainLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout container,
            @NonNull EditText searchInput,
            @NonNull RadiusImageView avatarImage,
            @NonNull ImageView closeIcon,
            @NonNull ImageView backIcon,
            @NonNull ImageView shareIcon,
            @NonNull ImageView moreIcon,
            @NonNull ImageView favoriteIcon,
            @NonNull ImageView playIcon,
            @NonNull ImageView scanIcon,
            @NonNull LinearLayout bannerContainer,
            @NonNull SmmLunbo carousel,
            @NonNull SmmTabLayout tabBar,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull RadiusTextView actionButton,
            @NonNull TextView countText,
            @NonNull RadiusTextView badgeText,
            @NonNull RadiusTextView followButton,
            @NonNull TextView nameText,
            @NonNull TextView dateText,
            @NonNull TextView descText,
            @NonNull RelativeLayout headerLayout,
            @NonNull RelativeLayout footerLayout,
            @NonNull RadiusRelativeLayout cardLayout,
            @NonNull MediaPlayerBinding panelBinding,
            @NonNull ViewPager contentPager) {
        this.rootView = rootView;
        this.container = container;
        this.searchInput = searchInput;
        this.avatarImage = avatarImage;
        this.closeIcon = closeIcon;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.favoriteIcon = favoriteIcon;
        this.playIcon = playIcon;
        this.scanIcon = scanIcon;
        this.bannerContainer = bannerContainer;
        this.carousel = carousel;
        this.tabBar = tabBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.countText = countText;
        this.badgeText = badgeText;
        this.followButton = followButton;
        this.nameText = nameText;
        this.dateText = dateText;
        this.descText = descText;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.cardLayout = cardLayout;
        this.panelBinding = panelBinding;
        this.contentPager = contentPager;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent and leaves it detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params can be built for it; the false flag makes
        // inflate return the new root, which is attached below only when requested.
        View root = inflater.inflate(R.layout.main_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the code after the labeled block can report
        // which view was missing.
        int id;
        // Breaking out of this block skips the return and falls through to the exception; the
        // block cannot end normally because its last statement returns.
        missingId: {
            id = R.id.container_0077;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            id = R.id.search_input_01bc;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;

            id = R.id.iv_ad;
            RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missingId;

            id = R.id.iv_advert;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) break missingId;

            id = R.id.iv_advert_close;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) break missingId;

            id = R.id.iv_close;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) break missingId;

            id = R.id.ivFutureImg;
            ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) break missingId;

            id = R.id.iv_send;
            ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIcon == null) break missingId;

            id = R.id.iv_send_img;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) break missingId;

            id = R.id.iv_show_goods;
            ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
            if (scanIcon == null) break missingId;

            id = R.id.llFuture;
            LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) break missingId;

            id = R.id.lunbo;
            SmmLunbo carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel == null) break missingId;

            id = R.id.tab_bar;
            SmmTabLayout tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) break missingId;

            // titleText comes from id tv and subtitleText from fifth_list.
            id = R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.fifth_list;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = R.id.status_view;
            RadiusTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = R.id.futures_name_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) break missingId;

            id = R.id.badge_text;
            RadiusTextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) break missingId;

            id = R.id.follow_button;
            RadiusTextView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) break missingId;

            id = R.id.tv_origin_price;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missingId;

            id = R.id.tv_price;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) break missingId;

            id = R.id.desc_text_0e34;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) break missingId;

            id = R.id.ad_container;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) break missingId;

            id = R.id.footer_row;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) break missingId;

            id = R.id.card_layout_0ea8;
            RadiusRelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) break missingId;

            id = R.id.panel_view_0f26;
            // Found as a plain View because it is handed to MediaPlayerBinding.bind, which does
            // its own lookups and may throw for an id inside the panel.
            View panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) break missingId;
            MediaPlayerBinding panelBinding = MediaPlayerBinding.bind(panelView);

            id = R.id.content_pager_0f36;
            // Looked up last, so a missing pager is only reported once every earlier view,
            // including the panel, has bound.
            ViewPager contentPager = ViewBindings.findChildViewById(rootView, id);
            if (contentPager == null) break missingId;

            // Requires the root of the tree to be a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new MainLayoutBinding((ConstraintLayout) rootView, container, searchInput,
                    avatarImage, closeIcon, backIcon, shareIcon, moreIcon, favoriteIcon, playIcon,
                    scanIcon, bannerContainer, carousel, tabBar, titleText, subtitleText,
                    actionButton, countText, badgeText, followButton, nameText, dateText,
                    descText, headerLayout, footerLayout, cardLayout, panelBinding, contentPager);
        }
        // Converts the failed id into its resource name; for example, a missing lunbo view yields
        // a message ending in id/lunbo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
