package com.lanlenix.quotation.other;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * The views of the metal curve's info popup (layout popup_metal_info): time, price and name of the
 * touched contract, and the three figures of the panel.
 */
public final class MetalInfoPopupBinding {
    public final LinearLayout root;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final TextView labelNine;

    private MetalInfoPopupBinding(View root) {
        this.root = (LinearLayout) root;
        labelOne = root.findViewById(R.id.label_one);
        labelTwo = root.findViewById(R.id.label_two);
        labelThree = root.findViewById(R.id.label_three);
        labelSeven = root.findViewById(R.id.label_seven);
        labelEight = root.findViewById(R.id.label_eight);
        labelNine = root.findViewById(R.id.label_nine);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static MetalInfoPopupBinding inflate(LayoutInflater inflater) {
        return new MetalInfoPopupBinding(inflater.inflate(R.layout.popup_metal_info, null, false));
    }
}
