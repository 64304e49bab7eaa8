/*
 * Gives typed access to the views of the chart_layout resource so callers can reach them without
 * repeating id lookups. inflate builds the tree from R.layout.chart_layout, can add it to a
 * parent, and passes the root to bind. bind looks up each required child by id in a fixed, nested
 * order and calls the constructor only when every lookup returned a view. The first lookup that
 * returns null ends the chain and becomes a NullPointerException that names the resource of that
 * view. Every field is public and final, so a binding is filled once and then only read.
 */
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
 * Each instance points into the single view tree handed to bind and holds 59 view references and
 * no other state.
 */
public final class ChartLayoutBinding {
    /**
     * When built by bind this is the same object as panelTwo, because bind passes its root for
     * both parameters. bind also casts the root to LinearLayout, so the layout's top element must
     * be one.
     */
    public final LinearLayout rootView;
    /**
     * LineChart is the chart view of the imported charting library. bind looks it up first, so a
     * layout without R.id.chart_view fails on that id before any other view is checked.
     */
    public final LineChart chartView;
    /**
     * Filled from R.id.panel_layout, which is the second lookup in bind and runs only after the
     * chart was found.
     */
    public final ConstraintLayout panelLayout;
    /**
     * The twelve ImageView fields are filled in declaration order, iconOne from R.id.ivChange3
     * through iconTwelve from R.id.ivTopLogo. None of them is null once bind has returned.
     */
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
    /**
     * panelOne and panelThree come from id lookups. panelTwo is never looked up: bind fills it
     * with the root view itself.
     */
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    /**
     * relativeOne, relativeTwo and relativeThree are casts to RelativeLayout. If the layout puts
     * one of their ids on another view type, bind throws ClassCastException rather than the
     * missing-view exception.
     */
    public final RelativeLayout relativeOne;
    public final RelativeLayout relativeTwo;
    /**
     * linearFour is read from R.id.rl_buyPercent but cast to LinearLayout. The view type declared
     * in the layout decides whether the cast works, not the id.
     */
    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;
    public final LinearLayout linearThree;
    public final LinearLayout linearFour;
    public final RelativeLayout relativeThree;
    /**
     * Three TabLayout fields from the Material Components library, filled in order from
     * tab_one_0873, tab_two_0879 and tab_three_088e.
     */
    public final TabLayout tabOne;
    public final TabLayout tabTwo;
    public final TabLayout tabThree;
    /**
     * The twenty-five TextView fields follow bind's order from textOne to textTwentyFive.
     * textTwelve is the only one filled through an id from a different R class than the rest.
     */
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
     * dividerOne and dividerTwo are held as plain View. bind does no cast for them and accepts any
     * view type at those ids, so only their absence can fail.
     */
    public final View dividerOne;
    /**
     * The three bottom rows are LinearLayout casts, filled from bottom_row_one, bottom_row_two and
     * bottom_row_three in that order, between the two dividers.
     */
    public final LinearLayout bottomRowOne;
    public final LinearLayout bottomRowTwo;
    public final LinearLayout bottomRowThree;
    public final View dividerTwo;
    /**
     * Filled by the last lookup in bind. A binding that reaches this assignment had every earlier
     * view found.
     */
    public final ConstraintLayout footerLayout;

    /**
     * Stores each argument as given and does no null or type checks, so the non-null guarantee
     * comes from bind, not from here. Long runs of parameters share a type, such as twenty-five
     * TextViews in a row. A call that swaps two of them still compiles and quietly binds the wrong
     * views.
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
     * Returns the LinearLayout root. For a binding made by bind, this is the view that was passed
     * in, which is also panelTwo and the top of the tree that every other field points into.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * The inflater gets parent with attachToRoot set to false, so it can use parent for layout
     * parameters without adding the view. The add is done here instead, before bind runs. When
     * attachToParent is true, parent must be non-null, because addView is then called on it.
     * Example: inflate(inflater, container, true) adds the new root to container and returns a
     * binding whose getRootView() is that child. With false, the caller must add the root itself.
     */
    @NonNull
    public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the inflater is told not to attach, root is the inflated layout's own top view
        // and not parent, which is the view bind expects to search.
        View root = inflater.inflate(R.layout.chart_layout, parent, false);
        if (attachToParent) {
            // The add happens before bind, so if bind throws, root is already inside parent.
            parent.addView(root);
        }
        // All lookups are delegated to bind, so a layout that lacks any required id fails here
        // with the exception bind throws.
        return bind(root);
    }

    /**
     * Resolves each required child of rootView through nested checks, and each lookup runs only if
     * all earlier ones returned a view. Before each lookup, id is set to the resource being
     * sought. When a lookup returns null, control drops out of every enclosing block with id still
     * naming that resource. Example: if chart_view and panel_layout are found but ivChange3 is
     * not, id ends as R.id.ivChange3 and the thrown message ends with the resource name of
     * ivChange3.
     */
    @NonNull
    public static ChartLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is read only after the nesting ends, to name
        // the view that was not found.
        int id;
        // Set before the lookup so that a null result leaves this id in place for the exception
        // message. Setting it after the lookup would make a failure report the previous view
        // instead.
        id = R.id.chart_view;
        // The cast runs before the null check. A found view of another type raises
        // ClassCastException here, while a null result passes the cast without error and is caught
        // by the check below.
        LineChart chartView = (LineChart) ViewFinder.findChildViewById(rootView, R.id.chart_view);
        // A null here skips all 56 remaining lookups, because every later step is nested inside
        // this block.
        if (chartView != null) {
            id = R.id.panel_layout;
            ConstraintLayout panelLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.panel_layout);
            if (panelLayout != null) {
                id = R.id.ivChange3;
                // First ImageView lookup. The icon fields track these ids one for one, so adding
                // or reordering an icon means changing both the field list and this chain.
                ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivChange3);
                if (iconOne != null) {
                    id = R.id.iv_chart_enlarge;
                    ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iv_chart_enlarge);
                    if (iconTwo != null) {
                        id = R.id.iv_chart_left;
                        ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iv_chart_left);
                        if (iconThree != null) {
                            id = R.id.iv_chart_reduce;
                            ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iv_chart_reduce);
                            if (iconFour != null) {
                                id = R.id.iv_chart_right;
                                ImageView iconFive = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iv_chart_right);
                                if (iconFive != null) {
                                    id = R.id.iv_full_screen;
                                    ImageView iconSix = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iv_full_screen);
                                    if (iconSix != null) {
                                        id = R.id.ivNoVip;
                                        // From here on the icon steps only follow the same
                                        // pattern: assign id, look up, cast, check null. A null at
                                        // any of them reports that icon's id.
                                        ImageView iconSeven = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivNoVip);
                                        if (iconSeven != null) {
                                            id = R.id.ivNoVipBottom;
                                            ImageView iconEight = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivNoVipBottom);
                                            if (iconEight != null) {
                                                id = R.id.ivPriceCover;
                                                ImageView iconNine = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivPriceCover);
                                                if (iconNine != null) {
                                                    id = R.id.ivPriceLogo;
                                                    ImageView iconTen = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivPriceLogo);
                                                    if (iconTen != null) {
                                                        id = R.id.ivPriceState;
                                                        ImageView iconEleven = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivPriceState);
                                                        if (iconEleven != null) {
                                                            id = R.id.ivTopLogo;
                                                            ImageView iconTwelve = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivTopLogo);
                                                            if (iconTwelve != null) {
                                                                id = R.id.llPriceLog;
                                                                // panelOne is found by id. The next slot, panelTwo,
                                                                // is filled from the root without a lookup.
                                                                LinearLayout panelOne = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.llPriceLog);
                                                                // The step inside this block casts rootView itself.
                                                                // It sets no id and checks no null, so it cannot
                                                                // produce the missing-view exception, only a
                                                                // ClassCastException when the root is not a
                                                                // LinearLayout.
                                                                if (panelOne != null) {
                                                                    // The root view itself fills this slot
                                                                    LinearLayout panelTwo = (LinearLayout) rootView;
                                                                    // The root cast above leaves id unchanged, so the id
                                                                    // assigned here is the next one a failure can
                                                                    // report.
                                                                    id = R.id.ll_qd_head_history_title;
                                                                    LinearLayout panelThree = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.ll_qd_head_history_title);
                                                                    if (panelThree != null) {
                                                                        id = R.id.ll_qd_head_line;
                                                                        // Declared as RelativeLayout, so the view at
                                                                        // R.id.ll_qd_head_line must be a RelativeLayout or a
                                                                        // subclass of it for this cast to succeed.
                                                                        RelativeLayout relativeOne = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.ll_qd_head_line);
                                                                        if (relativeOne != null) {
                                                                            id = R.id.ll_qd_head_timechoose;
                                                                            RelativeLayout relativeTwo = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.ll_qd_head_timechoose);
                                                                            if (relativeTwo != null) {
                                                                                id = R.id.ll_qd_head_vip2;
                                                                                LinearLayout linearOne = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.ll_qd_head_vip2);
                                                                                if (linearOne != null) {
                                                                                    id = R.id.llShowData;
                                                                                    // The three LinearLayout lookups from llShowData to
                                                                                    // rl_buyPercent fill linearTwo, linearThree and
                                                                                    // linearFour. linearOne was taken from
                                                                                    // ll_qd_head_vip2 just above.
                                                                                    LinearLayout linearTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.llShowData);
                                                                                    if (linearTwo != null) {
                                                                                        id = R.id.quo_compare_header;
                                                                                        LinearLayout linearThree = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.quo_compare_header);
                                                                                        if (linearThree != null) {
                                                                                            id = R.id.rl_buyPercent;
                                                                                            LinearLayout linearFour = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.rl_buyPercent);
                                                                                            if (linearFour != null) {
                                                                                                id = R.id.rlNoVip;
                                                                                                RelativeLayout relativeThree = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.rlNoVip);
                                                                                                if (relativeThree != null) {
                                                                                                    // The three TabLayout lookups run back to back. A
                                                                                                    // layout that declares only some of them fails on
                                                                                                    // the first one that is absent.
                                                                                                    id = R.id.tab_one_0873;
                                                                                                    TabLayout tabOne = (TabLayout) ViewFinder.findChildViewById(rootView, R.id.tab_one_0873);
                                                                                                    if (tabOne != null) {
                                                                                                        id = R.id.tab_two_0879;
                                                                                                        TabLayout tabTwo = (TabLayout) ViewFinder.findChildViewById(rootView, R.id.tab_two_0879);
                                                                                                        if (tabTwo != null) {
                                                                                                            id = R.id.tab_three_088e;
                                                                                                            TabLayout tabThree = (TabLayout) ViewFinder.findChildViewById(rootView, R.id.tab_three_088e);
                                                                                                            if (tabThree != null) {
                                                                                                                id = R.id.label_one;
                                                                                                                // Start of the twenty-five TextView lookups. Each
                                                                                                                // one must be present, because bind returns only
                                                                                                                // when none of these fields would be null.
                                                                                                                TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, R.id.label_one);
                                                                                                                if (textOne != null) {
                                                                                                                    id = R.id.seek_text_view_0ad9;
                                                                                                                    TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, R.id.seek_text_view_0ad9);
                                                                                                                    if (textTwo != null) {
                                                                                                                        id = R.id.text_three_0906;
                                                                                                                        TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_three_0906);
                                                                                                                        if (textThree != null) {
                                                                                                                            id = R.id.text_four_0ade;
                                                                                                                            TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_four_0ade);
                                                                                                                            if (textFour != null) {
                                                                                                                                id = R.id.text_five;
                                                                                                                                TextView textFive = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_five);
                                                                                                                                if (textFive != null) {
                                                                                                                                    id = R.id.text_six;
                                                                                                                                    TextView textSix = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_six);
                                                                                                                                    if (textSix != null) {
                                                                                                                                        id = R.id.text_seven_0ae1;
                                                                                                                                        TextView textSeven = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_seven_0ae1);
                                                                                                                                        if (textSeven != null) {
                                                                                                                                            id = R.id.detail_label5;
                                                                                                                                            // textEight is filled from R.id.detail_label5. Field
                                                                                                                                            // order is set by this chain, not by any numbering
                                                                                                                                            // in the ids.
                                                                                                                                            TextView textEight = (TextView) ViewFinder.findChildViewById(rootView, R.id.detail_label5);
                                                                                                                                            if (textEight != null) {
                                                                                                                                                id = R.id.text_nine;
                                                                                                                                                TextView textNine = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_nine);
                                                                                                                                                if (textNine != null) {
                                                                                                                                                    id = R.id.text_ten;
                                                                                                                                                    TextView textTen = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_ten);
                                                                                                                                                    if (textTen != null) {
                                                                                                                                                        id = R.id.text_eleven;
                                                                                                                                                        TextView textEleven = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_eleven);
                                                                                                                                                        if (textEleven != null) {
                                                                                                                                                            // This id comes from another R class than the
                                                                                                                                                            // layout's own, so the lookup depends on that id
                                                                                                                                                            // being present in this tree. If it is missing, the
                                                                                                                                                            // message at the end resolves its name through the
                                                                                                                                                            // same Resources as every other id.
                                                                                                                                                            id = com.beizi.fusion.R.id.tv_empty;
                                                                                                                                                            TextView textTwelve = (TextView) ViewFinder.findChildViewById(rootView, com.beizi.fusion.R.id.tv_empty);
                                                                                                                                                            if (textTwelve != null) {
                                                                                                                                                                id = R.id.tv_price;
                                                                                                                                                                TextView textThirteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_price);
                                                                                                                                                                if (textThirteen != null) {
                                                                                                                                                                    id = R.id.text_fourteen;
                                                                                                                                                                    TextView textFourteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_fourteen);
                                                                                                                                                                    if (textFourteen != null) {
                                                                                                                                                                        id = R.id.text_fifteen;
                                                                                                                                                                        TextView textFifteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_fifteen);
                                                                                                                                                                        if (textFifteen != null) {
                                                                                                                                                                            id = R.id.tv_qd_head_timechoose_end;
                                                                                                                                                                            // The next three lookups fill textSixteen,
                                                                                                                                                                            // textSeventeen and textEighteen from the timechoose
                                                                                                                                                                            // end, query and start ids in that order. Field
                                                                                                                                                                            // order and id order therefore do not match
                                                                                                                                                                            // alphabetically.
                                                                                                                                                                            TextView textSixteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_qd_head_timechoose_end);
                                                                                                                                                                            if (textSixteen != null) {
                                                                                                                                                                                id = R.id.tv_qd_head_timechoose_query;
                                                                                                                                                                                TextView textSeventeen = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_qd_head_timechoose_query);
                                                                                                                                                                                if (textSeventeen != null) {
                                                                                                                                                                                    id = R.id.tv_qd_head_timechoose_start;
                                                                                                                                                                                    TextView textEighteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_qd_head_timechoose_start);
                                                                                                                                                                                    if (textEighteen != null) {
                                                                                                                                                                                        id = R.id.tv_sellPercent;
                                                                                                                                                                                        // textNineteen and textTwenty come from
                                                                                                                                                                                        // tv_sellPercent and tv_sellText. The text ids after
                                                                                                                                                                                        // them are named by number.
                                                                                                                                                                                        TextView textNineteen = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_sellPercent);
                                                                                                                                                                                        if (textNineteen != null) {
                                                                                                                                                                                            id = R.id.tv_sellText;
                                                                                                                                                                                            TextView textTwenty = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_sellText);
                                                                                                                                                                                            if (textTwenty != null) {
                                                                                                                                                                                                id = R.id.text_twenty_one;
                                                                                                                                                                                                TextView textTwentyOne = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_twenty_one);
                                                                                                                                                                                                if (textTwentyOne != null) {
                                                                                                                                                                                                    id = R.id.text_twenty_two;
                                                                                                                                                                                                    TextView textTwentyTwo = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_twenty_two);
                                                                                                                                                                                                    if (textTwentyTwo != null) {
                                                                                                                                                                                                        id = R.id.text_twenty_three;
                                                                                                                                                                                                        TextView textTwentyThree = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_twenty_three);
                                                                                                                                                                                                        if (textTwentyThree != null) {
                                                                                                                                                                                                            id = R.id.text_twenty_four;
                                                                                                                                                                                                            TextView textTwentyFour = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_twenty_four);
                                                                                                                                                                                                            if (textTwentyFour != null) {
                                                                                                                                                                                                                id = R.id.text_twenty_five;
                                                                                                                                                                                                                TextView textTwentyFive = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_twenty_five);
                                                                                                                                                                                                                if (textTwentyFive != null) {
                                                                                                                                                                                                                    id = R.id.divider_one;
                                                                                                                                                                                                                    // No cast: the result is kept as View, so only
                                                                                                                                                                                                                    // absence, not view type, can fail this step.
                                                                                                                                                                                                                    View dividerOne = ViewFinder.findChildViewById(rootView, R.id.divider_one);
                                                                                                                                                                                                                    if (dividerOne != null) {
                                                                                                                                                                                                                        id = R.id.bottom_row_one;
                                                                                                                                                                                                                        // The bottom-row lookups sit between the two divider
                                                                                                                                                                                                                        // checks. A missing divider_two is reported only
                                                                                                                                                                                                                        // after all three rows were found.
                                                                                                                                                                                                                        LinearLayout bottomRowOne = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.bottom_row_one);
                                                                                                                                                                                                                        if (bottomRowOne != null) {
                                                                                                                                                                                                                            id = R.id.bottom_row_two;
                                                                                                                                                                                                                            LinearLayout bottomRowTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.bottom_row_two);
                                                                                                                                                                                                                            if (bottomRowTwo != null) {
                                                                                                                                                                                                                                id = R.id.bottom_row_three;
                                                                                                                                                                                                                                LinearLayout bottomRowThree = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.bottom_row_three);
                                                                                                                                                                                                                                if (bottomRowThree != null) {
                                                                                                                                                                                                                                    id = R.id.divider_two;
                                                                                                                                                                                                                                    View dividerTwo = ViewFinder.findChildViewById(rootView, R.id.divider_two);
                                                                                                                                                                                                                                    if (dividerTwo != null) {
                                                                                                                                                                                                                                        id = R.id.footer_layout_0f03;
                                                                                                                                                                                                                                        // Final lookup. Once it succeeds, no further path
                                                                                                                                                                                                                                        // leads to the exception.
                                                                                                                                                                                                                                        ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.footer_layout_0f03);
                                                                                                                                                                                                                                        if (footerLayout != null) {
                                                                                                                                                                                                                                            // panelTwo is passed twice, first as rootView and
                                                                                                                                                                                                                                            // then in its own slot, so both fields refer to the
                                                                                                                                                                                                                                            // root. The argument list must stay in the
                                                                                                                                                                                                                                            // constructor's parameter order.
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
        // Reached only when some lookup returned null, because the single return sits in the
        // innermost block. getResourceName turns the int id into its full resource name, so the
        // message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying this message is the only signal for a missing view. A
        // caller that wants to recover must catch it around bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
