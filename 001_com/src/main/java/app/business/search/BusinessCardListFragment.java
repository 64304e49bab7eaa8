/*
 * Shows business cards in a RecyclerView. With no keyword it lists a few potential-customer cards
 * under a header; with a keyword it pages through search results, by keyword or by company name
 * depending on the "type" argument. onCreateView builds the views, then initArguments starts the
 * user-info load and the card load. The user-info callback and the list callbacks both adjust the
 * footer and the number of rows shown, so neither relies on the other arriving first. All requests
 * share one CompositeSubscription that is unsubscribed in onDestroy. setKeyword restarts at page 1
 * once the views exist.
 */
package app.business.search;

import android.app.Activity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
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
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import java.util.ArrayList;
import java.util.List;

import activity.result.ActivityResultHelper;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessCardListFragment extends BaseTagFragment {

    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BusinessSearchCardAdapter adapter;
    public TextView headerTitle;
    //搜索的结果中是否包含发现更多精品名片的footer
    public boolean notVip;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public ActivityResultHelper activityResultHelper;
    /**
     * One-based page of the keyword search. It is advanced before a load-more request and stepped
     * back on failure, so a retry asks for the same page again.
     */
    public int page = 1;
    /**
     * 1 searches by keyword and any other value searches by company name. It is read from the
     * "type" argument, which defaults to 1.
     */
    public int searchType = 1;
    /**
     * Null until user info reports a non-2 vip_status. It is created hidden and made visible only
     * once the list has rows.
     */
    public View footerView;
    /**
     * Latest keyword search request. setKeyword removes it from subscriptions, and in RxJava 1
     * that also unsubscribes it, so a page for an old keyword cannot be appended after a new
     * search starts.
     */
    private Subscription searchSubscription;

    public static BusinessCardListFragment newInstance(int type) {
        BusinessCardListFragment fragment = new BusinessCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initArguments, because the load callbacks write into adapter,
        // headerTitle and loadingLayout.
        View rootView = inflater.inflate(R.layout.business_card_list_fragment, container, false);
        initViews(rootView);
        initArguments();
        return rootView;
    }

    public final void initArguments() {
        // Relies on the fragment having arguments, as newInstance sets them.
        searchType = getArguments().getInt("type", 1);
        activityResultHelper = new ActivityResultHelper(getActivity());
        loadUserInfo();
        loadCards();
    }

    public final void loadUserInfo() {
        // On error only a log line is written, so notVip stays false and the list keeps its full
        // length with no footer.
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onUserInfoLoaded, BusinessCardListFragment::onUserInfoError);
        subscriptions.add(subscription);
    }

    public static void onUserInfoError(Throwable throwable) {
        Logger.info("error");
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        // Example: four potential-customer cards are already shown with no keyword. They are cut
        // to the first two, and the footer appears. With a keyword, search rows are kept whole and
        // only the footer is shown. The subList clear edits the adapter's own list in place, so
        // notifyDataSetChanged is needed afterwards.
        if (dataBean.vip_status != 2) {
            notVip = true;
            adapter.addFooterView(createFooterView());
            if (adapter.getData().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
            }
            // Applies the same two-row cap used in onPotentialCustomersLoaded, for when the cards
            // arrived before the user info.
            if (StringUtils.isEmpty(keyword) && adapter.getData().size() > 2) {
                adapter.getData().subList(2, adapter.getData().size()).clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final View createFooterView() {
        // Inflated against recyclerView without attaching, so the adapter can add it as a footer
        // with matching layout params.
        footerView = getLayoutInflater().inflate(R.layout.footer_business_card_non_vip, recyclerView, false);
        footerView.setOnClickListener(this::onVipButtonClick);
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    private void onVipButtonClick(View v) {
        // Users who are not logged in are sent to log in instead of the purchase screen.
        if (SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    public final void initLoadingHolders() {
        SmmLoadingLayout.StateHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Replaces the empty-state view before anything is shown. Both the empty and the error
        // retry call loadCards with the current page and keyword.
        emptyHolder.view = getLayoutInflater().inflate(R.layout.include_empty_with_text, emptyHolder.parent, false);

        TextView tvHint = emptyHolder.view.findViewById(R.id.tv_empty);
        TextView tvTip = emptyHolder.view.findViewById(R.id.tv_tip);
        emptyHolder.setOnRetryClickListener(this::onEmptyRetry);
        tvHint.setText("暂无内容");
        tvTip.setVisibility(View.INVISIBLE);

        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetry);
    }

    private void onErrorRetry(View v) {
        loadCards();
    }

    private void onEmptyRetry(View v) {
        loadCards();
    }

    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingLayout = rootView.findViewById(R.id.loading);
        initLoadingHolders();
        // Starts on content rather than loading, so the header is visible before the first
        // response.
        loadingLayout.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).setColor(ColorUtils2.getColor2(R.color.background_gray)).setSize(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BusinessSearchCardAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more only fires while the adapter has not been told loadMoreEnd. onSearchResult and
        // onPotentialCustomersLoaded decide that.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        // Header row for the potential-customer list. It is shown when that list loads and hidden
        // when page 1 of a search arrives.
        headerTitle = new TextView(getContext());
        headerTitle.setTextColor(ColorUtils2.getColor2(R.color.text_color_999));
        headerTitle.setTextSize(16);
        headerTitle.setGravity(Gravity.CENTER_VERTICAL);
        headerTitle.setText("潜客推荐");
        ViewGroup.LayoutParams headerTitleParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 30.0F)
        );
        headerTitle.setLayoutParams(headerTitleParams);
        adapter.addHeaderView(headerTitle);


        adapter.setOnItemClickListener(this::onCardItemClick);
        adapter.setOnItemChildClickListener(this::onCardItemChildClick);
    }

    private void onLoadMore() {
        // The page is advanced before the request. onSearchResult and onLoadMoreError step it back
        // if the load fails.
        page++;
        loadCards();
    }

    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for positions outside the data, hence the check.
        BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) adapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onCardItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.tv_apply) {
            //申请名片
            BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) adapter.getItem(position);
            if (item != null) {
                // On RESULT_OK, the row's relationship is set to 3 locally and the list is
                // redrawn, without asking the server again.
                activityResultHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"), new ActivityResultHelper.ResultCallback(13) {
                    @Override
                    public void onResult(int resultCode, Intent intent) {
                        if (resultCode == Activity.RESULT_OK) {
                            item.relationship = 3;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unsubscribed CompositeSubscription unsubscribes anything added later, so loads
        // started after this point deliver nothing.
        subscriptions.unsubscribe();
    }

    public final void loadCards() {
        // An empty keyword ignores page and searchType. Searches use a page size of 20, which
        // onSearchResult compares against to detect the last page.
        if (StringUtils.isEmpty(keyword)) {
            //没有关键字，显示潜客推荐
            Subscription subscription = ClubApi.getPotentialCustomers().subscribe(RxSchedulers.subscriber(this::onPotentialCustomersLoaded));
            subscriptions.add(subscription);
        } else {
            Observable<BusinessSearchCardResult> observable;
            if (searchType == 1) {
                observable = ClubApi.searchCardsByKeyword(page, 20, keyword);
            } else {
                observable = ClubApi.searchCardsByCompanyName(page, 20, keyword);
            }
            searchSubscription = observable.subscribe(this::onSearchResult, this::onLoadMoreError);
            subscriptions.add(searchSubscription);
        }
    }

    private void onSearchResult(BusinessSearchCardResult result) {
        if (result.success()) {
            // Page 1 replaces the rows and hides the header; later pages append. Example: a page
            // returning 20 rows leaves load-more on, while one returning 7 ends it.
            if (page == 1) {
                headerTitle.setVisibility(View.GONE);
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // The empty check covers the whole adapter list, so only an empty first page shows the
            // empty state.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
                if (notVip && footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.show(result.msg);
            // After a failed later page, the page number steps back so the next scroll retries it.
            // A failed first page switches to the error layout, whose click reloads.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }
    }

    private void onPotentialCustomersLoaded(PotentialCustomersResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            List<BusinessSearchCardResult.DataBean.ListBean> list = new ArrayList<>();
            // Keeps at most 2 rows for non-VIP users and 4 otherwise. Example: 10 results with
            // notVip set give 2 cards. If user info has not arrived yet, 4 are kept and
            // onUserInfoLoaded trims them later.
            result.data = result.data.subList(0, Math.min(result.data.size(), notVip ? 2 : 4));
            for (PotentialCustomersResult.DataBean dataBean : result.data) {
                // Each result is copied field by field into the search row type, so one adapter
                // renders both lists.
                BusinessSearchCardResult.DataBean.ListBean listBean = new BusinessSearchCardResult.DataBean.ListBean();
                listBean.company_name = dataBean.company_name;
                listBean.avatar = dataBean.avatar;
                listBean.real_name = dataBean.real_name;
                listBean.position = dataBean.position;
                listBean.vip_status = dataBean.vip_status;
                listBean.is_auth = dataBean.is_auth;
                listBean.relationship = dataBean.relationship;
                listBean.id = dataBean.id;
                listBean.user_id = dataBean.user_id;
                listBean.industry_list = dataBean.industry_list;
                list.add(listBean);
            }
            headerTitle.setVisibility(View.VISIBLE);
            adapter.setNewData(list);
            // This list has no further pages. A failed or empty response leaves the screen as it
            // was.
            adapter.loadMoreEnd(true);
            loadingLayout.showContent();
            if (notVip && footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onLoadMoreError(Throwable throwable) {
        // Error path for keyword searches only; it mirrors the failure branch of onSearchResult.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void setKeyword(String keyword) {
        // The keyword is stored even before the views exist, and initArguments later loads with
        // it. Once views exist, the search restarts from page 1 and the in-flight search is
        // dropped.
        this.keyword = keyword;
        if (recyclerView != null && adapter != null) {
            page = 1;
            subscriptions.remove(searchSubscription);
            loadCards();
        }
    }

}
