/*
 * Click listener that reloads the current page of a SpecialNewsFragment through its
 * package-private static retry hook.
 */
package com.lanlenix.information.fragment;

import android.view.View;

class RetryListener implements View.OnClickListener {

    private final SpecialNewsFragment fragment;

    public RetryListener(SpecialNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SpecialNewsFragment.retry(fragment);
    }
}
