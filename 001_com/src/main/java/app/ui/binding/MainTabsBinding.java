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

/**
 * Binding for the tabbed main screen: an app bar, a bottom bar, four icons, a content layout, a
 * tab layout, two titles, a header, five panel items and a ViewPager2. All of them are required.
 */
public final class MainTabsBinding {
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
     * subtitleText comes before titleText in this parameter list, while the fields declare
     * titleText first. Any caller must pass the subtitle view first.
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
     * This class has only the three-argument inflate, so callers always supply a parent argument.
     * The parent may be null only while attachToParent is false. Inflating detached and adding
     * afterwards keeps the parent's LayoutParams.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493304, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs eighteen lookups in order, updating i before each. The NullPointerException therefore
     * reports the resource name of the first absent view.
     */
    public static MainTabsBinding bind(View rootView) {
        int i = 2131296362;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, 2131296362);
        if (appBar != null) {
            // This ID is taken from the R class of com.beizi.fusion rather than written as a
            // number. It must still resolve to a view inside this layout.
            i = R.id.bottom;
            LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom);
            if (bottom != null) {
                i = 2131296975;
                ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, 2131296975);
                if (iconOne != null) {
                    i = 2131296976;
                    ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, 2131296976);
                    if (iconTwo != null) {
                        i = 2131297188;
                        ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, 2131297188);
                        if (iconThree != null) {
                            i = 2131297189;
                            ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, 2131297189);
                            if (iconFour != null) {
                                i = 2131297373;
                                LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131297373);
                                if (layout != null) {
                                    i = 2131298425;
                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, 2131298425);
                                    if (tabLayout != null) {
                                        i = 2131298988;
                                        TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131298988);
                                        if (subtitle != null) {
                                            i = 2131299512;
                                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131299512);
                                            if (title != null) {
                                                i = 2131299934;
                                                RelativeLayout toolbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131299934);
                                                if (toolbar != null) {
                                                    i = 2131300059;
                                                    LinearLayout item1 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131300059);
                                                    if (item1 != null) {
                                                        i = 2131300060;
                                                        LinearLayout item2 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131300060);
                                                        if (item2 != null) {
                                                            i = 2131300063;
                                                            LinearLayout item3 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131300063);
                                                            if (item3 != null) {
                                                                i = 2131300065;
                                                                LinearLayout item4 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131300065);
                                                                if (item4 != null) {
                                                                    i = 2131300066;
                                                                    LinearLayout item5 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131300066);
                                                                    if (item5 != null) {
                                                                        i = 2131300149;
                                                                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, 2131300149);
                                                                        if (viewPager != null) {
                                                                            // The argument order must match the constructor:
                                                                            // subtitle before title, toolbar as headerLayout,
                                                                            // and item1 to item5 as panelOne to panelFive.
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
