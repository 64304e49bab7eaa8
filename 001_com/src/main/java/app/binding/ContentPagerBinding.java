/*
 * Binds the views of the content_pager layout to typed final fields so callers can reach each
 * child without their own lookups. Either inflate overload inflates the layout detached, can add
 * it to a parent, and passes the root to bind. bind looks up every required child id in a fixed
 * sequence, then either builds the binding through the constructor or throws an exception naming
 * the first id it could not find. An instance keeps no state beyond these view references.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.clipview.RadiusImageView;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.NoScrollViewPager;
import com.lanlenix.view.other.RefreshRecyleViewLoadLayout;
import com.lanlenix.view.other.SmmLunbo;

public final class ContentPagerBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind casts the view it receives to this
     * type, so a layout whose root is another class fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RelativeLayout avatarAnchor;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final ImageView badgePrimary;

    @NonNull
    public final ImageView badgeSecondary;

    @NonNull
    public final ImageView badgeTertiary;

    @NonNull
    public final ImageView badgeQuaternary;

    @NonNull
    public final ImageView badgeQuinary;

    @NonNull
    public final ImageView badgeSenary;

    @NonNull
    public final TextView bannerDescription;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final ImageView bannerLabel;

    @NonNull
    public final ImageView bannerProfile;

    @NonNull
    public final ImageView bannerSettings;

    @NonNull
    public final ImageView bannerShare;

    @NonNull
    public final ImageView bannerShop;

    @NonNull
    public final ImageView bannerVerified;

    @NonNull
    public final RadiusImageView cardImage;

    @NonNull
    public final ImageView cardStatus;

    /**
     * Declared as plain View, so any widget class at its id is accepted; bind looks it up with an
     * id taken from another package's generated R class.
     */
    @NonNull
    public final View cardSubtitle;

    @NonNull
    public final LinearLayout categoryBuyer;

    @NonNull
    public final RelativeLayout categoryDeveloper;

    @NonNull
    public final LinearLayout categoryPublisher;

    @NonNull
    public final LinearLayout categoryPurchases;

    @NonNull
    public final LinearLayout categorySubscriptions;

    @NonNull
    public final SmmLunbo carousel;

    @NonNull
    public final RadiusTextView companyBadge;

    @NonNull
    public final RefreshRecyleViewLoadLayout contentScroll;

    @NonNull
    public final TabLayout contentTabs;

    @NonNull
    public final RelativeLayout contentToolbar;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final TextView headerIcon1;

    @NonNull
    public final TextView headerIcon2;

    @NonNull
    public final TextView headerIcon3;

    @NonNull
    public final TextView headerIcon4;

    @NonNull
    public final RadiusTextView headerLabel;

    @NonNull
    public final TextView headerLabel1;

    @NonNull
    public final TextView headerLabel2;

    @NonNull
    public final TextView headerLabel3;

    @NonNull
    public final TextView headerLabel4;

    @NonNull
    public final TextView headerLabel5;

    @NonNull
    public final TextView headerLabel6;

    @NonNull
    public final RelativeLayout iconAlert;

    @NonNull
    public final RelativeLayout iconAlert3;

    @NonNull
    public final RelativeLayout iconAlert4;

    @NonNull
    public final ConstraintLayout mainContainer;

    /**
     * profileContainer and profileDivider are typed as plain View, so the cast applied when bind
     * assigns them cannot fail, whatever widget the layout uses.
     */
    @NonNull
    public final View profileContainer;

    @NonNull
    public final View profileDivider;

    @NonNull
    public final RelativeLayout profileForeground;

    @NonNull
    public final FrameLayout profilePagerContainer;

    @NonNull
    public final NoScrollViewPager profileViewPager;

    public ContentPagerBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull RelativeLayout avatarAnchor, @NonNull CircleImageView avatarImage,
            @NonNull ImageView badgePrimary, @NonNull ImageView badgeSecondary,
            @NonNull ImageView badgeTertiary, @NonNull ImageView badgeQuaternary,
            @NonNull ImageView badgeQuinary, @NonNull ImageView badgeSenary,
            @NonNull TextView bannerDescription, @NonNull ImageView bannerImage,
            @NonNull ImageView bannerLabel, @NonNull ImageView bannerProfile,
            @NonNull ImageView bannerSettings, @NonNull ImageView bannerShare,
            @NonNull ImageView bannerShop, @NonNull ImageView bannerVerified,
            @NonNull RadiusImageView cardImage, @NonNull ImageView cardStatus,
            @NonNull View cardSubtitle, @NonNull LinearLayout categoryBuyer,
            @NonNull RelativeLayout categoryDeveloper, @NonNull LinearLayout categoryPublisher,
            @NonNull LinearLayout categoryPurchases, @NonNull LinearLayout categorySubscriptions,
            @NonNull SmmLunbo carousel, @NonNull RadiusTextView companyBadge,
            @NonNull RefreshRecyleViewLoadLayout contentScroll, @NonNull TabLayout contentTabs,
            @NonNull RelativeLayout contentToolbar, @NonNull ConstraintLayout footerContainer,
            @NonNull TextView headerIcon1, @NonNull TextView headerIcon2, @NonNull TextView headerIcon3,
            @NonNull TextView headerIcon4, @NonNull RadiusTextView headerLabel,
            @NonNull TextView headerLabel1, @NonNull TextView headerLabel2,
            @NonNull TextView headerLabel3, @NonNull TextView headerLabel4,
            @NonNull TextView headerLabel5, @NonNull TextView headerLabel6,
            @NonNull RelativeLayout iconAlert, @NonNull RelativeLayout iconAlert3,
            @NonNull RelativeLayout iconAlert4, @NonNull ConstraintLayout mainContainer,
            @NonNull View profileContainer, @NonNull View profileDivider,
            @NonNull RelativeLayout profileForeground, @NonNull FrameLayout profilePagerContainer,
            @NonNull NoScrollViewPager profileViewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.avatarAnchor = avatarAnchor;
        this.avatarImage = avatarImage;
        this.badgePrimary = badgePrimary;
        this.badgeSecondary = badgeSecondary;
        this.badgeTertiary = badgeTertiary;
        this.badgeQuaternary = badgeQuaternary;
        this.badgeQuinary = badgeQuinary;
        this.badgeSenary = badgeSenary;
        this.bannerDescription = bannerDescription;
        this.bannerImage = bannerImage;
        this.bannerLabel = bannerLabel;
        this.bannerProfile = bannerProfile;
        this.bannerSettings = bannerSettings;
        this.bannerShare = bannerShare;
        this.bannerShop = bannerShop;
        this.bannerVerified = bannerVerified;
        this.cardImage = cardImage;
        this.cardStatus = cardStatus;
        this.cardSubtitle = cardSubtitle;
        this.categoryBuyer = categoryBuyer;
        this.categoryDeveloper = categoryDeveloper;
        this.categoryPublisher = categoryPublisher;
        this.categoryPurchases = categoryPurchases;
        this.categorySubscriptions = categorySubscriptions;
        this.carousel = carousel;
        this.companyBadge = companyBadge;
        this.contentScroll = contentScroll;
        this.contentTabs = contentTabs;
        this.contentToolbar = contentToolbar;
        this.footerContainer = footerContainer;
        this.headerIcon1 = headerIcon1;
        this.headerIcon2 = headerIcon2;
        this.headerIcon3 = headerIcon3;
        this.headerIcon4 = headerIcon4;
        this.headerLabel = headerLabel;
        this.headerLabel1 = headerLabel1;
        this.headerLabel2 = headerLabel2;
        this.headerLabel3 = headerLabel3;
        this.headerLabel4 = headerLabel4;
        this.headerLabel5 = headerLabel5;
        this.headerLabel6 = headerLabel6;
        this.iconAlert = iconAlert;
        this.iconAlert3 = iconAlert3;
        this.iconAlert4 = iconAlert4;
        this.mainContainer = mainContainer;
        this.profileContainer = profileContainer;
        this.profileDivider = profileDivider;
        this.profileForeground = profileForeground;
        this.profilePagerContainer = profilePagerContainer;
        this.profileViewPager = profileViewPager;
    }

    /**
     * Covariant override of the ViewBinding method: it returns the same RelativeLayout that bind
     * received, so callers get the concrete type without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout_ attributes are not turned into
     * layout params, and the caller must add the root to a hierarchy itself.
     */
    @NonNull
    public static ContentPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because it is used directly to add the
     * view.
     */
    @NonNull
    public static ContentPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because inflate would otherwise return
        // parent instead of the layout root that bind needs; passing parent still lets inflate
        // build the root's layout params.
        View root = inflater.inflate(R.layout.content_pager, parent, false);
        if (attachToParent) {
            // Appends the root after parent's existing children, the same place inflate's own
            // attach would put it.
            parent.addView(root);
        }
        // A missing child id surfaces here as the exception from bind, and by then the root may
        // already have been added to parent.
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, as long as rootView is the RelativeLayout root of
     * this layout.
     */
    @NonNull
    public static ContentPagerBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is reported below.
        int id;
        // The labeled block replaces a chain of nested ifs: a full pass returns from inside the
        // block and never reaches the throw after it.
        missingId: {
            // id is set before each lookup, not after, so a failed lookup leaves exactly that id
            // for the message.
            id = R.id.app_bar;
            // findChildViewById searches the children of rootView, not rootView itself. Its
            // generic result is cast to the declared type on assignment, so a view of another
            // class under this id throws a ClassCastException instead of giving null.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.avatar_anchor;
            RelativeLayout avatarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (avatarAnchor == null) {
                break missingId;
            }

            // Example: if the layout lacks avatar_image, the two lookups above succeed, this one
            // returns null, id stays R.id.avatar_image, and the message ends with that id's
            // resource name, such as package:id/avatar_image.
            id = R.id.avatar_image;
            CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // The six badge lookups run in field order. When several views are missing, only the
            // earliest is reported, so fixing one may expose the next on the following run.
            id = R.id.badge_primary;
            ImageView badgePrimary = ViewBindings.findChildViewById(rootView, id);
            if (badgePrimary == null) {
                break missingId;
            }

            id = R.id.badge_secondary;
            ImageView badgeSecondary = ViewBindings.findChildViewById(rootView, id);
            if (badgeSecondary == null) {
                break missingId;
            }

            id = R.id.badge_tertiary;
            ImageView badgeTertiary = ViewBindings.findChildViewById(rootView, id);
            if (badgeTertiary == null) {
                break missingId;
            }

            id = R.id.badge_quaternary;
            ImageView badgeQuaternary = ViewBindings.findChildViewById(rootView, id);
            if (badgeQuaternary == null) {
                break missingId;
            }

            id = R.id.badge_quinary;
            ImageView badgeQuinary = ViewBindings.findChildViewById(rootView, id);
            if (badgeQuinary == null) {
                break missingId;
            }

            id = R.id.badge_senary;
            ImageView badgeSenary = ViewBindings.findChildViewById(rootView, id);
            if (badgeSenary == null) {
                break missingId;
            }

            id = R.id.banner_description;
            TextView bannerDescription = ViewBindings.findChildViewById(rootView, id);
            if (bannerDescription == null) {
                break missingId;
            }

            id = R.id.banner_image;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.banner_label;
            ImageView bannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (bannerLabel == null) {
                break missingId;
            }

            id = R.id.banner_profile;
            ImageView bannerProfile = ViewBindings.findChildViewById(rootView, id);
            if (bannerProfile == null) {
                break missingId;
            }

            id = R.id.banner_settings;
            ImageView bannerSettings = ViewBindings.findChildViewById(rootView, id);
            if (bannerSettings == null) {
                break missingId;
            }

            id = R.id.banner_share;
            ImageView bannerShare = ViewBindings.findChildViewById(rootView, id);
            if (bannerShare == null) {
                break missingId;
            }

            id = R.id.banner_shop;
            ImageView bannerShop = ViewBindings.findChildViewById(rootView, id);
            if (bannerShop == null) {
                break missingId;
            }

            id = R.id.banner_verified;
            ImageView bannerVerified = ViewBindings.findChildViewById(rootView, id);
            if (bannerVerified == null) {
                break missingId;
            }

            id = R.id.card_image;
            RadiusImageView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.card_status;
            ImageView cardStatus = ViewBindings.findChildViewById(rootView, id);
            if (cardStatus == null) {
                break missingId;
            }

            // This id is read from another package's generated R class. The lookup uses only its
            // integer value, so it matches whatever view in this tree carries that integer.
            id = com.beizi.fusion.R.id.line;
            View cardSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (cardSubtitle == null) {
                break missingId;
            }

            id = R.id.category_buyer;
            LinearLayout categoryBuyer = ViewBindings.findChildViewById(rootView, id);
            if (categoryBuyer == null) {
                break missingId;
            }

            id = R.id.category_developer;
            RelativeLayout categoryDeveloper = ViewBindings.findChildViewById(rootView, id);
            if (categoryDeveloper == null) {
                break missingId;
            }

            id = R.id.category_publisher;
            LinearLayout categoryPublisher = ViewBindings.findChildViewById(rootView, id);
            if (categoryPublisher == null) {
                break missingId;
            }

            id = R.id.category_purchases;
            LinearLayout categoryPurchases = ViewBindings.findChildViewById(rootView, id);
            if (categoryPurchases == null) {
                break missingId;
            }

            id = R.id.category_subscriptions;
            LinearLayout categorySubscriptions = ViewBindings.findChildViewById(rootView, id);
            if (categorySubscriptions == null) {
                break missingId;
            }

            id = R.id.carousel;
            SmmLunbo carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel == null) {
                break missingId;
            }

            id = R.id.company_badge;
            RadiusTextView companyBadge = ViewBindings.findChildViewById(rootView, id);
            if (companyBadge == null) {
                break missingId;
            }

            id = R.id.content_scroll;
            RefreshRecyleViewLoadLayout contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.content_tabs;
            TabLayout contentTabs = ViewBindings.findChildViewById(rootView, id);
            if (contentTabs == null) {
                break missingId;
            }

            // The id top fills contentToolbar; because the names differ, look for top in the
            // layout when tracing this view.
            id = R.id.top;
            RelativeLayout contentToolbar = ViewBindings.findChildViewById(rootView, id);
            if (contentToolbar == null) {
                break missingId;
            }

            id = R.id.footer_container;
            ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.header_icon1;
            TextView headerIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon1 == null) {
                break missingId;
            }

            id = R.id.header_icon2;
            TextView headerIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon2 == null) {
                break missingId;
            }

            id = R.id.header_icon3;
            TextView headerIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon3 == null) {
                break missingId;
            }

            id = R.id.header_icon4;
            TextView headerIcon4 = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon4 == null) {
                break missingId;
            }

            id = R.id.header_label;
            RadiusTextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.header_label1;
            TextView headerLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel1 == null) {
                break missingId;
            }

            id = R.id.header_label2;
            TextView headerLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel2 == null) {
                break missingId;
            }

            id = R.id.header_label3;
            TextView headerLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel3 == null) {
                break missingId;
            }

            id = R.id.header_label4;
            TextView headerLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel4 == null) {
                break missingId;
            }

            id = R.id.header_label5;
            TextView headerLabel5 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel5 == null) {
                break missingId;
            }

            id = R.id.header_label6;
            TextView headerLabel6 = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel6 == null) {
                break missingId;
            }

            id = R.id.icon_alert;
            RelativeLayout iconAlert = ViewBindings.findChildViewById(rootView, id);
            if (iconAlert == null) {
                break missingId;
            }

            id = R.id.icon_alert3;
            RelativeLayout iconAlert3 = ViewBindings.findChildViewById(rootView, id);
            if (iconAlert3 == null) {
                break missingId;
            }

            id = R.id.icon_alert4;
            RelativeLayout iconAlert4 = ViewBindings.findChildViewById(rootView, id);
            if (iconAlert4 == null) {
                break missingId;
            }

            id = R.id.main_container;
            ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // The cast here is to View, so whatever widget has this id is accepted; only its
            // absence stops the bind.
            id = R.id.profile_container;
            View profileContainer = ViewBindings.findChildViewById(rootView, id);
            if (profileContainer == null) {
                break missingId;
            }

            id = R.id.profile_divider;
            View profileDivider = ViewBindings.findChildViewById(rootView, id);
            if (profileDivider == null) {
                break missingId;
            }

            id = R.id.profile_foreground;
            RelativeLayout profileForeground = ViewBindings.findChildViewById(rootView, id);
            if (profileForeground == null) {
                break missingId;
            }

            id = R.id.profile_pager_container;
            FrameLayout profilePagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (profilePagerContainer == null) {
                break missingId;
            }

            // This is the last lookup; once it passes, every local above is non-null and the
            // binding can be built.
            id = R.id.profile_view_pager;
            NoScrollViewPager profileViewPager = ViewBindings.findChildViewById(rootView, id);
            if (profileViewPager == null) {
                break missingId;
            }

            // The root cast is checked only at run time: a root that is not a RelativeLayout
            // throws a ClassCastException here, and only after every child lookup has passed.
            return new ContentPagerBinding((RelativeLayout) rootView, appBar, avatarAnchor, avatarImage,
                    badgePrimary, badgeSecondary, badgeTertiary, badgeQuaternary, badgeQuinary, badgeSenary,
                    bannerDescription, bannerImage, bannerLabel, bannerProfile, bannerSettings, bannerShare,
                    bannerShop, bannerVerified, cardImage, cardStatus, cardSubtitle, categoryBuyer,
                    categoryDeveloper, categoryPublisher, categoryPurchases, categorySubscriptions, carousel,
                    companyBadge, contentScroll, contentTabs, contentToolbar, footerContainer, headerIcon1,
                    headerIcon2, headerIcon3, headerIcon4, headerLabel, headerLabel1, headerLabel2, headerLabel3,
                    headerLabel4, headerLabel5, headerLabel6, iconAlert, iconAlert3, iconAlert4, mainContainer,
                    profileContainer, profileDivider, profileForeground, profilePagerContainer, profileViewPager);
        }
        // Reached only through a break. getResourceName turns the integer into its
        // package:type/entry name for a readable message, and it throws
        // Resources.NotFoundException itself if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
