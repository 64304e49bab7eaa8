/*
 * Click listener that reloads the news fragment it was built with, used as the retry action of
 * that fragment's error view.
 */
package com.lanlenix.information.fragment;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final NewsSpecialFragment fragment;

    public RetryClickListener(NewsSpecialFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewsSpecialFragment.retry(fragment);
    }
}
