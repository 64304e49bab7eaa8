package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lanlenix.base.BaseActivity;

public class CusShuomingActivity extends BaseActivity {


    @Override
    protected void a(Bundle savedInstanceState) {

    }

    @Override
    protected void g() {

    }

    @Override
    protected void h() {

        ImageView wordImg = (ImageView) findViewById(R.id.word_img);
        final ViewTreeObserver vto = wordImg.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new WordImageLayoutListener(this, wordImg));

    }

    @Override
    protected void l() {

    }

    @Override
    protected void j() {
        setContentView(R.layout.activity_cus_shuoming);
    }
}
