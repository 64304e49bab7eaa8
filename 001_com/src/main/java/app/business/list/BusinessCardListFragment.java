/*
 * Shows business cards in a RecyclerView: a short potential-customer list when the keyword is
 * empty, and paged card search results otherwise. onCreateView builds the views, then initData
 * reads the type argument, requests user info and loads the first list. setKeyword resets page to
 * 1 and reloads once the views exist. The page field is shared by onLoadMore, loadList and the
 * result and error handlers, which step it back when a later page fails. A vip_status other than 2
 * sets limited, which caps the potential list at two and shows a footer leading to a purchase or
 * login screen.
 */
package app.business.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.BusinessSearchCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import rx.Observable;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class BusinessCardListFragment extends SearchFilterFragment {

    public RecyclerView recyclerView;
    public BusinessSearchCardAdapter adapter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Page number of the card search, starting at 1. onLoadMore increments it before loading, and
     * the failure paths decrement it so a failed later page is requested again.
     */
    public int page = 1;
    /**
     * A value of 1 selects searchCards and any other value selects searchOtherCards. initData sets
     * it from the arguments, defaulting to 1.
     */
    public int type = 1;

    /**
     * Set by onUserInfoLoaded when vip_status is not 2. It caps potential customers at two instead
     * of four and makes the footer visible after a load.
     */
    public boolean limited;
    /**
     * Null until onUserInfoLoaded creates it, which is why the load handlers check it before
     * showing it.
     */
    public View footerView;
    public TextView headerView;
    public ActivityResultHelper resultHelper;
    public SmmLoadingLayout loadingLayout;

    /**
     * The type is kept in the arguments Bundle, which Android restores when it re-creates the
     * fragment; initData reads it back.
     */
    public static BusinessCardListFragment newInstance(int type) {
        BusinessCardListFragment fragment = new BusinessCardListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_business_fragment_card_list, container, false);
        // initViews must run before initData, because the load callbacks use adapter, headerView
        // and loadingLayout.
        initViews(view);
        initData();
        return view;
    }


    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);

        // The empty view is installed before content() switches the layout to show the list area.
        initEmptyState();
        loadingLayout.content();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).setColor(ColorCache.getColor2(R.color.base_divider)).setHeight(DensityUtils.dp2px(getContext(), 1)));
        adapter = new BusinessSearchCardAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more calls onLoadMore when the list scrolls near its end; the listener is bound to
        // this recyclerView.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        // header
        headerView = new TextView(getContext());
        headerView.setTextColor(ColorCache.getColor2(R.color.base_text_color));
        headerView.setTextSize(16);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setText("潜客推荐");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 30));
        headerView.setLayoutParams(params);
        adapter.addHeaderView(headerView);

        adapter.setOnItemClickListener(this::onCardClick);
        adapter.setOnItemChildClickListener(this::onCardChildClick);
    }


    /**
     * Replaces the empty holder's view with empty_layout and shows a fixed message. The
     * sub-message is hidden with INVISIBLE, so it still takes its space.
     */
    public final void initEmptyState() {
        SmmLoadingLayout.BaseHolder emptyHolder = loadingLayout.getEmptyHolder();
        emptyHolder.view = getLayoutInflater().inflate(R.layout.empty_layout, emptyHolder.parent, false);

        TextView emptyMsg = emptyHolder.view.findViewById(R.id.tv_empty);
        TextView subMsg = emptyHolder.view.findViewById(R.id.tv_sub);

        SmmLoadingLayout.BaseHolder errorHolder = loadingLayout.getErrorHolder();
        errorHolder.setRetryListener(this::onEmptyRetry);

        emptyMsg.setText("暂无内容");
        subMsg.setVisibility(View.INVISIBLE);


        // Both retry handlers call loadList, so a retry reloads with the current keyword and page.
        loadingLayout.getErrorHolder().setRetryListener(this::onErrorRetry);
    }

    private void onErrorRetry(View view) {
        loadList();
    }

    private void onEmptyRetry(View view) {
        loadList();
    }

    /**
     * Inflates the VIP prompt hidden; a load handler makes it visible once results show and
     * limited is set. Each call inflates a new view and replaces footerView.
     */
    public final View createFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.app_business_layout_vip, recyclerView, false);
        footerView.setOnClickListener(this::onVipClick);
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    private void onVipClick(View view) {
        // Without a login, the tap opens the login screen instead of the purchase screen.
        if (SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    public final void initData() {
        type = getArguments().getInt("type", 1);
        resultHelper = new ActivityResultHelper(getActivity());
        // The two requests are not ordered. limited only affects list loads that complete after
        // onUserInfoLoaded has run.
        loadUserInfo();
        loadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending callbacks from touching views after the fragment is
        // destroyed.
        subscriptions.unsubscribe();
    }

    public final void loadUserInfo() {
        Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onUserInfoLoaded, BusinessCardListFragment::logError);
        subscriptions.add(subscribe);
    }

    public static void logError(Throwable error) {
        Logger.info("error");
    }

    /**
     * Increments before loading so that loadList asks for the next page. A failure in either
     * result handler undoes the increment.
     */
    private void onLoadMore() {
        this.page++;
        loadList();
    }

    public final void loadList() {
        // An empty keyword shows the unpaged potential-customer list. Any other keyword runs a
        // paged search of 20 items per page.
        if (StringUtils.isEmpty(keyword)) {
            Subscription s1 = CardApi.getPotentialCustomers()
                    .subscribe(RxSchedulers.subscriber(this::onPotentialCustomersLoaded));
            subscriptions.add(s1);
        } else {
            Observable<BusinessSearchCardResult> observable = (type == 1) ?
                    CardApi.searchCards(page, 20, keyword) : CardApi.searchOtherCards(page, 20, keyword);
            Subscription subscribe = observable
                    .subscribe(this::onSearchResultLoaded, (Throwable e) -> rollbackPageOnError(e));
            subscriptions.add(subscribe);
        }
    }


    private void onCardClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // Items are cast to the search card type. The potential-customer path converts its entries
        // to this type, so both lists work here.
        BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) baseQuickAdapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    private void onCardChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (view.getId()) {
            case R.id.relation:
                // 建立联系
                BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) baseQuickAdapter.getItem(position);
                if (item != null) {
                    // The result goes to RelationResultCallback with request code 13. On success,
                    // that callback updates this item's relationship and refreshes the adapter.
                    Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2");
                    resultHelper.startForResult(intent, new RelationResultCallback(this, 13, item, baseQuickAdapter));
                }
                break;
        }
    }


    private void onPotentialCustomersLoaded(PotentialCustomersResult result) {
        // A failed response or an empty list leaves the current view as it was.
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            List<BusinessSearchCardResult.DataBean.ListBean> data = new ArrayList<>();

            List<PotentialCustomersResult.DataBean> list = result.data;

            // Example: with 7 entries and limited false, min(7, 4) = 4 are kept; with limited
            // true, min(7, 2) = 2.
            int size = Math.min(list.size(), this.limited ? 2 : 4);
            result.data = list.subList(0, size);

            for (PotentialCustomersResult.DataBean bean : result.data) {
                BusinessSearchCardResult.DataBean.ListBean item = new BusinessSearchCardResult.DataBean.ListBean();
                String avatar = bean.avatar;
                item.company_name = bean.company_name;
                item.real_name = bean.real_name;
                item.position = bean.position;
                item.vip_status = bean.vip_status;
                item.is_auth = bean.is_auth;
                item.relationship = bean.relationship;
                item.id = bean.id;
                item.industry_list = bean.industry_list;
                item.avatar = avatar;
                item.user_id = bean.user_id;
                data.add(item);
            }
            this.adapter.setNewData(data);
            // The potential list is a single short page, so load-more is ended and its end view is
            // hidden (true).
            this.adapter.loadMoreEnd(true);
            loadingLayout.content();
            if (limited && footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSearchResultLoaded(BusinessSearchCardResult result) {
        if (result.success()) {
            // Page 1 replaces the data and hides the header; later pages append to it.
            if (page == 1) {
                headerView.setVisibility(View.GONE);
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }

            // Example: a page of 20 items keeps load-more open, while a page of 13 ends it.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Emptiness is judged on the whole adapter, so an empty later page after earlier
            // results still shows the content.
            int size = adapter.getData().size();
            if (size == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
                if (limited && footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }


        } else {
            ToastUtils.show(result.msg);
            // A failed later page steps page back so the next load-more asks for it again. A
            // failed first page shows the error view, whose retry calls loadList.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.error();
            }
            adapter.loadMoreComplete();
        }

    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean data) {
        // Any vip_status other than 2 counts as limited, and a newly created footer is added to
        // the adapter.
        if (data.vip_status != 2) {
            limited = true;
            adapter.addFooterView(createFooterView());
        }
    }


    /**
     * Same rollback as the failure branch of onSearchResultLoaded, used when the request itself
     * errors.
     */
    private void rollbackPageOnError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (recyclerView != null && adapter != null) {
            page = 1;
            loadList();
        }
    }

}
