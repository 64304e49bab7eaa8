package com.lanlenix.found.activity.priceTool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A second after a spread change, puts the row's bar back to the neutral colour (what: row + 10 for leg one, row + 20 for leg two). */
class PriceHandler extends Handler {
    private final PriceToolActivity activity;

    PriceHandler(PriceToolActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        PriceToolActivity.PriceRowViews views = (PriceToolActivity.PriceRowViews) msg.obj;
        (msg.what < 20 ? views.oneBgBar : views.twoBgBar).setBackgroundColor(activity.colorForChange(0));
    }
}
