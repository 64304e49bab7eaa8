/*
 * Styles a clickable text span and forwards its taps: updateDrawState applies a chosen or default
 * link colour plus an optional underline, onClick calls an optional listener, and chainable
 * setters configure both.
 */
package com.lanlenix.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 使用颜色需要传入int型的color，不是资源ID，也可以指定是否显示下划线
 */
public class ColorClickableSpan extends ClickableSpan {

    /**
     * Integer.MAX_VALUE (0x7FFFFFFF) marks the colour as unset, so that exact colour value cannot
     * be chosen.
     */
    public int linkColor = Integer.MAX_VALUE;
    public boolean underlined = true;
    public View.OnClickListener clickListener;

    public ColorClickableSpan setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ColorClickableSpan setColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public ColorClickableSpan setUnderlined(boolean underlined) {
        this.underlined = underlined;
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
        // When unset, the paint's link colour is copied into linkColor, so later draws keep that
        // colour even if the paint changes.
        if (linkColor == Integer.MAX_VALUE) {
            linkColor = ds.linkColor;
        }
        ds.setColor(linkColor);
        ds.setUnderlineText(underlined);
    }

}
