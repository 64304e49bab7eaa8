// Stand-in for the NewbieGuide library: a hint layout shown above (Gravity.TOP) or below a
// highlighted view; subclasses may move it in offsetMargin.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

public class RelativeGuide {
    public static class MarginInfo {
        public int leftMargin, topMargin, rightMargin, bottomMargin, gravity;
    }

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }
}
