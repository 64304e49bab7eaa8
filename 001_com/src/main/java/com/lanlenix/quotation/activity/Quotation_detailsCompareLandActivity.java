/*
 * Shows a fullscreen landscape screen with three tabs, each a QuotationDetailFragment for one of
 * the ids passed to start. initData reads the extras, builds the fragments and the switcher,
 * requests instrument data and selects the first tab. selectTab is the one path that changes the
 * visible fragment, and it keeps currentIndex in step with it. When instrument data arrives,
 * applyInstrument stores typeName and sets it as the title of all three fragments. openCompare
 * hands the ids, prefix, typeName and current tab on to the compare screen.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SegmentTabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.quotation.fragment.QuotationDetailFragment;
import com.lanlenix.quotation.helper.FragmentSwitcher;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.ResultCallback;

import theme.ThemeUtils;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

import androidx.annotation.Keep;
import listener.DetailsHostListener;
import com.lanlenix.utils.StringUtils;

/**
 *
 * @explain 横屏View
 *
 */
@Keep
public class Quotation_detailsCompareLandActivity extends BaseActivity implements DetailsHostListener {

    public SegmentTabLayout tabLayout;
    public QuotationDetailFragment ykFragment;
    public QuotationDetailFragment hlbFragment;
    public QuotationDetailFragment chbFragment;
    public FragmentSwitcher tabSwitcher;

    /**
     * Starts as "", but initData overwrites it with the intent extra.
     */
    public String idYK = "";
    public String idHLB;
    public String idCHB;
    public String hlbPrefix;
    /**
     * -1 means no tab has been shown yet, so the first selectTab call always passes its guard.
     */
    public int currentIndex = -1;
    /**
     * Stays empty until applyInstrument finds an instrument whose id contains "YK".
     */
    public String typeName = "";
    public CompositeSubscription subscriptions = new CompositeSubscription();

    // 启动对比页面
    public static void start(Context context, String idHLB, String idCHB, String idYK, int selectIndex) {
        // These extra keys must match the ones initData reads back.
        Intent intent = new Intent(context, Quotation_detailsCompareLandActivity.class);
        intent.putExtra("idHLB", idHLB);
        intent.putExtra("idCHB", idCHB);
        intent.putExtra("idYK", idYK);
        intent.putExtra("selectIndex", selectIndex);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        transparentStatusBar = false;
        // 横屏全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forces landscape before the layout is inflated, so the compare layout is only ever shown
        // sideways.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_quotation_details_compare_land);
    }

    @Override
    public void initListeners() {
        // Tab 切换
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Every tab tap goes through selectTab, so currentIndex and the shown fragment
                // cannot drift apart.
                selectTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // 返回点击
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onBack() {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    // 进入对比页
    @Override
    public void openCompare() {
        // Passes the current tab index, so the compare screen can open on the same tab.
        CompareCurrentActivity.open(getActivity(), typeName, idYK, idHLB, idCHB, hlbPrefix, currentIndex);
    }

    // 选择 tab 并切换 Fragment
    public final void selectTab(int position) {
        // Example: the start index 1 finds currentIndex at -1, so it sets 1, shows fragment 1 and
        // titles the HLB header; a second call with 1 returns here.
        if (position == currentIndex) {
            return;
        }
        currentIndex = position;
        tabSwitcher.showFragment(position);

        // The header takes typeName as it is at selection time, which is "" until instrument data
        // has arrived.
        if (position == 0) {
            ykFragment.setHeaderTitle(typeName);
        } else if (position == 1) {
            hlbFragment.setHeaderTitle(typeName);
        } else if (position == 2) {
            chbFragment.setHeaderTitle(typeName);
        }
    }

    @Override
    public void initData() {
        // 读参数
        idHLB = getIntent().getStringExtra("idHLB");
        idCHB = getIntent().getStringExtra("idCHB");
        idYK = getIntent().getStringExtra("idYK");
        int selectIndex = getIntent().getIntExtra("selectIndex", 0);

        // Assumes a non-empty idHLB has at least two characters; the prefix is its first two.
        if (StringUtils.isNotEmpty(idHLB)) {
            hlbPrefix = idHLB.substring(0, 2);
        } else {
            idHLB = "";
        }

        // 构建三个 Fragment
        ykFragment = new QuotationDetailFragment();
        Bundle bundleYK = new Bundle();
        bundleYK.putString("id", idYK);
        bundleYK.putString("name", typeName); // 此时为空值
        ykFragment.setArguments(bundleYK);

        hlbFragment = new QuotationDetailFragment();
        Bundle bundleHLB = new Bundle();
        bundleHLB.putString("id", idHLB);
        hlbFragment.setArguments(bundleHLB);

        chbFragment = new QuotationDetailFragment();
        Bundle bundleCHB = new Bundle();
        bundleCHB.putString("id", idCHB);
        chbFragment.setArguments(bundleCHB);

        // 切换器
        tabSwitcher = new FragmentSwitcher(R.id.content, new Fragment[]{ykFragment, hlbFragment, chbFragment}, getSupportFragmentManager());

        // 拉取商品信息，拿到 typeName 后更新各页面标题
        QuoteApi.fetchInstrument(new ApiCallback() {
            // The success callback and the entity callback both go through applyInstrument; an
            // error leaves the titles unchanged.
            @Override
            public void onSuccess(Object data) {
                applyInstrument((Quotation_instrument) data);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, idYK, new ResultCallback() {
            @Override
            public void onEntity(BaseEntity entity) {
                applyInstrument((Quotation_instrument) entity);
            }
        });

        // 初始 Tab 标签
        if (idYK.contains("ao")) {
            // Replaces the labels set in initView. The tab order stays YK, HLB, CHB, which matches
            // the order of the fragment array given to the switcher.
            tabLayout.setTabData(new String[]{"进口盈亏", "对西澳FOB比值", "对西澳FOB除汇比"});
        } else {
            tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"});
        }
        // 初始按传入 selectIndex 展示
        selectTab(selectIndex);
        // Moves the indicator to the tab already shown by selectTab; if this reports the same
        // index again, the guard makes it a no-op.
        tabLayout.setCurrentTab(selectIndex);
    }

    public final void applyInstrument(Quotation_instrument data) {
        // Null or empty data returns early and leaves typeName and the titles as they were.
        if (data == null || data.data == null || data.data == null || data.data.size() == 0) {
            return;
        }
        ArrayList<Quotation_instrument.Quotation_instrument_data> list = data.data;
        for (int i = 0; i < list.size(); i++) {
            // Only the first entry whose id contains "YK" is used; break skips the rest.
            if (list.get(i).InstrumentID.contains("YK")) {
                // 更新三个页面的标题
                Quotation_HLB_YKData d = new Quotation_HLB_YKData();
                d.idYK = list.get(i).InstrumentID;
                d.priceYK = list.get(i).LastPrice;
                d.preClosePriceYK = list.get(i).PreSettlementPrice;
                typeName = list.get(i).Typename;
                d.typeName = typeName;

                // All three fragments get the same type name, whichever tab is visible.
                ykFragment.setTitle(d.typeName);
                hlbFragment.setTitle(d.typeName);
                chbFragment.setTitle(d.typeName);
                break;
            }
        }
    }

    @Override
    public void initView() {
        // TabLayout
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setIndicatorColor(ThemeUtils.getColor(this, R.color.point_red));
        tabLayout.setTextUnselectColor(ThemeUtils.getColor(this, R.color.base_text_color));
        // Default labels, replaced in initData once idYK is known.
        String[] titles = new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"};
        tabLayout.setTabData(titles);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing ends every subscription held by the composite; anything added to it later
        // is unsubscribed at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
