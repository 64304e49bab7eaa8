/*
 * Toggles the MainActivity's header and mall icon when ScrollHelper reports insets showing or
 * hiding, changing the activity's fields directly; the offset argument is ignored.
 */
package com.lanlenix.base;

import android.view.View;

import com.lanlenix.utils.ScrollHelper;

class BarVisibilityListener implements ScrollHelper.InsetsCallback {

    private final MainActivity activity;

    public BarVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(int offset) {
        if (activity.headerView != null) {
            activity.headerView.setVisibility(View.VISIBLE);
        }

        // The mall icon reappears only while tab index 2 is selected, whereas onHide hides it on
        // every tab.
        if (activity.mallIcon != null && activity.currentTab == 2) {
            activity.mallIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide(int offset) {
        if (activity.headerView != null) {
            activity.headerView.setVisibility(View.GONE);
        }
        if (activity.mallIcon != null) {
            activity.mallIcon.setVisibility(View.GONE);
        }
    }
}
