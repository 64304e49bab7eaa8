/*
 * Static helpers that draw a drawable as a border along one edge of a child view, placed outside
 * the child's margins and sized by the drawable's intrinsic width or height.
 */
package app.ui.decor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DividerDrawer {

    /**
     * Like drawBottomBorder but reaching one drawable width further on each side to cover the
     * corners. Example: child left 10, right 110, bottom 50, all margins 4, drawable 2x2 gives
     * bounds (4, 54, 116, 56).
     */
    public static void drawBottomBorderWide(Canvas c, Drawable drawable, View preChildView, ViewGroup.MarginLayoutParams layoutParams) {
        int left = preChildView.getLeft() - layoutParams.leftMargin - drawable.getIntrinsicWidth();
        int right = preChildView.getRight() + layoutParams.rightMargin + drawable.getIntrinsicWidth();
        int top = preChildView.getBottom() + layoutParams.bottomMargin;
        int bottom = top + drawable.getIntrinsicHeight();
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    public static void drawBottomBorder(Canvas c, Drawable drawable, View preChildView, ViewGroup.MarginLayoutParams layoutParams) {
        int left = preChildView.getLeft() - layoutParams.leftMargin;
        int right = preChildView.getRight() + layoutParams.rightMargin;
        int top = preChildView.getBottom() + layoutParams.bottomMargin;
        int bottom = top + drawable.getIntrinsicHeight();
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    /**
     * Extends one drawable height above and below, so it meets the horizontal borders at the
     * corners; the strip sits left of the left margin.
     */
    public static void drawLeftBorder(Canvas c, Drawable drawable, View preChildView, ViewGroup.MarginLayoutParams layoutParams) {
        int top = preChildView.getTop() - layoutParams.topMargin - drawable.getIntrinsicHeight();
        int bottom = preChildView.getBottom() + layoutParams.bottomMargin + drawable.getIntrinsicHeight();
        int left = preChildView.getLeft() - layoutParams.leftMargin - drawable.getIntrinsicWidth();
        int right = left + drawable.getIntrinsicWidth();
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }

    /**
     * Same vertical reach as drawLeftBorder; the strip starts just past the right margin.
     */
    public static void drawRightBorder(Canvas c, Drawable drawable, View preChildView, ViewGroup.MarginLayoutParams layoutParams) {
        int top = preChildView.getTop() - layoutParams.topMargin - drawable.getIntrinsicHeight();
        int bottom = preChildView.getBottom() + layoutParams.bottomMargin + drawable.getIntrinsicHeight();
        int left = preChildView.getRight() + layoutParams.rightMargin;
        int right = left + drawable.getIntrinsicWidth();
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(c);
    }


}
