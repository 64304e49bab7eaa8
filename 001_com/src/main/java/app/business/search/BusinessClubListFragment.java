/*
 * Shows paged search results for clubs matching a keyword, and a tap on a club opens its detail
 * screen. setKeyword resets to page 1 and drops pending requests before loadClubs runs. Reaching
 * the list end raises page and loads again. Page 1 replaces the list and later pages append to it.
 * A failure rolls page back, so the next attempt asks for the same page. All requests share one
 * composite, which onDestroy tears down.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.adapter.BusinessClubAdapter;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import decoration.DividerDecoration;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessClubListFragment extends BaseTagFragment{


    /**
     * Holds the club requests. It is cleared on a keyword change so an older search cannot deliver
     * after a newer one, and it is unsubscribed for good in onDestroy.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BusinessClubAdapter adapter;
    /**
     * One-based page sent to the API with a fixed size of 10. It is raised before a load-more
     * request and lowered again if that request fails.
     */
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyword_search, container, false);
        initViews(rootView);
        initData();
        return rootView;
    }

    public final void initData() {
    }

    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rcv);
        loadingLayout = rootView.findViewById(com.luck.picture.lib.R.id.loading);

        initLoadingHolders();

        loadingLayout.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration decoration = new DividerDecoration(getContext());
        decoration.setColor(ColorUtils2.getColor2(R.color.bg_content));
        decoration.setWidth(DensityUtils.dp2px(getContext(), 1.0F));
        recyclerView.addItemDecoration(decoration);
        adapter = new BusinessClubAdapter();
        adapter.setEnableLoadMore(true);
        // Reaching the list end calls loadNextPage, which increments page before requesting.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onClubItemClick);
    }

    private void onClubItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClubListResult.DataBean.ClubListBean item = (ClubListResult.DataBean.ClubListBean) adapter.getItem(position);
        if (item != null) {
            BusinessClubDetailActivity.start(getActivity(),item.id);
        }
    }

    private void loadNextPage() {
        page++;
        loadClubs();
    }


    @Override
    public void setKeyword(String value) {
        // Before the list and adapter exist, only the keyword is stored and no request is made.
        this.keyword = value;
        if (recyclerView!=null && adapter!=null){
            this.page = 1;
            // clear() cancels pending requests but leaves the composite usable for the new
            // request, unlike unsubscribe().
            disposables.clear();
            loadClubs();
        }
    }

    public final void initLoadingHolders() {
        SmmLoadingLayout.EmptyHolder loadingHolder = loadingLayout.getEmptyHolder();
        loadingHolder.view = getLayoutInflater().inflate(R.layout.fragment_keyword_search_empty_view, loadingHolder.parent, false);
        TextView textView = loadingHolder.view.findViewById(R.id.tv_empty);
        View actionView = loadingHolder.view.findViewById(R.id.retry);
        textView.setText("暂无内容");
        // INVISIBLE hides the retry action but keeps its space in the layout.
        actionView.setVisibility(View.INVISIBLE);
        // Both retry paths call loadClubs with the current page, so a failed first page is
        // requested again as page 1.
        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetryClick);

        loadingLayout.getEmptyHolder().setOnRetryClickListener(this::onEmptyRetryClick);
    }

    private void onErrorRetryClick(View view) {
        loadClubs();
    }

    private void onEmptyRetryClick(View view) {
        loadClubs();
    }

    public final void loadClubs() {
        // With an empty keyword nothing is requested, and the list keeps whatever it showed.
        if (StringUtils.isEmpty(keyword)) return;
        Subscription subscription = ClubApi.searchClubs(page, 10, keyword).subscribe(this::onClubListLoaded, this::onClubListError);
        disposables.add(subscription);

    }

    private void onClubListError(Throwable throwable) {
        // A failed load-more is undone so the next scroll repeats that page. For example, page 3
        // fails, page drops to 2, and the next scroll requests 3 again. Only a failed first page
        // shows the error view.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    private void onClubListLoaded(ClubListResult result) {
        if (result.success()) {
            if (page == 1) {
                adapter.setNewData(result.data.club_list);
            } else {
                adapter.addData(result.data.club_list);
            }
            // A short page ends paging. For example, 7 items calls loadMoreEnd, while exactly 10
            // leaves load-more on, so one more request is made.
            if (result.data.club_list.size() < 10) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Checks the adapter's total rather than this page, so an empty later page keeps
            // earlier results visible.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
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


    public static BusinessClubListFragment newInstance() {
        BusinessClubListFragment fragment = new BusinessClubListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe() any subscription added later is cancelled at once, which fits only
        // the end of the fragment's life.
        disposables.unsubscribe();
    }
}
