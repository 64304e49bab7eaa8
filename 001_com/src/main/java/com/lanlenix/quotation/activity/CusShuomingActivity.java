/*
 * Sets its layout in initPreferences, and in initView registers a global layout listener on the
 * word image; the other hooks are empty.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lanlenix.base.BaseActivity;

public class CusShuomingActivity extends BaseActivity {


    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        ImageView wordImg = findViewById(R.id.word_img);
        // The listener is given this activity and the image, and runs on layout passes of the view
        // tree, after the image has been measured.
        final ViewTreeObserver vto = wordImg.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new WordImageLayoutListener(this, wordImg));

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_cus_shuoming);
    }
}
