/*
 * Receives ScrollHelper inset show and hide callbacks for a HybridActivity; both handlers
 * currently do nothing.
 */
package com.lanlenix.found.activity;

import com.lanlenix.utils.ScrollHelper;

public class ScrollInsetsListener implements ScrollHelper.InsetsCallback {
    /**
     * Set once by the constructor and never read here.
     */
    public final HybridActivity activity;

    public ScrollInsetsListener(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(int height) {
    }

    @Override
    public void onHide(int height) {

    }
}
