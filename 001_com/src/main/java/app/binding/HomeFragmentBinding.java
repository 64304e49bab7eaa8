/*
 * Holds typed references to the views of the home_fragment layout, so callers read fields instead
 * of calling findViewById. The two inflate methods build the layout from R.layout.home_fragment
 * and hand its root to bind. bind looks up each child by id in a fixed order and then passes all
 * of them to the constructor in one call. If a lookup returns null, bind stops at once and throws
 * a NullPointerException naming that id, so a returned binding has no null field. The included
 * header is wrapped in its own PlayerPageBinding inside bind, and every field is final and set
 * only by the constructor.
 */
package app.binding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.R;
import com.lanlenix.view.other.SmmTabLayout;

/**
 * Implementing ViewBinding lets code that works with any binding reach the root view through
 * getRoot without knowing this class.
 */
public final class HomeFragmentBinding implements ViewBinding {
    /**
     * Set to the view given to bind, cast to ConstraintLayout, so the layout root must be a
     * ConstraintLayout or bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final com.lanlenix.view.other.SmmLunbo banner;

    @NonNull
    public final ImageView navIconFive;

    @NonNull
    public final ImageView navIconFour;

    @NonNull
    public final ImageView navIconOne;

    @NonNull
    public final ImageView navIconSeven;

    @NonNull
    public final ImageView navIconSix;

    @NonNull
    public final ImageView navIconThree;

    @NonNull
    public final ImageView navIconTwo;

    /**
     * Holds the binding built from the view with id include_header, not the view itself; bind
     * creates it with PlayerPageBinding.bind just before the ViewPager lookup.
     */
    @NonNull
    public final PlayerPageBinding includeHeader;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final com.lanlenix.view.clipview.RadiusImageView avatarImage;

    @NonNull
    public final LinearLayout bannerContainer;

    @NonNull
    public final RelativeLayout sectionOne;

    @NonNull
    public final RelativeLayout sectionTwo;

    @NonNull
    public final com.lanlenix.view.clipview.RadiusRelativeLayout sectionThree;

    @NonNull
    public final com.lanlenix.view.clipview.RadiusTextView buttonOne;

    @NonNull
    public final com.lanlenix.view.clipview.RadiusTextView buttonTwo;

    /**
     * Bound from tv_qd_kline_gc2Bottom5, the same resource name that RecyclerListBinding looks up
     * for its actionButton.
     */
    @NonNull
    public final com.lanlenix.view.clipview.RadiusTextView buttonThree;

    @NonNull
    public final SmmTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    /**
     * Bound from R.id.tv, while labelThree comes from tv_phone_error and the other labels come
     * from ids that carry their own names.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelTwo;

    /**
     * Takes every view already resolved. bind passes the arguments by position, and many
     * parameters share a type (seven ImageViews, six TextViews, three RadiusTextViews), so
     * reordering parameters here still compiles but puts views into the wrong fields unless the
     * call in bind is changed to match.
     */
    public HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull EditText searchInput, @NonNull com.lanlenix.view.clipview.RadiusImageView avatarImage,
            @NonNull ImageView navIconOne, @NonNull ImageView navIconTwo, @NonNull ImageView navIconThree,
            @NonNull ImageView navIconFour, @NonNull ImageView navIconFive, @NonNull ImageView navIconSix,
            @NonNull ImageView navIconSeven, @NonNull LinearLayout bannerContainer,
            @NonNull com.lanlenix.view.other.SmmLunbo banner, @NonNull SmmTabLayout tabLayout, @NonNull TextView labelOne,
            @NonNull TextView labelTwo, @NonNull com.lanlenix.view.clipview.RadiusTextView buttonOne,
            @NonNull TextView labelThree, @NonNull com.lanlenix.view.clipview.RadiusTextView buttonTwo,
            @NonNull com.lanlenix.view.clipview.RadiusTextView buttonThree, @NonNull TextView labelFour,
            @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull RelativeLayout sectionOne,
            @NonNull RelativeLayout sectionTwo, @NonNull com.lanlenix.view.clipview.RadiusRelativeLayout sectionThree,
            @NonNull PlayerPageBinding includeHeader, @NonNull ViewPager viewPager) {
        // Plain assignment with no null checks; @NonNull is only an annotation, and it is bind
        // that makes sure each argument is non-null.
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.avatarImage = avatarImage;
        this.navIconOne = navIconOne;
        this.navIconTwo = navIconTwo;
        this.navIconThree = navIconThree;
        this.navIconFour = navIconFour;
        this.navIconFive = navIconFive;
        this.navIconSix = navIconSix;
        this.navIconSeven = navIconSeven;
        this.bannerContainer = bannerContainer;
        this.banner = banner;
        this.tabLayout = tabLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.buttonOne = buttonOne;
        this.labelThree = labelThree;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.includeHeader = includeHeader;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, so for an inflated binding it is the new
        // layout root and never the parent.
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is given false: with true it would return parent instead of the layout
        // root, and bind would then search and cast the wrong view. Passing parent still lets the
        // inflater build layout params for the root.
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; after a break it still names the view that was not found,
        // and that is what the error message reports.
        int id;
        // Each null lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw. Checks run in the order written, so when several views are missing
        // only the first is reported; for example, if both et_web and tv are absent, the message
        // names et_web.
        missingId: {
            id = R.id.content_layout_007c;
            // findChildViewById searches the views under rootView and returns null when none has
            // the id. The result is cast to the variable's type, so a view of another class with
            // this id throws ClassCastException here rather than breaking out.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.et_web;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.iv_card_group_details_star;
            com.lanlenix.view.clipview.RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.iv_card_newfriend;
            ImageView navIconOne = ViewBindings.findChildViewById(rootView, id);
            if (navIconOne == null) {
                break missingId;
            }

            id = R.id.iv_card_newfriend_red;
            ImageView navIconTwo = ViewBindings.findChildViewById(rootView, id);
            if (navIconTwo == null) {
                break missingId;
            }

            id = R.id.iv_infoExpress;
            ImageView navIconThree = ViewBindings.findChildViewById(rootView, id);
            if (navIconThree == null) {
                break missingId;
            }

            id = R.id.ivTop;
            ImageView navIconFour = ViewBindings.findChildViewById(rootView, id);
            if (navIconFour == null) {
                break missingId;
            }

            id = R.id.lScreen;
            ImageView navIconFive = ViewBindings.findChildViewById(rootView, id);
            if (navIconFive == null) {
                break missingId;
            }

            id = R.id.labeled;
            ImageView navIconSix = ViewBindings.findChildViewById(rootView, id);
            if (navIconSix == null) {
                break missingId;
            }

            id = R.id.leftCenterCrop;
            ImageView navIconSeven = ViewBindings.findChildViewById(rootView, id);
            if (navIconSeven == null) {
                break missingId;
            }

            id = R.id.rlBottom;
            LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.banner_081d;
            com.lanlenix.view.other.SmmLunbo banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.tab_layout_0bb3;
            SmmTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.label_two_0dd7;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.button_one;
            com.lanlenix.view.clipview.RadiusTextView buttonOne = ViewBindings.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            id = R.id.tv_phone_error;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.button_two;
            com.lanlenix.view.clipview.RadiusTextView buttonTwo = ViewBindings.findChildViewById(rootView, id);
            if (buttonTwo == null) {
                break missingId;
            }

            id = R.id.tv_qd_kline_gc2Bottom5;
            com.lanlenix.view.clipview.RadiusTextView buttonThree = ViewBindings.findChildViewById(rootView, id);
            if (buttonThree == null) {
                break missingId;
            }

            id = R.id.label_four_1006;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.label_five_1026;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.label_six_1264;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.section_one;
            RelativeLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.section_two;
            RelativeLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = R.id.section_three;
            com.lanlenix.view.clipview.RadiusRelativeLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = R.id.include_header;
            // Fetched as a plain View and handed to PlayerPageBinding.bind, which resolves the
            // included layout's own children.
            View includeHeader = ViewBindings.findChildViewById(rootView, id);
            if (includeHeader == null) {
                break missingId;
            }
            // Runs before viewPager is looked up, so any error from the nested bind surfaces ahead
            // of a missing view_pager_1367.
            PlayerPageBinding binding_includeHeader = PlayerPageBinding.bind(includeHeader);

            id = R.id.view_pager_1367;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded. The cast of rootView to ConstraintLayout
            // happens here, after the lookups, so a wrong root type is reported only once every
            // child has been found.
            return new HomeFragmentBinding((ConstraintLayout) rootView, contentLayout, searchInput, avatarImage,
                    navIconOne, navIconTwo, navIconThree, navIconFour, navIconFive, navIconSix, navIconSeven,
                    bannerContainer, banner, tabLayout, labelOne, labelTwo, buttonOne, labelThree, buttonTwo,
                    buttonThree, labelFour, labelFive, labelSix, sectionOne, sectionTwo, sectionThree,
                    binding_includeHeader, viewPager);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // names the view rather than a bare number. It throws Resources.NotFoundException if
        // rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The same exception type is thrown whichever view is missing, so callers see one failure
        // mode for any absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
