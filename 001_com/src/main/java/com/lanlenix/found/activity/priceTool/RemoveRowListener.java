package com.lanlenix.found.activity.priceTool;

import android.view.View;

/** Removes the row whose position updateRowLabel keeps on the clicked action view. */
class RemoveRowListener implements View.OnClickListener {
    private final PriceToolActivity activity;

    RemoveRowListener(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeRow((Integer) v.getTag());
    }
}
