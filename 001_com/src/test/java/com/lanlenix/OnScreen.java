package com.lanlenix;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a phone's user could not use on a shown window: a control, text, list or pager that is shown but has no
 * size, lies outside the window (where nothing scrolls it in), is covered where a finger lands on it, has no
 * word or picture, or writes in its background's colour.
 */
public final class OnScreen {
    private OnScreen() {
    }

    /** The faults under root, one line each (empty when the window is usable); a view not laid out yet, or a list with no rows, is passed over. */
    public static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        walk(root, root, out);
        return out;
    }

    private static void walk(View root, View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean control = v.isClickable() && !(v instanceof AbsListView) && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0
                && v.getBackground() == null);
        boolean text = v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null);
        boolean list = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0
                : v instanceof AbsListView ? ((AbsListView) v).getCount() > 0 : v instanceof ViewPager;
        Integer under = text ? colour(v) : null;
        if ((control || text || list) && v.isLaidOut() && !v.isLayoutRequested()) {
            if (v.getWidth() == 0 || v.getHeight() == 0) out.add(name(v) + " is 0 px");
            else if (!scrolled(v) && !inside(root, v)) out.add(name(v) + " is off the screen");
            else if (!scrolled(v) && control && !reaches(root, v)) out.add(name(v) + " is covered");
            else if (v.isClickable() && !(v instanceof ViewGroup) && !text && !drawn(v)) out.add(name(v) + " has no word or picture");
            else if (under != null && under == ((TextView) v).getCurrentTextColor()) out.add(name(v) + " is in its background's colour");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(root, ((ViewGroup) v).getChildAt(i), out);
    }

    /** Inside a list, pager or scrolling view (or a coordinator that scrolls its bar away), which brings it into the window. */
    private static boolean scrolled(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView || p instanceof RecyclerView
                    || p instanceof AbsListView || p instanceof ViewPager || p instanceof androidx.viewpager2.widget.ViewPager2
                    || p instanceof androidx.coordinatorlayout.widget.CoordinatorLayout) return true;
        return false;
    }

    private static boolean inside(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() + 1 && at[1] + v.getHeight() <= root.getHeight() + 1
                && Seen.visible(v);
    }

    /** A finger at v's centre: the view that would take the tap is v, inside v, or holds v. */
    private static boolean reaches(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View hit = hit(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        if (hit == null) return true;
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == v) return true;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == hit) return true;
        return false;
    }

    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) return h;
            }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean drawn(View v) {
        if (v.getBackground() != null) return true;
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null;
        if (v instanceof TextView) for (Drawable d : ((TextView) v).getCompoundDrawables()) if (d != null) return true;
        return !(v instanceof TextView || v instanceof ImageView);
    }

    /** The plain colour drawn under v: its own background or the nearest one behind it. */
    private static Integer colour(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable d = p.getBackground();
            if (d instanceof ColorDrawable && ((ColorDrawable) d).getAlpha() == 255) return ((ColorDrawable) d).getColor();
            if (d != null) return null;
        }
        return null;
    }

    private static String name(View v) {
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = "#" + v.getId();
        }
        String words = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + words;
    }
}
