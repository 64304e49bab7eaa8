package com.lanlenix.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span with a settable click listener, color and underline; the setters return the
 * span so they can be chained while building it.
 */
public class LinkSpan extends ClickableSpan {
    public View.OnClickListener clickListener;
    /**
     * Integer.MAX_VALUE marks that no color was set, so the paint's link color is used.
     */
    public int color = Integer.MAX_VALUE;
    public boolean underline = true;

    public LinkSpan setClickListener(View.OnClickListener clickListener2) {
        this.clickListener = clickListener2;
        return this;
    }

    public LinkSpan setColor(int color2) {
        this.color = color2;
        return this;
    }

    public LinkSpan setUnderline(boolean underline2) {
        this.underline = underline2;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (this.clickListener != null) {
            this.clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (this.color == Integer.MAX_VALUE) {
            // The first draw replaces the marker with that link color, so later draws reuse it
            // even if the paint's link color changes.
            this.color = ds.linkColor;
        }
        ds.setColor(this.color);
        ds.setUnderlineText(this.underline);
    }
}
