package com.lanlenix.found.activity.priceTool;

import android.view.View;

/** The title bar's back button closes the screen. */
class TitleBackListener implements View.OnClickListener {
    private final PriceToolActivity activity;

    TitleBackListener(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
