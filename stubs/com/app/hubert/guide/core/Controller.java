// Stand-in for the NewbieGuide library: shows the first page of a guide as a dimmed layer over the
// activity with each highlight's hint layout placed above or below its view; remove() takes it off.
package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * Shows only the first page and never cuts the highlighted views out of the dim layer, unlike
 * NewbieGuide, which draws each highlight's shape and steps through every page. A tap on the layer
 * removes the whole guide. Each hint sits at its view's left edge, padding below it, or above it
 * for Gravity.TOP.
 */
public class Controller {
    private final Builder builder;
    private FrameLayout layer;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", 0);
        int count = prefs.getInt(builder.label, 0);
        if (count >= builder.showCounts || builder.pages.isEmpty()) {
            return;
        }
        prefs.edit().putInt(builder.label, count + 1).apply();
        GuidePage page = builder.pages.get(0);
        layer = new FrameLayout(builder.activity);
        layer.setBackgroundColor(page.backgroundColor);
        layer.setOnClickListener(v -> remove());
        for (HighLight highLight : page.highLights) {
            RelativeGuide guide = highLight.options == null ? null : highLight.options.relativeGuide;
            if (guide == null) {
                continue;
            }
            View hint = LayoutInflater.from(builder.activity).inflate(guide.layout, layer, false);
            RelativeGuide.MarginInfo margin = new RelativeGuide.MarginInfo();
            int[] at = new int[2];
            highLight.view.getLocationInWindow(at);
            margin.leftMargin = at[0];
            margin.gravity = guide.gravity;
            if (guide.gravity == Gravity.TOP) {
                margin.bottomMargin = layerHeight() - at[1] + guide.padding;
            } else {
                margin.topMargin = at[1] + highLight.view.getHeight() + guide.padding;
            }
            guide.offsetMargin(margin, layer, hint);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, guide.gravity == Gravity.TOP ? Gravity.BOTTOM : Gravity.TOP);
            lp.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin);
            if (highLight.options.onClickListener != null) {
                hint.setOnClickListener(highLight.options.onClickListener);
            }
            layer.addView(hint, lp);
        }
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(layer);
        if (page.inflatedListener != null) {
            page.inflatedListener.onLayoutInflated(layer, this);
        }
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private int layerHeight() {
        return builder.activity.getWindow().getDecorView().getHeight();
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
