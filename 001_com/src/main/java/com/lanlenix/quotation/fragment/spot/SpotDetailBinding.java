/*
 * Inflates the spot detail layout once and looks up its banner, icons, content column, pager,
 * bottom-bar panels and favourite views, keeping them as final fields so callers reach them
 * without repeated lookups. The constructor is private, so inflate is the only way to build one.
 */
package com.lanlenix.quotation.fragment.spot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lanlenix.R;

/**
 * The views of the spot detail page (layout fragment_spot_detail): the banner, the content column
 * the head and the chart go into, the pages under the news tabs and the bottom bar (alert, favourite,
 * form, share, compare).
 */
public final class SpotDetailBinding {
    private final LinearLayout root;
    public final View bannerLayout;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final LinearLayout contentContainer;
    public final ViewPager2 viewPager;
    public final View bottomRowOne;
    public final View panelOne;
    public final View panelTwo;
    public final View panelThree;
    public final View panelFour;
    public final View panelFive;
    public final ImageView alertIcon;
    public final TextView subtitleText;
    public final ImageView collectIcon;
    public final TextView collectText;

    private SpotDetailBinding(View root) {
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException here.
        this.root = (LinearLayout) root;
        // findViewById gives null for an ID not found in this layout, and the field then stays
        // null.
        bannerLayout = root.findViewById(R.id.banner_layout);
        iconOne = root.findViewById(R.id.icon_one);
        iconTwo = root.findViewById(R.id.icon_two);
        contentContainer = root.findViewById(R.id.content_container);
        viewPager = root.findViewById(R.id.view_pager);
        bottomRowOne = root.findViewById(R.id.bottom_row_one);
        panelOne = root.findViewById(R.id.panel_one);
        panelTwo = root.findViewById(R.id.panel_two);
        panelThree = root.findViewById(R.id.panel_three);
        panelFour = root.findViewById(R.id.panel_four);
        panelFive = root.findViewById(R.id.panel_five);
        alertIcon = root.findViewById(R.id.alert_icon);
        subtitleText = root.findViewById(R.id.subtitle_text);
        collectIcon = root.findViewById(R.id.collect_icon);
        collectText = root.findViewById(R.id.collect_text);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SpotDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout's own root rather than the
        // parent; it is then added by hand when asked.
        View root = inflater.inflate(R.layout.fragment_spot_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return new SpotDetailBinding(root);
    }
}
