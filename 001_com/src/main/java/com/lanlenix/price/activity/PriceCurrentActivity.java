/*
 * Opens a screen for one instrument. The launch helpers pack a name, an instrument id, a decimal
 * count and an optional tab index into the Intent. initData reads them back, puts the name in the
 * title bar and hands the other three to an InstrumentTabsFragment placed in tab_layout_container.
 */
package com.lanlenix.price.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;

import app.quotation2.InstrumentTabsFragment;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

@Keep
public class PriceCurrentActivity extends BaseActivity {

    /**
     * Leaves out choseIndex, so a screen opened this way falls back to tab index 1 in initData.
     */
    public static void start(Context context, String title, String id, int decimal) {
        Intent intent = new Intent(context, PriceCurrentActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("decimal", decimal);
        intent.putExtra("instrumentId", id);
        context.startActivity(intent);
    }

    public static void startWithChoseIndex(Context context, String name, String instrumentId, int choseIndex, int decimal) {
        Intent intent = new Intent(context, PriceCurrentActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("decimal", decimal);
        intent.putExtra("choseIndex", choseIndex);
        intent.putExtra("instrumentId", instrumentId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_price_current);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("name");
        int decimal = getIntent().getIntExtra("decimal", 0);
        String id = getIntent().getStringExtra("instrumentId");
        // Falls back to 1 whenever start was used; decimal likewise falls back to 0 when it is
        // absent.
        int choseIndex = getIntent().getIntExtra("choseIndex", 1);

        new TitleBar(this).setSubtitle(name).showBackButton(true);

        // The fragment gets the id, index and decimals under the same keys they were launched
        // with; the name only reaches the title bar.
        Fragment current = new InstrumentTabsFragment();
        Bundle param = new Bundle();
        param.putString("instrumentId", id);
        param.putInt("choseIndex", choseIndex);
        param.putInt("decimal", decimal);
        current.setArguments(param);
        // replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tab_layout_container, current)
                .commit();
    }

    @Override
    public void initView() {

    }
}
