/*
 * Hosts one MallCenterFragment and passes it a category id plus an optional third-level category
 * id. The ids come from intent extras set by the start helpers. For a VIEW intent, the third-level
 * id is read from the "id" query parameter of the data URI instead. initData builds the fragment
 * arguments and puts the fragment into mallFrameLayout.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.fragment.MallCenterFragment;

/**
 * 商城中心Activity
 */

public class MallCenterActivity extends BaseActivity {
    /**
     * Read from the "categoryId" extra in initData, and 0 when that extra is absent.
     */
    private int categoryId = 0;
    private int thirdCategoryId = 0;

    public static void start(Context context, int categoryId) {
        Intent starter = new Intent(context, MallCenterActivity.class);
        starter.putExtra("categoryId", categoryId);
        context.startActivity(starter);
    }

    public static void start(Activity context, int categoryId, int thirdCategoryId) {
        Intent starter = new Intent(context, MallCenterActivity.class);
        starter.putExtra("categoryId", categoryId);
        starter.putExtra("thirdCategoryId", thirdCategoryId);
        context.startActivity(starter);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_mallcenter);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // A VIEW intent takes the third-level id from the URI query rather than from extras.
        // Integer.valueOf on a missing "id" parameter also throws NumberFormatException, so a
        // missing id and a non-numeric id both fall back to 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri data = getIntent().getData();
            if (data != null) {
                try {
                    thirdCategoryId = Integer.valueOf(data.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    thirdCategoryId = 0;
                }
            }
        } else {
            thirdCategoryId = getIntent().getIntExtra("thirdCategoryId", 0);
        }
        categoryId = getIntent().getIntExtra("categoryId", 0);
        MallCenterFragment bannerAdList = new MallCenterFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("categoryId", categoryId);
        // Only a positive third-level id is forwarded, so for 0 the fragment gets no
        // thirdCategoryId key at all. For example, a URI with id=abc yields arguments that hold
        // only categoryId.
        if (thirdCategoryId > 0) {
            mBundle.putInt("thirdCategoryId", thirdCategoryId);
        }
        bannerAdList.setArguments(mBundle);
        // replace swaps out any fragment mallFrameLayout already holds, rather than stacking a
        // second one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.mallFrameLayout, bannerAdList).commit();
    }

    @Override
    protected void initListeners() {
    }
}
