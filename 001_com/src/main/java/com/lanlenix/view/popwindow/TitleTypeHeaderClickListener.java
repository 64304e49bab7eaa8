package com.lanlenix.view.popwindow;

import android.view.View;

/**
 * A tap on the header closes the panel without a choice.
 */
class TitleTypeHeaderClickListener implements View.OnClickListener {
    private final TitleTypeChooseLayout layout;

    TitleTypeHeaderClickListener(TitleTypeChooseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
