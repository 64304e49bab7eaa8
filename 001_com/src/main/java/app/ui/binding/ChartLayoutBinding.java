package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import views.ViewFinder;

/**
 * Holds one reference per view in an inflated layout whose root is a LinearLayout. An instance
 * produced by bind has no null fields. The rootView and panelTwo fields both point to that same
 * root object.
 */
public final class ChartLayoutBinding {
    /**
     * Set by bind to the same object as panelTwo. Changing one field's value elsewhere does not
     * update the other, because both are final references fixed at construction.
     */
    public final LinearLayout rootView;
    public final LineChart chartView;
    public final ConstraintLayout panelLayout;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final ImageView iconSeven;
    public final ImageView iconEight;
    public final ImageView iconNine;
    public final ImageView iconTen;
    public final ImageView iconEleven;
    public final ImageView iconTwelve;
    public final LinearLayout panelOne;
    /**
     * Never looked up by ID. bind fills this field with the root view itself, so it can never be
     * reported as missing.
     */
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    public final RelativeLayout relativeOne;
    public final RelativeLayout relativeTwo;
    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;
    public final LinearLayout linearThree;
    public final LinearLayout linearFour;
    public final RelativeLayout relativeThree;
    public final TabLayout tabOne;
    public final TabLayout tabTwo;
    public final TabLayout tabThree;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    public final TextView textTen;
    public final TextView textEleven;
    public final TextView textTwelve;
    public final TextView textThirteen;
    public final TextView textFourteen;
    public final TextView textFifteen;
    public final TextView textSixteen;
    public final TextView textSeventeen;
    public final TextView textEighteen;
    public final TextView textNineteen;
    public final TextView textTwenty;
    public final TextView textTwentyOne;
    public final TextView textTwentyTwo;
    public final TextView textTwentyThree;
    public final TextView textTwentyFour;
    public final TextView textTwentyFive;
    /**
     * Typed as a plain View, so bind applies no cast and accepts any view class carrying this ID.
     * The same holds for dividerTwo.
     */
    public final View dividerOne;
    public final LinearLayout bottomRowOne;
    public final LinearLayout bottomRowTwo;
    public final LinearLayout bottomRowThree;
    public final View dividerTwo;
    public final ConstraintLayout footerLayout;

    /**
     * Stores its arguments without checks; bind guarantees each one is non-null. In the call from
     * bind, the same LinearLayout arrives both as rootView and as panelTwo. The long runs of
     * same-typed parameters, such as twelve ImageViews and twenty-five TextViews, make a
     * misordered argument compile without warning.
     */
    public ChartLayoutBinding(LinearLayout rootView, LineChart chartView, ConstraintLayout panelLayout, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven, ImageView iconEight, ImageView iconNine, ImageView iconTen, ImageView iconEleven, ImageView iconTwelve, LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree, RelativeLayout relativeOne, RelativeLayout relativeTwo, LinearLayout linearOne, LinearLayout linearTwo, LinearLayout linearThree, LinearLayout linearFour, RelativeLayout relativeThree, TabLayout tabOne, TabLayout tabTwo, TabLayout tabThree, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight, TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve, TextView textThirteen, TextView textFourteen, TextView textFifteen, TextView textSixteen, TextView textSeventeen, TextView textEighteen, TextView textNineteen, TextView textTwenty, TextView textTwentyOne, TextView textTwentyTwo, TextView textTwentyThree, TextView textTwentyFour, TextView textTwentyFive, View dividerOne, LinearLayout bottomRowOne, LinearLayout bottomRowTwo, LinearLayout bottomRowThree, View dividerTwo, ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.chartView = chartView;
        this.panelLayout = panelLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.relativeOne = relativeOne;
        this.relativeTwo = relativeTwo;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        this.relativeThree = relativeThree;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
        this.textThirteen = textThirteen;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
        this.textSixteen = textSixteen;
        this.textSeventeen = textSeventeen;
        this.textEighteen = textEighteen;
        this.textNineteen = textNineteen;
        this.textTwenty = textTwenty;
        this.textTwentyOne = textTwentyOne;
        this.textTwentyTwo = textTwentyTwo;
        this.textTwentyThree = textTwentyThree;
        this.textTwentyFour = textTwentyFour;
        this.textTwentyFive = textTwentyFive;
        this.dividerOne = dividerOne;
        this.bottomRowOne = bottomRowOne;
        this.bottomRowTwo = bottomRowTwo;
        this.bottomRowThree = bottomRowThree;
        this.dividerTwo = dividerTwo;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the root LinearLayout, which is the same instance as panelTwo.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * This is the only inflate overload. A caller with no container passes null and false, and
     * must then add the returned root to a hierarchy itself. When attachToParent is true, parent
     * must be non-null, or addView throws a NullPointerException after inflation.
     */
    @NonNull
    public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout's own root; bind relies on
        // that when it casts the root to LinearLayout. Supplying parent still lets the inflater
        // create layout params that match the container.
        View root = inflater.inflate(2131493788, parent, false);
        // Attaching afterwards adds exactly the view that is about to be bound.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view throws from bind after the root may already have been added to parent. In
        // that case parent keeps the root even though no binding is returned.
        return bind(root);
    }

    /**
     * Finds every required view in a fixed order. The order follows the constructor's parameters
     * rather than the numeric order of the IDs. When several views are missing, only the first in
     * this order is reported. A view found with the wrong class fails its cast with a
     * ClassCastException, not with the missing-view message.
     */
    @NonNull
    public static ChartLayoutBinding bind(@NonNull View rootView) {
        // Always holds the ID of the most recent lookup, so the code after the nested checks can
        // name the view that returned null. Every lookup must assign id before it runs, or a
        // failure would report the previous view's ID.
        int id;
        id = 2131296498;
        // The first lookup. A view with this ID that is not a LineChart fails the cast
        // immediately, before any other view is checked.
        LineChart chartView = (LineChart) ViewFinder.findChildViewById(rootView, 2131296498);
        if (chartView != null) {
            id = 2131296529;
            // Each following lookup is nested inside the previous non-null check, so it runs only
            // once every earlier view has been found.
            ConstraintLayout panelLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, 2131296529);
            if (panelLayout != null) {
                id = 2131296884;
                // Twelve ImageView lookups follow one after another. All twelve must exist, and
                // the first absent one ends the search.
                ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, 2131296884);
                if (iconOne != null) {
                    id = 2131297045;
                    ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, 2131297045);
                    if (iconTwo != null) {
                        id = 2131297046;
                        ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, 2131297046);
                        if (iconThree != null) {
                            id = 2131297047;
                            ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, 2131297047);
                            if (iconFour != null) {
                                id = 2131297048;
                                ImageView iconFive = (ImageView) ViewFinder.findChildViewById(rootView, 2131297048);
                                if (iconFive != null) {
                                    id = 2131297092;
                                    ImageView iconSix = (ImageView) ViewFinder.findChildViewById(rootView, 2131297092);
                                    if (iconSix != null) {
                                        id = 2131296932;
                                        ImageView iconSeven = (ImageView) ViewFinder.findChildViewById(rootView, 2131296932);
                                        if (iconSeven != null) {
                                            id = 2131296933;
                                            ImageView iconEight = (ImageView) ViewFinder.findChildViewById(rootView, 2131296933);
                                            if (iconEight != null) {
                                                id = 2131296940;
                                                ImageView iconNine = (ImageView) ViewFinder.findChildViewById(rootView, 2131296940);
                                                if (iconNine != null) {
                                                    id = 2131296941;
                                                    ImageView iconTen = (ImageView) ViewFinder.findChildViewById(rootView, 2131296941);
                                                    if (iconTen != null) {
                                                        id = 2131296942;
                                                        ImageView iconEleven = (ImageView) ViewFinder.findChildViewById(rootView, 2131296942);
                                                        if (iconEleven != null) {
                                                            id = 2131296964;
                                                            ImageView iconTwelve = (ImageView) ViewFinder.findChildViewById(rootView, 2131296964);
                                                            if (iconTwelve != null) {
                                                                id = 2131297422;
                                                                // panelOne is the last ordinary lookup before the
                                                                // root is reused. At this point fifteen views, from
                                                                // the chart through panelOne, have already been
                                                                // found.
                                                                LinearLayout panelOne = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131297422);
                                                                if (panelOne != null) {
                                                                    // The root view itself fills this slot
                                                                    LinearLayout panelTwo = (LinearLayout) rootView;
                                                                    // No lookup ran for panelTwo, so id still held
                                                                    // panelOne's ID until this assignment. The next
                                                                    // lookup must set it again before searching.
                                                                    id = 2131297562;
                                                                    LinearLayout panelThree = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131297562);
                                                                    if (panelThree != null) {
                                                                        id = 2131297563;
                                                                        // Three RelativeLayouts and four LinearLayouts are
                                                                        // required in this stretch. Each must exist and
                                                                        // match its cast.
                                                                        RelativeLayout relativeOne = (RelativeLayout) ViewFinder.findChildViewById(rootView, 2131297563);
                                                                        if (relativeOne != null) {
                                                                            id = 2131297564;
                                                                            RelativeLayout relativeTwo = (RelativeLayout) ViewFinder.findChildViewById(rootView, 2131297564);
                                                                            if (relativeTwo != null) {
                                                                                id = 2131297565;
                                                                                LinearLayout linearOne = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131297565);
                                                                                if (linearOne != null) {
                                                                                    id = 2131297444;
                                                                                    LinearLayout linearTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131297444);
                                                                                    if (linearTwo != null) {
                                                                                        id = 2131297908;
                                                                                        LinearLayout linearThree = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131297908);
                                                                                        if (linearThree != null) {
                                                                                            id = 2131298007;
                                                                                            LinearLayout linearFour = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131298007);
                                                                                            if (linearFour != null) {
                                                                                                id = 2131297994;
                                                                                                RelativeLayout relativeThree = (RelativeLayout) ViewFinder.findChildViewById(rootView, 2131297994);
                                                                                                if (relativeThree != null) {
                                                                                                    id = 2131298419;
                                                                                                    // All three TabLayouts are required. A missing one
                                                                                                    // is reported by resource name like any other view.
                                                                                                    TabLayout tabOne = (TabLayout) ViewFinder.findChildViewById(rootView, 2131298419);
                                                                                                    if (tabOne != null) {
                                                                                                        id = 2131298425;
                                                                                                        TabLayout tabTwo = (TabLayout) ViewFinder.findChildViewById(rootView, 2131298425);
                                                                                                        if (tabTwo != null) {
                                                                                                            id = 2131298446;
                                                                                                            TabLayout tabThree = (TabLayout) ViewFinder.findChildViewById(rootView, 2131298446);
                                                                                                            if (tabThree != null) {
                                                                                                                id = 2131298542;
                                                                                                                // Twenty-five TextView lookups follow. The search
                                                                                                                // order mixes IDs from different numeric ranges, so
                                                                                                                // the view named on failure is the first missing one
                                                                                                                // in this sequence, not the lowest ID.
                                                                                                                TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, 2131298542);
                                                                                                                if (textOne != null) {
                                                                                                                    id = 2131299033;
                                                                                                                    TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, 2131299033);
                                                                                                                    if (textTwo != null) {
                                                                                                                        id = 2131298566;
                                                                                                                        TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, 2131298566);
                                                                                                                        if (textThree != null) {
                                                                                                                            id = 2131299038;
                                                                                                                            TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, 2131299038);
                                                                                                                            if (textFour != null) {
                                                                                                                                id = 2131298568;
                                                                                                                                TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, 2131298568);
                                                                                                                                if (textFive != null) {
                                                                                                                                    id = 2131298569;
                                                                                                                                    TextView textSix = (TextView) ViewFinder.findChildViewById(rootView, 2131298569);
                                                                                                                                    if (textSix != null) {
                                                                                                                                        id = 2131299041;
                                                                                                                                        TextView textSeven = (TextView) ViewFinder.findChildViewById(rootView, 2131299041);
                                                                                                                                        if (textSeven != null) {
                                                                                                                                            id = 2131299102;
                                                                                                                                            TextView textEight = (TextView) ViewFinder.findChildViewById(rootView, 2131299102);
                                                                                                                                            if (textEight != null) {
                                                                                                                                                id = 2131299104;
                                                                                                                                                TextView textNine = (TextView) ViewFinder.findChildViewById(rootView, 2131299104);
                                                                                                                                                if (textNine != null) {
                                                                                                                                                    id = 2131298580;
                                                                                                                                                    TextView textTen = (TextView) ViewFinder.findChildViewById(rootView, 2131298580);
                                                                                                                                                    if (textTen != null) {
                                                                                                                                                        id = 2131299172;
                                                                                                                                                        TextView textEleven = (TextView) ViewFinder.findChildViewById(rootView, 2131299172);
                                                                                                                                                        if (textEleven != null) {
                                                                                                                                                            // This ID is referenced through a named constant
                                                                                                                                                            // from another package's R class rather than a
                                                                                                                                                            // literal. On failure it is reported through
                                                                                                                                                            // getResourceName exactly like the literal IDs.
                                                                                                                                                            id = com.beizi.fusion.R.id.tv_empty;
                                                                                                                                                            TextView textTwelve = (TextView) ViewFinder.findChildViewById(rootView, com.beizi.fusion.R.id.tv_empty);
                                                                                                                                                            if (textTwelve != null) {
                                                                                                                                                                id = 2131299511;
                                                                                                                                                                TextView textThirteen = (TextView) ViewFinder.findChildViewById(rootView, 2131299511);
                                                                                                                                                                if (textThirteen != null) {
                                                                                                                                                                    id = 2131298789;
                                                                                                                                                                    TextView textFourteen = (TextView) ViewFinder.findChildViewById(rootView, 2131298789);
                                                                                                                                                                    if (textFourteen != null) {
                                                                                                                                                                        id = 2131298790;
                                                                                                                                                                        TextView textFifteen = (TextView) ViewFinder.findChildViewById(rootView, 2131298790);
                                                                                                                                                                        if (textFifteen != null) {
                                                                                                                                                                            id = 2131299596;
                                                                                                                                                                            TextView textSixteen = (TextView) ViewFinder.findChildViewById(rootView, 2131299596);
                                                                                                                                                                            if (textSixteen != null) {
                                                                                                                                                                                id = 2131299597;
                                                                                                                                                                                TextView textSeventeen = (TextView) ViewFinder.findChildViewById(rootView, 2131299597);
                                                                                                                                                                                if (textSeventeen != null) {
                                                                                                                                                                                    id = 2131299598;
                                                                                                                                                                                    TextView textEighteen = (TextView) ViewFinder.findChildViewById(rootView, 2131299598);
                                                                                                                                                                                    if (textEighteen != null) {
                                                                                                                                                                                        id = 2131299710;
                                                                                                                                                                                        TextView textNineteen = (TextView) ViewFinder.findChildViewById(rootView, 2131299710);
                                                                                                                                                                                        if (textNineteen != null) {
                                                                                                                                                                                            id = 2131299711;
                                                                                                                                                                                            TextView textTwenty = (TextView) ViewFinder.findChildViewById(rootView, 2131299711);
                                                                                                                                                                                            if (textTwenty != null) {
                                                                                                                                                                                                id = 2131298831;
                                                                                                                                                                                                TextView textTwentyOne = (TextView) ViewFinder.findChildViewById(rootView, 2131298831);
                                                                                                                                                                                                if (textTwentyOne != null) {
                                                                                                                                                                                                    id = 2131298832;
                                                                                                                                                                                                    TextView textTwentyTwo = (TextView) ViewFinder.findChildViewById(rootView, 2131298832);
                                                                                                                                                                                                    if (textTwentyTwo != null) {
                                                                                                                                                                                                        id = 2131298833;
                                                                                                                                                                                                        TextView textTwentyThree = (TextView) ViewFinder.findChildViewById(rootView, 2131298833);
                                                                                                                                                                                                        if (textTwentyThree != null) {
                                                                                                                                                                                                            id = 2131298834;
                                                                                                                                                                                                            TextView textTwentyFour = (TextView) ViewFinder.findChildViewById(rootView, 2131298834);
                                                                                                                                                                                                            if (textTwentyFour != null) {
                                                                                                                                                                                                                id = 2131298890;
                                                                                                                                                                                                                TextView textTwentyFive = (TextView) ViewFinder.findChildViewById(rootView, 2131298890);
                                                                                                                                                                                                                if (textTwentyFive != null) {
                                                                                                                                                                                                                    id = 2131299953;
                                                                                                                                                                                                                    // No cast is applied, so any view class carrying
                                                                                                                                                                                                                    // this ID is accepted. Only absence can make this
                                                                                                                                                                                                                    // lookup fail.
                                                                                                                                                                                                                    View dividerOne = ViewFinder.findChildViewById(rootView, 2131299953);
                                                                                                                                                                                                                    if (dividerOne != null) {
                                                                                                                                                                                                                        id = 2131299963;
                                                                                                                                                                                                                        // Three LinearLayout rows are required here. Each
                                                                                                                                                                                                                        // must exist and be a LinearLayout.
                                                                                                                                                                                                                        LinearLayout bottomRowOne = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131299963);
                                                                                                                                                                                                                        if (bottomRowOne != null) {
                                                                                                                                                                                                                            id = 2131300004;
                                                                                                                                                                                                                            LinearLayout bottomRowTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131300004);
                                                                                                                                                                                                                            if (bottomRowTwo != null) {
                                                                                                                                                                                                                                id = 2131300051;
                                                                                                                                                                                                                                LinearLayout bottomRowThree = (LinearLayout) ViewFinder.findChildViewById(rootView, 2131300051);
                                                                                                                                                                                                                                if (bottomRowThree != null) {
                                                                                                                                                                                                                                    id = 2131300088;
                                                                                                                                                                                                                                    // Like dividerOne, this is accepted as a plain View
                                                                                                                                                                                                                                    // with no cast. It fails only if absent.
                                                                                                                                                                                                                                    View dividerTwo = ViewFinder.findChildViewById(rootView, 2131300088);
                                                                                                                                                                                                                                    if (dividerTwo != null) {
                                                                                                                                                                                                                                        id = 2131300099;
                                                                                                                                                                                                                                        // The last lookup. Once it succeeds, every required
                                                                                                                                                                                                                                        // view has been found and the binding is built.
                                                                                                                                                                                                                                        ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, 2131300099);
                                                                                                                                                                                                                                        if (footerLayout != null) {
                                                                                                                                                                                                                                            // This is the only successful exit. The root is
                                                                                                                                                                                                                                            // passed twice, as rootView and as panelTwo, so both
                                                                                                                                                                                                                                            // fields hold the same LinearLayout.
                                                                                                                                                                                                                                            return new ChartLayoutBinding(panelTwo, chartView, panelLayout, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven, iconEight, iconNine, iconTen, iconEleven, iconTwelve, panelOne, panelTwo, panelThree, relativeOne, relativeTwo, linearOne, linearTwo, linearThree, linearFour, relativeThree, tabOne, tabTwo, tabThree, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven, textEight, textNine, textTen, textEleven, textTwelve, textThirteen, textFourteen, textFifteen, textSixteen, textSeventeen, textEighteen, textNineteen, textTwenty, textTwentyOne, textTwentyTwo, textTwentyThree, textTwentyFour, textTwentyFive, dividerOne, bottomRowOne, bottomRowTwo, bottomRowThree, dividerTwo, footerLayout);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id names that lookup. If the ID has no
        // name in these resources, getResourceName throws Resources.NotFoundException, which
        // replaces the exception below.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is always reported as a NullPointerException carrying the resource name;
        // a binding with a null field is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
