package com.lanlenix.mine.activity.my;

import android.view.View;

import com.lanlenix.view.other.SwitchCheckBox;

/**
 * The fee switch of EditDataActivity: switching on opens the fee editor (a cancel there switches it
 * off again), switching off hides the fee row and turns asking off.
 */
public class FeeSwitchListener implements SwitchCheckBox.CheckedChangeListener {

    private final EditDataActivity activity;

    public FeeSwitchListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChecked(boolean isChecked, boolean byUser) {
        if (!byUser) return;
        if (isChecked) {
            activity.editFee();
        } else {
            activity.feeRow.setVisibility(View.GONE);
            activity.saveField(0, "");
        }
    }
}
