/*
 * Searches business cards by keyword in pages of 20 and shows them in a list with load-more
 * paging. setKeyword and onResume reset page to 1 and call loadPage; loadNextPage increments page
 * first. onSearchResult replaces the list on page 1 and appends otherwise, and a failure rolls
 * page back or shows the error view. Separately, observeUserInfo adds a VIP promotion footer for
 * non-VIP users and hides it when the user becomes VIP. A row tap opens the card detail, and the
 * phone button starts the submit-card screen for a result that SubmitCardCallback applies to the
 * row.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessBuyVipActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.adapter.BusinessSearchCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import activity.result.ActivityResultHelper;

import decoration.DividerDecoration;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessCardSearchFragment extends BaseTagFragment {
    /**
     * One-based page number. It is raised before a load-more request and lowered when that request
     * fails, so the failed page is requested again next time.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public BusinessSearchCardAdapter adapter;
    public SmmLoadingLayout loadingLayout;
    public View footerView;
    /**
     * Set once the user is known to be non-VIP; the footer is revealed only after a non-empty
     * result while this is true.
     */
    public boolean showVipFooter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public ActivityResultHelper activityLauncher;
    /**
     * Kept so setKeyword can remove the search still in flight before starting one for the new
     * keyword.
     */
    private Subscription searchSubscription;
    public final void loadPage() {
        // The page size of 20 must match the end-of-list check in onSearchResult.
        searchSubscription = ClubApi.searchCardsByKeyword(page, 20, keyword).subscribe(this::onSearchResult, this::onLoadMoreError);
        subscriptions.add(searchSubscription);
    }

    /**
     * A failed load-more undoes the increment, for example from page 3 back to 2. A failed first
     * page instead shows the error view.
     */
    private void onLoadMoreError(Throwable error) {
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }

        adapter.loadMoreComplete();
    }

    private void onSearchResult(BusinessSearchCardResult result) {
        if (result.success()) {
            if (page == 1) {
                // Page 1 replaces the list and reports the totals to the host, so this fragment
                // must live in BusinessSearch2Activity or the cast throws.
                adapter.setNewData(result.data.list);
                ((BusinessSearch2Activity) getActivity()).updateBusinessCardCount(result.data);
            } else {
                adapter.addData(result.data.list);
            }

            // A short page marks the end: 13 items calls loadMoreEnd(true). A final page of
            // exactly 20 leads to one more request, which returns fewer and ends there.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Emptiness is judged on all loaded data, not only this page.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();

                // The footer is created hidden and is shown only here, once content is on screen.
                if (showVipFooter && footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.show(result.msg);
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }
    }

    public final void observeUserInfo() {
        // getNotNullData decides whether to add the footer, while rxBehavior reports later changes
        // that may hide it.
        Subscription subscription1 = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(this::onUserInfoLoaded, BusinessCardSearchFragment::logError);
        subscriptions.add(subscription1);

        Subscription subscription2 = BusinessUserInfoManager.INS().rxBehavior().compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onVipStatusChanged));
        subscriptions.add(subscription2);
    }

    public final void initData() {
        activityLauncher = new ActivityResultHelper(getActivity());

        observeUserInfo();
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean data) {
        // vip_status 2 is treated as VIP; any other value adds the promotion footer.
        if (data.vip_status != 2) {
            // 非VIP，展示底部广告条
            showVipFooter = true;
            adapter.addFooterView(createVipFooter());
        }
    }

    public static void logError(Throwable e) {
        Logger.info("error");
    }

    private void onVipStatusChanged(BusinessUserInfoResult.DataBean data) {
        // Hides the footer only when it was flagged and both vip_status and vip_type are 2; the
        // footer stays attached, just gone.
        if (showVipFooter && data.vip_status == 2 && data.vip_type == 2) {
            // vip用户，允许隐藏底部广告条
            showVipFooter = false;
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the empty state's view with a custom layout whose hint line is invisible. The empty
     * and error retry actions both reload the current page.
     */
    public final void initEmptyView() {
        SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();
        holder.view = getLayoutInflater().inflate(R.layout.layout_load_data_empty, holder.parent, false);
        TextView title = holder.view.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView child = holder.view.findViewById(R.id.tv_child_hint);
        holder = loadingLayout.getEmptyHolder();
        loadingLayout.getEmptyHolder().setOnRetryClickListener(this::onEmptyRetry);
        title.setText("暂无内容");
        child.setVisibility(View.INVISIBLE);
        holder = loadingLayout.getErrorHolder();
        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetry);
    }

    private void onEmptyRetry(View v){
        loadPage();
    }

    private void onErrorRetry(View v){
        loadPage();
    }

    /**
     * Stored in footerView so onSearchResult and onVipStatusChanged can show or hide it later; it
     * starts GONE.
     */
    public final View createVipFooter() {
        footerView = getLayoutInflater().inflate(R.layout.item_business_card_vip, recyclerView, false);
        footerView.setOnClickListener(this::onVipFooterClick);
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    /**
     * Users who are not logged in are sent to login instead of the purchase screen.
     */
    private void onVipFooterClick(View v) {
        if(SpUtils.isLoggedIn()){
            ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
        }else{
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
   }

    public final void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycle_view);
        loadingLayout = root.findViewById(com.luck.picture.lib.R.id.loading);
        initEmptyView();
        loadingLayout.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.line))
                .setHeight(DensityUtils.dp2px(getContext(), 1.0F)));

        adapter = new BusinessSearchCardAdapter();
        adapter.setEnableLoadMore(true);
        // Load-more fires as the list scrolls to its end and calls loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onCardItemClick);
        adapter.setOnItemChildClickListener(this::onCardChildClick);
    }

    /**
     * Increments before loading, so onSearchResult sees page > 1 and appends.
     */
    private void loadNextPage() {
        page++;
        loadPage();
    }

    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean)adapter.getItem(position);

        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    /**
     * Only the tv_phone2 child is handled. A user who is not logged in is sent to login. Otherwise
     * the submit-card screen opens with request code 13, and SubmitCardCallback updates this item
     * in place when it returns.
     */
    private void onCardChildClick(BaseQuickAdapter adapter, View view, int position) {
        BusinessSearchCardResult.DataBean.ListBean item = null;

        switch (view.getId()) {
            case R.id.tv_phone2 :
                item = (BusinessSearchCardResult.DataBean.ListBean)adapter.getItem(position);

                if (item != null) {
                    if(!SpUtils.isLoggedIn()){
                        LoginActivity.startLoginWithNewTask(getActivity());
                    }else {
                        activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"), new SubmitCardCallback(BusinessCardSearchFragment.this, 13, item, adapter));
                    }
                }
                break;
        }
    }

    public static BusinessCardSearchFragment newInstance() {
        BusinessCardSearchFragment fragment = new BusinessCardSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_card_search, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;

        // 搜索 Page 是否初始化完毕
        if (recyclerView != null && adapter != null) {
            // Runs only once the views exist; an earlier keyword is just stored and used by
            // onResume. Removing the old subscription from the composite unsubscribes it, so a
            // late result for the previous keyword is dropped.
            page = 1;
            subscriptions.remove(searchSubscription);
            loadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 on each resume, but only when this tab is visible and a keyword is set.
        if (isVisibleToUser() && StringUtils.isNotEmpty(keyword)) {
            page = 1;
            loadPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear cancels the running calls but leaves the composite usable if the view is created
        // again; onDestroy's unsubscribe ends it for good.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.unsubscribe();
    }
}
