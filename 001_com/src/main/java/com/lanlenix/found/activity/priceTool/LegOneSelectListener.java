/*
 * Records which row and which leg (1 or 2) the next picked contract belongs to, then opens the
 * picker; PickerResultCallback reads activeRowView and pickedLeg back when a contract is chosen.
 */
package com.lanlenix.found.activity.priceTool;

import android.view.View;

/** Opens the contract picker for the first leg of the row. */
class LegOneSelectListener implements View.OnClickListener {
    private final PriceToolActivity activity;
    private final View row;
    private final int leg;

    LegOneSelectListener(PriceToolActivity activity, View row) {
        // Leg one by default; LegTwoSelectListener passes 2.
        this(activity, row, 1);
    }

    LegOneSelectListener(PriceToolActivity activity, View row, int leg) {
        this.activity = activity;
        this.row = row;
        this.leg = leg;
    }

    @Override
    public void onClick(View v) {
        activity.activeRowView = row;
        activity.pickedLeg = leg;
        activity.showContractPicker();
    }
}
