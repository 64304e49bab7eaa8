package com.lanlenix.view.popwindow;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped type is highlighted and the panel slides away, then reports it.
 */
class TitleTypeItemClickListener implements AdapterView.OnItemClickListener {
    private final TitleTypeChooseLayout layout;

    TitleTypeItemClickListener(TitleTypeChooseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        layout.setSelectorPosition(String.valueOf(parent.getItemAtPosition(position)));
        layout.animateDismiss(parent, view, position);
    }
}
