/*
 * Gathers the views of the home_page layout into one object of public final references, with a
 * LinearLayout as root. The inflate methods create the tree from R.layout.home_page and pass its
 * root to bind, which may also be given a tree inflated elsewhere. bind resolves each required
 * child by id in a fixed order, including the SmmLunbo view and the SwipeRefreshLayout, and builds
 * the binding only if every one is present. On the first absent view it stops and throws an
 * exception naming that view's resource.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beizi.fusion.R;
import com.lanlenix.view.other.SmmLunbo;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the single tree
 * it was created for.
 */
public final class HomePageBinding {
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    /**
     * Typed as SmmLunbo, so the cast in bind throws ClassCastException if the layout declares a
     * different class at the lunbo id.
     */
    public final SmmLunbo banner;
    public final RecyclerView listView;
    public final RelativeLayout headerOne;
    public final RelativeLayout headerTwo;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final ImageView badgeIcon;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    /**
     * Found by id among the root's descendants like the other views, so in this layout it is not
     * the root; the root is the LinearLayout below.
     */
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The view passed to bind, cast to LinearLayout; getRootLayout returns this same object.
     */
    public final LinearLayout rootLayout;

    /**
     * Parameters follow the lookup order in bind with the root first; no checks are made, so a
     * direct call can store nulls that later field access would trip over.
     */
    public HomePageBinding(LinearLayout rootLayout, ImageView iconFirst,
            ImageView iconSecond, ImageView iconThird,
            LinearLayout sectionOne, LinearLayout sectionTwo,
            LinearLayout sectionThree, SmmLunbo banner,
            RecyclerView listView, RelativeLayout headerOne,
            RelativeLayout headerTwo, LinearLayout footerLayout,
            TextView titleText, TextView subtitleText,
            TextView priceText, ImageView badgeIcon,
            TextView labelOne, TextView labelTwo,
            TextView labelThree, TextView labelFour,
            TextView labelFive, TextView labelSix,
            TextView labelSeven, SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.banner = banner;
        this.listView = listView;
        this.headerOne = headerOne;
        this.headerTwo = headerTwo;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.badgeIcon = badgeIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Returns the root as a LinearLayout, the object bind was given.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Uses no parent and no attachment, so the returned root has no container layout params until
     * the caller adds it somewhere.
     */
    public static HomePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, since it is used to add the root;
     * when false it may be null.
     */
    public static HomePageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false gives the root layout params matching that
        // parent while leaving attachment to the explicit step that follows.
        View root = inflater.inflate(R.layout.home_page, parent, false);
        if (attachToParent) {
            // Attachment, when asked for, happens before bind, so a missing view still throws
            // after the root has already been added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a root whose subtree holds all twenty-three ids and whose own class is LinearLayout;
     * either condition failing ends in an exception instead of a binding.
     */
    public static HomePageBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // Any break leaves this block and reaches the error code after it; the only return inside
        // is the constructor call at the end.
        missingId: {
            // Each id is stored before its lookup, so if ivChange were present and iv_close
            // absent, the break would leave id at R.id.iv_close and the message would name that
            // resource.
            id = R.id.ivChange;
            ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.ivState;
            ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.llSteel;
            LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = R.id.llSteelFilter;
            LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = R.id.lunbo;
            // The cast happens before the null check, which only means "not found"; a view of
            // another class at this id fails at the cast, not at the check.
            SmmLunbo banner = (SmmLunbo) ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.rcv;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.rlAd;
            RelativeLayout headerOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerOne == null) {
                break missingId;
            }

            id = R.id.rlMain;
            RelativeLayout headerTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerTwo == null) {
                break missingId;
            }

            id = R.id.footer_layout_08d0;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.text_08db;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.top_left_tv;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.top_right_tv;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.label_two_0a33;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.label_three_0a34;
            TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.label_four_0a35;
            TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.label_five_0a36;
            TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.label_six;
            TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.label_seven;
            TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // Checked last, so a missing refresh layout is reported only after all twenty-two
            // earlier views were found.
            id = R.id.refresh_layout_0ef0;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Runs only when every lookup succeeded; arguments must stay in constructor order, as
            // many neighbours share a type and a swap would still compile.
            return new HomePageBinding((LinearLayout) rootView, iconFirst, iconSecond, iconThird,
                    sectionOne, sectionTwo, sectionThree, banner, listView, headerOne, headerTwo,
                    footerLayout, titleText, subtitleText, priceText, badgeIcon, labelOne, labelTwo,
                    labelThree, labelFour, labelFive, labelSix, labelSeven, refreshLayout);
        }
        // Converts the remembered numeric id into its package:id/entry resource name so the
        // message shows a readable view name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries only the first absent id in lookup order; the views after it are
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
