/*
 * Shows the current business user's company page: a header with logo, name, founding date,
 * registered capital, scope and industries, then a paged list of other cards from the same
 * company. initData starts two independent streams. The old user-info call goes through
 * loadCompanyInfo to showShopEntry. The cached business user info goes to handleUserInfo, which
 * stores businessInfoId, requests the first card page and chains into bindCompanyInfo. Header
 * widgets are found in createHeaderView during initView, and initListeners needs cardAdapter, so
 * initView must run before both. Every request is added to one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;
import app.api.UserCenterApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessShopActivity;
import com.lanlenix.model.BooleanResult;
import com.lanlenix.model.club.BusinessInfoByIdResult;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.model.club.BusinessUserInfoOldResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.SameCompanyCardResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.media.UMImage;

import datetime.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import decoration.DividerDecoration;
import com.lanlenix.utils.StringUtils;

/**
 * 企业名片库我的公司
 */
public class BusinessMyCompanyActivity extends BaseActivity {

    /**
     * Header widgets live in the adapter's header view, so createHeaderView assigns them rather
     * than initView; they stay null until that runs.
     */
    public ImageView headerLogo;
    public TextView headerName;
    public TextView industryText;
    public TextView scopeText;
    public TextView nameText;
    public TextView establishTimeText;
    public TextView regCapitalText;
    public View industryChainView;
    public View supplyChainView;
    public View shopView;

    /**
     * A second logo inside the header; bindCompanyInfo loads the same Logo URL into it and into
     * headerLogo.
     */
    public ImageView cardLogo;

    public RecyclerView recyclerView;
    public BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean, BaseViewHolder> cardAdapter;
    /**
     * One-based page number; loadNextPage increments it before requesting, and the failure paths
     * roll it back so the same page is retried.
     */
    public int pageIndex = 1;
    /**
     * Copied from the business user info in handleUserInfo; while it is zero or negative,
     * loadSameCompanyCards does nothing.
     */
    public long businessInfoId;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 初始化Bundle数据
     */
    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    /**
     * 初始化配置
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_my_company_v6);
    }

    /**
     * 初始化监听获取
     */
    @Override
    public void initListeners() {
        cardAdapter.setOnItemClickListener(this::openCardDetail);
        findViewById(R.id.share).setOnClickListener(this::onShareClick);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Shop entry stream: loadCompanyInfo turns the old user info into a company request, or an
        // empty stream, so showShopEntry runs only when a company id exists.
        subscriptions.add(ClubApi.getUserInfoOld(0)
                .flatMap(BusinessMyCompanyActivity::loadCompanyInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showShopEntry)));

        // Company stream: handleUserInfo also starts the card list as a side effect, and its
        // returned observable is what reaches bindCompanyInfo.
        subscriptions.add(BusinessUserInfoManager.INS().getNotNullData()
                .flatMap(this::handleUserInfo)
                .subscribe(RxSchedulers.subscriber(this::bindCompanyInfo)));
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {

        new TitleBar(this)
                .setSubtitle("我的公司")
                .showBackButton(true);

        recyclerView = findViewById(R.id.recycler_view);
        shopView = findViewById(R.id.textview_shop_logo);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int padding = DensityUtils.dp2px(this, 15);
        recyclerView.addItemDecoration(new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.line_devide))
                .setHeight(DensityUtils.dp2px(this, 1))
                .setMargin(padding, 0, padding, 0));

        cardAdapter = new BaseQuickAdapter<SameCompanyCardResult.DataBean.ListBean, BaseViewHolder>(R.layout.layout_same_company_card_item_v6) {
            @Override
            public void convert(BaseViewHolder helper, SameCompanyCardResult.DataBean.ListBean item) {
                // Items with no avatar fall back to the bundled logo drawable.
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.logo), item.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.logo), R.drawable.logo);
                }
                helper.setText(R.id.name, item.real_name);
                helper.setText(R.id.position, item.position);
                // Tag visibility is driven by the flags vip_status == 2 and is_auth == 1
                // respectively.
                helper.setGone(R.id.tag_vip, item.vip_status == 2);
                helper.setGone(R.id.tag_auth, item.is_auth == 1);
                helper.setText(R.id.company, item.company_name);
            }
        };
        // The header is attached before the adapter is set, so the header fields are assigned
        // before any result can be bound.
        cardAdapter.addHeaderView(createHeaderView());
        // Scrolling to the end calls loadNextPage, which advances pageIndex and fetches the next
        // 20 cards.
        cardAdapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(cardAdapter);
    }

    private void openCardDetail(BaseQuickAdapter adapter, View view, int position) {
        SameCompanyCardResult.DataBean.ListBean item = cardAdapter.getItem(position);
        // A null item is ignored, so a tap only opens the detail screen for a real card.
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(this, item.user_id);
        }
    }

    private void bindCompanyInfo(BusinessInfoByIdResult result) {
        // Nothing is bound on a failed result. The logo is loaded only for a non-empty URL, so
        // both image views keep their current content otherwise.
        if (result.success()) {
            if (StringUtils.isNotEmpty(result.data.Logo)) {
                ImageLoader.loadActivityImageUrl(this, cardLogo, result.data.Logo);
                ImageLoader.loadActivityImageUrl(this, headerLogo, result.data.Logo);
            }
            nameText.setText(result.data.Name);
            // EstiblishTime is treated as epoch milliseconds and shown as yyyy-MM-dd after the
            // founding-date label.
            establishTimeText.setText("成立时间：" + DateUtils.format("yyyy-MM-dd", new Date(result.data.EstiblishTime)));
            regCapitalText.setText("注册资金：" + result.data.RegCapital);
            headerName.setText(result.data.Name);
            scopeText.setText(result.data.BusinessScope);

            // The industry-chain button is only marked selected and given a click handler when the
            // company has industries. Their ids are captured in list and joined into the chain URL
            // when tapped.
            if (ListUtils.isNotEmpty(result.data.club_industry_list)) {
                industryText.setText(IndustryResult.DataBean.getIndustryStr(result.data.club_industry_list, "、"));

                List<Integer> list = new ArrayList<>();
                for (IndustryResult.DataBean bean : result.data.club_industry_list) {
                    list.add(bean.id);
                }
                industryChainView.setSelected(true);
                industryChainView.setOnClickListener(view -> openIndustryChain(list, view));
            }
            // The supply-chain button depends on a separate check keyed by the company name.
            loadSupplyChainLink(result.data.Name);
        }
    }

    public final void loadSupplyChainLink(String companyName) {
        subscriptions.add(UserCenterApi.checkCompanyPartnersExist(companyName)
                .subscribe(RxSchedulers.subscriber(result -> bindSupplyChainButton(companyName, result))));
    }

    private void bindSupplyChainButton(String companyName, BooleanResult result) {
        // Activated only when the call succeeds and data is true; otherwise the button keeps its
        // default state with no listener.
        if (result.success() && result.data) {
            supplyChainView.setSelected(true);
            supplyChainView.setOnClickListener(view -> openSupplyChainWeb(companyName, view));
        }
    }

    public final View createHeaderView() {
        // Inflated against recyclerView without attaching, so the adapter owns the view as its
        // header.
        View view = getLayoutInflater().inflate(R.layout.layout_business_my_company_head, recyclerView, false);
        headerLogo = view.findViewById(R.id.logo);
        headerName = view.findViewById(R.id.name);
        industryText = view.findViewById(R.id.industry);
        scopeText = view.findViewById(R.id.scope);
        nameText = view.findViewById(R.id.company_name);
        establishTimeText = view.findViewById(R.id.establish_time);
        regCapitalText = view.findViewById(R.id.reg_capital);
        industryChainView = view.findViewById(R.id.textview_industry_chain);
        supplyChainView = view.findViewById(R.id.textview_supply_chain);
        cardLogo = view.findViewById(R.id.company_logo);
        return view;
    }

    private void loadNextPage() {
        pageIndex++;
        loadSameCompanyCards();
    }

    public final void loadSameCompanyCards() {
        // Guards against requests before handleUserInfo has supplied a positive id; the load-more
        // trigger then does nothing.
        if (businessInfoId <= 0) {
            return;
        }
        subscriptions.add(ClubApi.listSameCompanyCards(pageIndex, 20, businessInfoId, true)
                .subscribe(this::handleCardsResult, this::handleLoadError));
    }

    private void handleCardsResult(SameCompanyCardResult result) {
        if (result.success()) {
            // Page 1 replaces the list, so a fresh start drops stale cards; later pages append.
            if (pageIndex == 1) {
                cardAdapter.setNewData(result.data.list);
            } else {
                cardAdapter.addData(result.data.list);
            }
            // A short page ends paging. For example, 20 items keep load-more active, while 13
            // items or an empty list call loadMoreEnd(true).
            if (ListUtils.isEmpty(result.data.list) || result.data.list.size() < 20) {
                cardAdapter.loadMoreEnd(true);
            } else {
                cardAdapter.loadMoreComplete();
            }
        } else {
            // On a server failure a later page is rolled back for retry, while a failed first page
            // clears the list.
            ToastUtils.show(result.msg);
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                cardAdapter.setNewData(null);
            }
            // Load-more state is always reset so the adapter can trigger again.
            cardAdapter.loadMoreComplete();
        }
    }

    /**
     * Network or parse errors follow the same rollback as a server failure, without a toast.
     */
    private void handleLoadError(Throwable throwable) {
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            cardAdapter.setNewData(null);
        }
        cardAdapter.loadMoreComplete();
    }

    private void openIndustryChain(List<Integer> list, View view) {
        LandWebActivity.start(this, "产业链图谱", AppConstants.industryChainUrl(ListUtils.join(list)));
    }

    private void openSupplyChainWeb(String companyName, View view) {
        LandWebActivity.start(this, "供应链图谱", AppConstants.supplyChainUrl(companyName));
    }

    private Observable handleUserInfo(BusinessUserInfoResult.DataBean dataBean) {
        // The id must be stored before loadSameCompanyCards, which reads it. Enabling load-more
        // here ties paging to having user info.
        businessInfoId = dataBean.business_info_id;
        cardAdapter.setEnableLoadMore(true);
        loadSameCompanyCards();
        // With no company, Observable.empty() completes without emitting, so bindCompanyInfo never
        // runs.
        if (dataBean.business_info_id > 0) {
            return ClubApi.getBusinessInfoById(dataBean.business_info_id);
        }
        return Observable.empty();
    }

    /**
     * 显示店铺入口
     */
    private void showShopEntry(BusinessShopInfoResult result) {
        // The shop entry stays hidden unless the shop status is 2; the click passes the shop's
        // company_id.
        if (result.success() && result.data.status == 2) {
            shopView.setVisibility(View.VISIBLE);
            shopView.setOnClickListener(view -> openShop(result, view));
        }
    }

    private void openShop(BusinessShopInfoResult result, View view) {
        BusinessShopActivity.start(this, result.data.company_id);
    }

    private void onShareClick(View view) {
        // Fresh user info is fetched on each tap and rendered to a bitmap, then shared as a
        // mini-program page through ShareHelper.
        subscriptions.add(BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::createShareImage)));
    }

    /**
     * 获取公司信息
     */
    public static Observable loadCompanyInfo(BusinessUserInfoOldResult result) {
        // The chain requires success, a non-null user_info and a positive company_id; any other
        // case yields an empty stream, so showShopEntry is skipped.
        if (result.success() && result.data.user_info != null && result.data.user_info.company_id > 0) {
            return ClubApi.getVipCompanyInfo(result.data.user_info.company_id);
        }
        return Observable.empty();
    }

    private void createShareImage(BusinessUserInfoResult.DataBean dataBean) {

        subscriptions.add(BitmapUtils.createCompanyShareBitmap(this, dataBean)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::shareCompanyPage));

    }

    private void shareCompanyPage(Bitmap bitmap) {
        ShareHelper.share2WXMiniProgram(this,
                "/packageCompany/pages/companyStore/companyStore",
                new UMImage(this, bitmap),
                "快来加入企业名片库，结识更多人脉",
                ShareHelper.createShareListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the shared CompositeSubscription cancels pending requests, so callbacks do
        // not touch views after destruction.
        subscriptions.unsubscribe();
    }
}
