package com.lanlenix.found.activity.priceTool;

import android.view.View;

/** Opens the contract picker for the second leg of the row. */
class LegTwoSelectListener extends LegOneSelectListener {
    LegTwoSelectListener(PriceToolActivity activity, View row) {
        super(activity, row, 2);
    }
}
