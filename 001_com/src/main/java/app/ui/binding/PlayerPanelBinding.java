/*
 * Binds the player_panel layout, whose RelativeLayout root must contain twenty-nine required
 * descendant views: layout containers, a RecyclerView, a ScrollView, an EditText, a Button, five
 * ImageViews and a set of TextViews and RadiusTextViews. Both inflate overloads funnel into bind,
 * which resolves the views one by one in constructor order. It either returns a fully populated
 * binding or throws a NullPointerException naming the first id it could not find. Callers reach
 * views through the public final fields; the binding keeps no other state.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

public final class PlayerPanelBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final LinearLayout container;
    @NonNull public final RadiusTextView actionText;
    @NonNull public final Button cancelButton;
    @NonNull public final EditText input;
    @NonNull public final ImageView closeIcon;
    @NonNull public final ImageView backIcon;
    @NonNull public final ImageView shareIcon;
    @NonNull public final ImageView moreIcon;
    @NonNull public final ImageView menuIcon;
    @NonNull public final LinearLayout headerBar;
    @NonNull public final LinearLayout footerBar;
    @NonNull public final RadiusLinearLayout cardLayout;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final LinearLayout bottomLayout;
    @NonNull public final ConstraintLayout mainLayout;
    @NonNull public final RelativeLayout topLayout;
    @NonNull public final RelativeLayout toolbar;
    @NonNull public final RecyclerView listView;
    @NonNull public final ScrollView scrollView;
    @NonNull public final RelativeLayout titleBar;
    @NonNull public final TextView titleText;
    @NonNull public final RadiusTextView tagOne;
    @NonNull public final RadiusTextView tagTwo;
    @NonNull public final RadiusTextView tagThree;
    @NonNull public final RadiusTextView tagFour;
    @NonNull public final TextView labelOne;
    @NonNull public final TextView labelTwo;
    @NonNull public final RadiusTextView tagFive;
    @NonNull public final TextView labelThree;

    /**
     * Stores the views exactly as given without checking them; only bind guarantees they are
     * non-null and come from one view tree, so code calling this constructor directly must ensure
     * that itself.
     */
    public PlayerPanelBinding(@NonNull RelativeLayout rootView,
                              @NonNull LinearLayout container,
                              @NonNull RadiusTextView actionText,
                              @NonNull Button cancelButton,
                              @NonNull EditText input,
                              @NonNull ImageView closeIcon,
                              @NonNull ImageView backIcon,
                              @NonNull ImageView shareIcon,
                              @NonNull ImageView moreIcon,
                              @NonNull ImageView menuIcon,
                              @NonNull LinearLayout headerBar,
                              @NonNull LinearLayout footerBar,
                              @NonNull RadiusLinearLayout cardLayout,
                              @NonNull LinearLayout contentLayout,
                              @NonNull LinearLayout bottomLayout,
                              @NonNull ConstraintLayout mainLayout,
                              @NonNull RelativeLayout topLayout,
                              @NonNull RelativeLayout toolbar,
                              @NonNull RecyclerView listView,
                              @NonNull ScrollView scrollView,
                              @NonNull RelativeLayout titleBar,
                              @NonNull TextView titleText,
                              @NonNull RadiusTextView tagOne,
                              @NonNull RadiusTextView tagTwo,
                              @NonNull RadiusTextView tagThree,
                              @NonNull RadiusTextView tagFour,
                              @NonNull TextView labelOne,
                              @NonNull TextView labelTwo,
                              @NonNull RadiusTextView tagFive,
                              @NonNull TextView labelThree) {
        this.rootView = rootView;
        this.container = container;
        this.actionText = actionText;
        this.cancelButton = cancelButton;
        this.input = input;
        this.closeIcon = closeIcon;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.moreIcon = moreIcon;
        this.menuIcon = menuIcon;
        this.headerBar = headerBar;
        this.footerBar = footerBar;
        this.cardLayout = cardLayout;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.mainLayout = mainLayout;
        this.topLayout = topLayout;
        this.toolbar = toolbar;
        this.listView = listView;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.tagOne = tagOne;
        this.tagTwo = tagTwo;
        this.tagThree = tagThree;
        this.tagFour = tagFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.tagFive = tagFive;
        this.labelThree = labelThree;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but defers attachment to the addView below,
        // so a null parent is only allowed when attachToParent is false.
        View root = inflater.inflate(R.layout.player_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerPanelBinding bind(@NonNull View rootView) {
        // After any break the variable still holds the id whose lookup failed, and the throw after
        // the block reports that id.
        int id;
        // Every lookup follows the same pattern: set id, search below the root, break on null. The
        // order decides which id is reported: with both R.id.iv_more and R.id.tag_five absent,
        // iv_more is checked first and is the one named.
        missingId:
        {
            id = R.id.container_0077;
            // findChildViewById searches the root's descendants only; a view found under the id
            // but of a different class makes the cast throw ClassCastException rather than
            // reaching the null check.
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.action_text_00a2;
            RadiusTextView actionText = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.cancel_button_00a5;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // input must be an EditText; code reading its text can rely on the field being
            // non-null once bind has returned.
            id = R.id.input_01ad;
            EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // Field names do not follow ids here: closeIcon is bound to R.id.iv_back, backIcon to
            // R.id.ivDelReference and shareIcon to R.id.ivIgnored, so a layout edit has to be
            // matched by id.
            id = R.id.iv_back;
            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.ivDelReference;
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.ivIgnored;
            ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }

            id = R.id.ivMoreSet;
            ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            // headerBar and footerBar come from R.id.llChatPic and R.id.llChatTakePic; cardLayout
            // below must be a RadiusLinearLayout, not a plain LinearLayout, for its cast to pass.
            id = R.id.llChatPic;
            LinearLayout headerBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            id = R.id.llChatTakePic;
            LinearLayout footerBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerBar == null) {
                break missingId;
            }

            id = R.id.llReference;
            RadiusLinearLayout cardLayout = (RadiusLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.llSend;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.more;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // mainLayout is the R.id.rl_bottom view and must be a ConstraintLayout; topLayout and
            // toolbar are R.id.rlContent and R.id.rlMain, both RelativeLayouts.
            id = R.id.rl_bottom;
            ConstraintLayout mainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.rlContent;
            RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.rlMain;
            RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // listView must be a RecyclerView and scrollView an android.widget.ScrollView; a
            // NestedScrollView would fail that cast, since it does not extend ScrollView.
            id = R.id.list_view_0771;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // This is the only id in bind taken from a different R class than the rest; if it is
            // not present in the inflated tree, the lookup fails like any other and the message
            // names it.
            id = com.luck.picture.lib.R.id.tv;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // tagOne to tagThree follow their id names; all five tag fields are RadiusTextViews,
            // while the three label fields are plain TextViews.
            id = R.id.tag_one;
            RadiusTextView tagOne = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagOne == null) {
                break missingId;
            }

            id = R.id.tag_two;
            RadiusTextView tagTwo = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagTwo == null) {
                break missingId;
            }

            id = R.id.tag_three;
            RadiusTextView tagThree = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagThree == null) {
                break missingId;
            }

            // tagFour is bound to R.id.text_view_c, breaking the tag_ naming of its neighbours,
            // and must be a RadiusTextView.
            id = R.id.text_view_c;
            RadiusTextView tagFour = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagFour == null) {
                break missingId;
            }

            id = R.id.label_one_09f3;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            // labelTwo uses R.id.count_view, an id other bindings in this package also look up;
            // each binding searches only its own root, so the shared id does not clash.
            id = R.id.count_view;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.tag_five;
            RadiusTextView tagFive = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagFive == null) {
                break missingId;
            }

            // labelThree is the last lookup; success here means every required view exists and the
            // block reaches its return.
            id = R.id.label_three_0f34;
            TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout at the top of the layout; it runs only after
            // all twenty-nine children have been found, so a missing child is reported before a
            // wrong root type.
            return new PlayerPanelBinding((RelativeLayout) rootView, container, actionText, cancelButton,
                    input, closeIcon, backIcon, shareIcon, moreIcon, menuIcon, headerBar, footerBar,
                    cardLayout, contentLayout, bottomLayout, mainLayout, topLayout, toolbar, listView,
                    scrollView, titleBar, titleText, tagOne, tagTwo, tagThree, tagFour, labelOne, labelTwo,
                    tagFive, labelThree);
        }
        // getResourceName gives the full package:type/entry name of the missing id, so the message
        // shows which entry the layout lacks.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
