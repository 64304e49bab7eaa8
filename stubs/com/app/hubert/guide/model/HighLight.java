// Stand-in for the NewbieGuide library: a highlighted view of a guide page.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {
    public enum Shape { CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE }

    public final View view;
    public final Shape shape;
    public final HighlightOptions options;

    public HighLight(View view, Shape shape, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.options = options;
    }
}
