/*
 * Shows a company shop page. It reads the shop id from a deep-link URI or from an intent extra,
 * builds three tab fragments keyed by that id inside a ViewPager, then fetches shop info through
 * ClubApi and fills the header views and the description tab. A successful fetch stores its data
 * in shopInfo, which the share button reads, so sharing does nothing until a load has succeeded.
 * Every request subscription goes into one CompositeSubscription that is unsubscribed in
 * onDestroy, and an OK result for request code 5 triggers a reload.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ClubApi;
import app.business.search.BusinessFeedFragment;
import app.business.search.CompanyCardListFragment;
import app.business.search.ShopDescFragment;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.media.UMImage;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessShopActivity extends BaseActivity {
    public ViewPager viewPager;
    /**
     * Tab content in the same order as ShopPagerAdapter.titles; slot 0 must stay a
     * ShopDescFragment because showShopInfo casts it to that type.
     */
    public Fragment[] fragments;
    public ShopPagerAdapter pagerAdapter;

    public SmmTabLayout tabLayout;
    public ImageView logoImage;
    public ImageView backgroundImage;
    public TextView nameText;
    public TextView mainProductText;
    public TextView yearText;

    /**
     * 0 when the launching intent carries no id; the same value is passed to every tab fragment
     * and to the info request.
     */
    public int shopId;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until a successful response arrives; onShareClick checks it before building a share.
     */
    public BusinessShopInfoResult.DataBean shopInfo;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_shop);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // A VIEW intent (deep link) carries the id as the URI parameter "id"; any other intent
        // must carry it as an int extra, e.g. start(context, 12) gives shopId 12.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            shopId = ActivityUtils.getIntParam(getIntent().getData(), "id");
        } else
            shopId = getIntent().getIntExtra("id", 0);
        // Needs initView to have run first, since viewPager and tabLayout are assigned there.
        fragments = new Fragment[3];
        fragments[0] = ShopDescFragment.newInstance(shopId);
        Fragment feedFragment = new BusinessFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("companyId", shopId);
        // The feed tab gets the shop id under "companyId" plus a fixed "type" of 4; the contact
        // tab gets only the id.
        bundle.putInt("type", 4);
        feedFragment.setArguments(bundle);
        fragments[1] = feedFragment;
        Fragment contactFragment = new CompanyCardListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("companyId", shopId);
        contactFragment.setArguments(bundle2);
        fragments[2] = contactFragment;
        pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadShopInfo();
    }

    public final void loadShopInfo() {
        Subscription subscription = ClubApi.getVipCompanyInfo(shopId)
                .subscribe(this::showShopInfo, BusinessShopActivity::onShopInfoError);
        subscriptions.add(subscription);
    }

    public static void onShopInfoError(Throwable throwable) {
        ToastUtils.show("获取店铺信息失败");
    }

    /**
     * Does nothing when success() is false. The background image and the description tab are
     * updated from result.data alone, but the name, main product, logo and year badge change only
     * when company_detail_info is non-null.
     */
    private void showShopInfo(BusinessShopInfoResult result) {
        if (result.success()) {
            shopInfo = result.data;
            ((ShopDescFragment) fragments[0]).setShopInfo(result.data);
            if (StringUtils.isNotEmpty(result.data.background_pic)) {
                Glide.with(this)
                        .load(result.data.background_pic)
                        .into(backgroundImage);
            }
            if (result.data.company_detail_info != null) {
                AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-店铺-" + result.data.company_detail_info.name);
                nameText.setText(result.data.company_detail_info.name);
                mainProductText.setText("主营：" + result.data.company_detail_info.main_product);
                if (StringUtils.isNotEmpty(result.data.company_detail_info.company_logo)) {
                    ImageLoader.loadActivityImageUrl(this, logoImage, result.data.company_detail_info.company_logo);
                }
                // Status 2 shows the year badge, e.g. year_base 3 renders as "第3年"; any other
                // status hides it, which also clears a badge left over from an earlier load.
                if (result.data.status == 2) {
                    yearText.setText("第" + result.data.year_base + "年");
                    yearText.setVisibility(View.VISIBLE);
                } else
                    yearText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Re-fetches so the header reflects whatever the returning activity changed.
            loadShopInfo();
        }
    }

    /**
     * Passes the id as the int extra "id", which initData reads on the non-deep-link path.
     */
    public static void start(Context context, int shopId) {
        Intent intent = new Intent(context, BusinessShopActivity.class);
        intent.putExtra("id", shopId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("企业店铺")
                .showBackButton(true)
                .showRightIcon(R.drawable.ic_share_black)
                .setRightClickListener(this::onShareClick);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        logoImage = findViewById(R.id.logo_image_view);
        backgroundImage = findViewById(R.id.background_image);
        nameText = findViewById(R.id.name_text_view);
        mainProductText = findViewById(R.id.main_product_text_view);
        yearText = findViewById(R.id.year_text_view);
    }

    private void onShareClick(View view) {
        // Needs loaded company details. The share image is a bitmap capture of this activity, and
        // both the web link and the mini-program path end with the company id.
        if (shopInfo != null && shopInfo.company_detail_info != null) {
            ShareHelper.requestShareBoard(this,
                    new UMImage(this, BlockFragment.captureActivityBitmap(this)),
                    shopInfo.company_detail_info.name + "，推荐给你",
                    AppConstants.SHOP_SHARE_URL + shopInfo.company_detail_info.id,
                    "pages/shop/shop?shopId=" + shopInfo.company_detail_info.id,
                    ShareHelper.createShareListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending info requests so their callbacks do not touch the views of a destroyed
        // activity.
        subscriptions.unsubscribe();
    }

    /**
     * Serves the prebuilt fragments by position; the page count comes from titles, so titles and
     * fragments must keep the same length (3).
     */
    public class ShopPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"企业介绍", "在售商品", "联系方式"};

        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
