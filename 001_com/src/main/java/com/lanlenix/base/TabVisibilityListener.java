/*
 * Reacts to keyboard visibility reported by PaddingHelper for a MainActivity: the bottom tab bar
 * and the floating image hide while the keyboard is shown and come back when it is hidden, using
 * the activity's static accessors.
 */
package com.lanlenix.base;

import android.view.View;

import com.lanlenix.utils.PaddingHelper;

public class TabVisibilityListener implements PaddingHelper.Listener{

    public final MainActivity mainActivity;

    public TabVisibilityListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (MainActivity.getTabContainer(mainActivity) != null) {
            MainActivity.getTabContainer(mainActivity).setVisibility(View.VISIBLE);
        }
        if(MainActivity.getFloatImage(mainActivity) != null){
            // The floating image comes back only on tab 2, matching onTabSelected, which shows it
            // for that tab alone.
            if(MainActivity.getCurrentIndex(mainActivity) == 2) {
                MainActivity.getFloatImage(mainActivity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (MainActivity.getTabContainer(mainActivity) != null) {
            MainActivity.getTabContainer(mainActivity).setVisibility(View.GONE);
        }
        if(MainActivity.getFloatImage(mainActivity) != null) {
            MainActivity.getFloatImage(mainActivity).setVisibility(View.GONE);
        }
    }
}
