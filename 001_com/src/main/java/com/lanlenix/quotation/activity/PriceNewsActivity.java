/*
 * Shows the news list for one quoted item in an embedded list fragment. initData reads the item's
 * name and id from the launching intent and builds a title bar whose right icon opens customer
 * service. It then hands the id, tagged with item type 2, to a NewsListFragment placed in the
 * fl_news container.
 */
package com.lanlenix.quotation.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.other.TitleBar;

import app.newsfeed.NewsListFragment;

@Keep
public class PriceNewsActivity extends BaseActivity {

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_price_news);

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
        // A missing "itemId" extra falls back to 0 and is still passed on to the fragment.
        int itemId = getIntent().getIntExtra("itemId", 0);

        new TitleBar(this)
                .setSubtitle(name)
                .showRightIcon(R.drawable.kefu_top)
                .setRightClickListener(this::onTitleClick)
                .showBackButton(true);

        Fragment fragment = new NewsListFragment();// 新闻列表用的fragment
        Bundle bundle = new Bundle();
        bundle.putInt("itemId", itemId);
        // Item type 2 is fixed here, so every list opened from this screen is queried as that
        // kind.
        bundle.putInt("itemType", 2);
        fragment.setArguments(bundle);
        // replace() removes any fragment already in fl_news, so running initData again swaps the
        // list instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_news, fragment).commit();
    }

    @Override
    public void initView() {

    }


    private void onTitleClick(View view) {
        WeChatHelper.openCustomerService(getActivity());
    }
}
