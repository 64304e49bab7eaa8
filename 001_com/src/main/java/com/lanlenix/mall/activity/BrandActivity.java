package com.lanlenix.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.BrandListAdapter;
import com.lanlenix.mall.adapter.RecommendAdapter;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.mallCenter.brand.BrandList;
import com.lanlenix.model.mallCenter.brand.BrandTopList;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Navigator;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.AdLunbo;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

/**
 * 品牌馆
 */
public class BrandActivity extends BaseActivity {


    private RefreshLoadLayout refreshLayout;
    private TextView messCountView;

    /**
     * 1-based page index. Pull-to-refresh resets it to 1 and load-more increments it.
     * loadBrandList clears the list only when it is 1.
     */
    private int page = 1;
    private RecyclerView brandRecycler;
    private SimpleLoadingLayout loadingLayout;
    private ListView brandListView;
    private View headerView;
    private AdLunbo bannerView;
    private RecommendAdapter recommendAdapter;
    private BrandListAdapter brandAdapter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private List recommendList;
    private List brandInfos;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_brand_hotel);
    }

    /**
     * Builds the list header (banner plus a horizontal recommend strip) and both adapters. It must
     * run before initView calls addHeaderView and setAdapter, which use what is created here.
     */
    private void setupListViews() {
        Analytics.getInstance().trackPage("商铺-品牌馆");
        messCountView = findViewById(R.id.tv_messCount);

        // brandListView must already be assigned so the header gets list layout params.
        // attachToRoot is false because addHeaderView attaches it later.
        headerView = LayoutInflater.from(this).inflate(R.layout.brand_head, brandListView, false);
        bannerView = headerView.findViewById(R.id.lunbo_brand);

        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // Integer math, multiplied first: a 1080px-wide screen gives a 432px banner.
        layoutParams.height = screenWidth * 2 / 5;
        bannerView.setLayoutParams(layoutParams);

        brandRecycler = headerView.findViewById(R.id.recyclerView_brand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycler.setLayoutManager(layoutManager);
        // The adapters keep these list instances. Later loads clear and refill them in place and
        // then notify, so they must not be reassigned.
        recommendList = new ArrayList();
        brandInfos = new ArrayList();
        recommendAdapter = new RecommendAdapter(this, recommendList);
        brandAdapter = new BrandListAdapter(brandInfos, this);
        brandRecycler.setAdapter(recommendAdapter);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.rfl_brand);
        loadingLayout = findViewById(R.id.loadingLayout_brand);

        brandListView = findViewById(R.id.lv_brand);

        setupListViews();
        // The header goes in before setAdapter. Before API 19 ListView throws if a header is added
        // after an adapter is set.
        brandListView.addHeaderView(headerView);
        refreshLayout.setChildView(brandListView);
        refreshLayout.setLoadEnable(true);
        brandListView.setAdapter(brandAdapter);
        // Needs messCountView, which setupListViews assigns.
        subscribeUnread();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        // The two requests run independently. Each hides the refresh and load-more indicators when
        // it finishes, whether it succeeds or fails.
        loadTopList();
        loadBrandList();

    }


    @Override
    protected void initListeners() {
        findViewById(R.id.iv_promotion_arrowLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_mess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages need a session token; without one the login screen opens instead.
                if (StringUtils.isNotEmpty(SpUtils.token)) {
                    startActivity(new Intent(context, MsgsActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
        bannerView.setOnItemClickListener(new AdLunbo.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AdLunboData data) {
                Analytics.getInstance().trackEvent("app广告", "品牌馆banner", data.getName() + "(ID:" + data.getId() + ")");

                if (data != null && StringUtils.isNotEmpty(data.getLink_url())) {

                    Navigator.openLink(BrandActivity.this, data.getLink_url());
                }
            }
        });

        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes recommendList directly, the same list the adapter displays.
                BrandTopList.DataBean.RecommendBean recommendBean = (BrandTopList.DataBean.RecommendBean) recommendList.get(position);
                Analytics.getInstance().trackEvent("app广告", "品牌馆商家推荐", recommendBean.getName() + "(ID:" + recommendBean.getId() + ")");

                if (recommendBean != null && StringUtils.isNotEmpty(recommendBean.getLink_url())) {
                    Navigator.openLink(BrandActivity.this, recommendBean.getLink_url());
                }
            }
        });
        //品牌商家
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-wrapping adapter, so position counts
                // the header row and brand rows start at 1.
                BrandList.DataBean.InfosBean item = (BrandList.DataBean.InfosBean) parent.getItemAtPosition(position);
                CompanyShopActivity.start(context, item.getCompany_id() + "");
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A short page turns load-more off, so a refresh turns it back on.
                refreshLayout.setLoadEnable(true);
                page = 1;
                loadTopList();
                loadBrandList();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page advances before the request is sent.
                page++;
                loadBrandList();
            }
        });
    }

    /**
     * 获取当前的未读消息。当未读消息有更新时会发出通知
     */
    private void subscribeUnread() {
        // The subscription is kept in subscriptions with the other Rx work of this screen.
        Subscription subscription = UnreadMsgSizeManager.INS().rxBehavior()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::updateUnreadBadge);
        subscriptions.add(subscription);
    }

    /**
     * 显示未读消息
     *
     * @param unreadMap Map
     */
    private void updateUnreadBadge(Map unreadMap) {
        // The count is read from the manager, not from unreadMap. For example, 150 shows "99+" and
        // 0 hides the badge.
        if (UnreadMsgSizeManager.INS().get12346Unread() > 0) {
            messCountView.setVisibility(View.VISIBLE);
            messCountView.setText(UnreadMsgSizeManager.INS().get12346Unread() > 99 ? "99+" : String.valueOf(UnreadMsgSizeManager.INS().get12346Unread()));
        } else {
            messCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载品牌馆商家列表
     */
    private void loadBrandList() {
        // Page size is 10. A page with fewer than 10 items turns load-more off. An empty or
        // missing page adds nothing and leaves load-more as it was.
        MallApi.getBrandList(page, 10, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                BrandList bean = (BrandList) object;
                // On page 1 the response replaces the list instead of appending to it.
                if (page == 1) {
                    brandInfos.clear();
                }
                hideLoading();
                if (bean.getData() != null && bean.getData().getInfos() != null && bean.getData().getInfos().size() > 0) {

                    brandInfos.addAll(bean.getData().getInfos());
                    brandAdapter.notifyDataSetChanged();
                    if (bean.getData().getInfos().size() < 10) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                if (page > 1) page--;
            }
        });
    }

    /**
     * 品牌馆top 数据
     */
    public void loadTopList() {

        MallApi.getBrandTop(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {

                hideLoading();
                // Only a successful top-list load calls setViewState.
                loadingLayout.setViewState(0);
                BrandTopList bean = (BrandTopList) object;

                recommendList.clear();

                if (bean.getData() != null) {
                    // Banner entries are copied into AdLunboData, the type the banner view and its
                    // click listener work with.
                    List<AdLunboData> nowData = new ArrayList<>();
                    for (BrandTopList.DataBean.BannersBean bannersBean : bean.getData().getBanners()) {
                        AdLunboData item = new AdLunboData();
                        item.setPic_url(bannersBean.getPic_url());
                        item.setLink_url(bannersBean.getLink_url());
                        item.setName(bannersBean.getName());
                        item.setId(bannersBean.getId());
                        nowData.add(item);
                    }
                    bannerView.setImagesInfo(nowData);
                    recommendList.addAll(bean.getData().getRecommend());
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
            }
        });
    }

    /**
     * Stops both the pull-refresh spinner and the load-more footer. Both requests call this on
     * success and on error.
     */
    private void hideLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is released only if the layout was set up.
        if (bannerView != null) {
            bannerView.release();
        }
    }
}
