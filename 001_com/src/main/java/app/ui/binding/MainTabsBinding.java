/*
 * Binds the children of a tabbed screen layout to typed final fields, so callers use fields
 * instead of repeated lookups. The only entry points are the three-argument inflate, which ends in
 * bind, and bind itself for a root that is already inflated. bind tries seventeen children in a
 * fixed order. It throws at the first missing one, and otherwise passes all of them with the root
 * to the constructor. Each field is set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.beizi.fusion.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class MainTabsBinding {
    /**
     * Holds the same object bind received, cast to RelativeLayout; bind throws ClassCastException
     * if the layout's top view is of another type.
     */
    public final RelativeLayout rootView;
    public final AppBarLayout appBar;
    public final LinearLayout bottomBar;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final LinearLayout contentLayout;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RelativeLayout headerLayout;
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    public final LinearLayout panelFour;
    public final LinearLayout panelFive;
    public final ViewPager2 viewPager;

    /**
     * Arguments are positional, and subtitleText comes before titleText here even though the
     * fields are declared in the other order. Both are TextView, so swapping them at a call site
     * would compile and bind the wrong views.
     */
    public MainTabsBinding(RelativeLayout root, AppBarLayout appBar, LinearLayout bottomBar, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, LinearLayout contentLayout, TabLayout tabLayout, TextView subtitleText, TextView titleText, RelativeLayout headerLayout, LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree, LinearLayout panelFour, LinearLayout panelFive, ViewPager2 viewPager) {
        this.rootView = root;
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload here, so a caller without a container passes null and
     * false, and the root then gets no container layout attributes.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false and attaching is done below, so the returned view is the inflated
        // root itself, which bind casts and searches.
        View root = inflater.inflate(R.layout.main_tabs, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainTabsBinding bind(View rootView) {
        // i is updated before each lookup so the final exception names the first missing view. For
        // example, if every view through tab_two_0879 is found but favorite_text is not, i stays
        // at R.id.favorite_text and the message names that resource.
        int i = R.id.app_bar_006a;
        // findChildViewById returns null rather than throwing when no descendant under the root's
        // children has the id, and that null drives each nested check.
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.app_bar_006a);
        if (appBar != null) {
            i = R.id.bottom;
            LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom);
            if (bottom != null) {
                i = R.id.iv_ad_close;
                ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ad_close);
                if (iconOne != null) {
                    i = R.id.iv_ad_float;
                    ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ad_float);
                    if (iconTwo != null) {
                        i = R.id.iv_price_alert;
                        ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_price_alert);
                        if (iconThree != null) {
                            i = R.id.iv_price_bottom_attention;
                            ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_price_bottom_attention);
                            if (iconFour != null) {
                                i = R.id.llHead;
                                // The LinearLayout found here is stored in contentLayout, distinct
                                // from bottomBar found above.
                                LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llHead);
                                if (layout != null) {
                                    i = R.id.tab_two_0879;
                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_two_0879);
                                    if (tabLayout != null) {
                                        i = R.id.favorite_text;
                                        TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.favorite_text);
                                        if (subtitle != null) {
                                            i = R.id.tv_price_alert;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_alert);
                                            if (title != null) {
                                                i = R.id.toolbar_0e5e;
                                                // The RelativeLayout under toolbar_0e5e becomes the
                                                // headerLayout field, passed to the constructor
                                                // after title.
                                                RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar_0e5e);
                                                if (toolbar != null) {
                                                    i = R.id.top_item_view;
                                                    // These five LinearLayouts, in lookup order item1 to
                                                    // item5, fill panelOne to panelFive.
                                                    LinearLayout item1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_item_view);
                                                    if (item1 != null) {
                                                        i = R.id.open_row;
                                                        LinearLayout item2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.open_row);
                                                        if (item2 != null) {
                                                            i = R.id.item3_0edf;
                                                            LinearLayout item3 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.item3_0edf);
                                                            if (item3 != null) {
                                                                i = R.id.item4_0ee1;
                                                                LinearLayout item4 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.item4_0ee1);
                                                                if (item4 != null) {
                                                                    i = R.id.item5;
                                                                    LinearLayout item5 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.item5);
                                                                    if (item5 != null) {
                                                                        i = R.id.view_pager_0f35;
                                                                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.view_pager_0f35);
                                                                        if (viewPager != null) {
                                                                            // Reached only when all seventeen lookups succeed.
                                                                            // subtitle is passed before title to match the
                                                                            // constructor's parameter order.
                                                                            return new MainTabsBinding((RelativeLayout) rootView, appBar, bottom, iconOne, iconTwo, iconThree, iconFour, layout, tabLayout, subtitle, title, toolbar, item1, item2, item3, item4, item5, viewPager);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls through to here, and the message carries the full resource name
        // of the id stored last in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
