/*
 * Shows a paged list of clubs that match a search keyword, fetched ten at a time from CardApi.
 * initViews wires the RecyclerView, adapter and loading layout. setKeyword resets to page 1 and
 * starts a load, and the adapter's load-more callback moves page forward and loads again.
 * onClubListLoaded replaces or appends data based on page and switches the loading layout between
 * content, empty and error, while failures move page back so the same page is asked for again.
 * Subscriptions are collected in one CompositeSubscription that onDestroy releases.
 */
package app.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessClubDetailActivity;
import com.lanlenix.business.adapter.BusinessClubAdapter;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import api.CardApi;

import decoration.DividerDecoration;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class ClubListFragment extends SearchFilterFragment
{
    public RecyclerView list;
    public BusinessClubAdapter adapter;
    /**
     * One-based page cursor: when a response arrives, 1 means it replaces the list and any higher
     * value means it is appended.
     */
    public int page = 1;
    public CompositeSubscription disposables = new CompositeSubscription();
    public SmmLoadingLayout loadingLayout;

    public static ClubListFragment newInstance()
    {
        ClubListFragment fragment = new ClubListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view)
    {
        list = view.findViewById(R.id.ql_recycler_view);
        loadingLayout = view.findViewById(R.id.loading);
        setupEmptyView();
        loadingLayout.content();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerDecoration(getContext()).color(ColorCache.getColor2(R.color.bg_other)).size(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BusinessClubAdapter();
        adapter.setEnableLoadMore(true);
        // The adapter calls loadNextPage when the user scrolls to the end, but only while
        // load-more has not been ended by loadMoreEnd.
        adapter.setOnLoadMoreListener(this::loadNextPage, list);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onClubItemClick);
    }

    private void onRetryClick(View v)
    {
        loadClubs();
    }

    private void onEmptyRetryClick(View v)
    {
        loadClubs();
    }

    public final void setupEmptyView()
    {
        SmmLoadingLayout.BaseHolder emptyHolder = loadingLayout.getEmptyHolder();
        emptyHolder.view = getLayoutInflater().inflate(R.layout.fragment_club_list, emptyHolder.parent, false);
        TextView empty = emptyHolder.view.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView action = emptyHolder.view.findViewById(R.id.hint_create_fav);
        loadingLayout.getErrorHolder().setOnRetryListener(this::onRetryClick);
        empty.setText("暂无内容");
        // INVISIBLE rather than GONE, so the hidden action still takes its space in the empty
        // layout.
        action.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setOnRetryListener(this::onEmptyRetryClick);
    }

    public final void loadInitialData()
    {

    }

    private void onClubItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        ClubListResult.DataBean.ClubListBean data = (ClubListResult.DataBean.ClubListBean) adapter.getItem(position);
        // getItem can return null for a position outside the data, so the detail screen opens only
        // for a real club.
        if(data != null)
        {
            BusinessClubDetailActivity.start(getActivity(), data.id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_page, container, false);
        initViews(view);
        loadInitialData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before onCreateView has run, list and adapter are still null, so the keyword is only
        // stored and no request is sent.
        if(list != null && adapter != null)
        {
            page = 1;
            loadClubs();
        }
    }

    public final void loadClubs()
    {
        // With an empty keyword no request is made and the list keeps whatever it showed before.
        if(StringUtils.isEmpty(keyword))
        {
            return;
        }
        // The page size of 10 here must match the threshold in onClubListLoaded that decides
        // whether more pages exist.
        Subscription subscription = CardApi.getClubList(page, 10, keyword)
                .subscribe(this::onClubListLoaded, this::onClubListError);
        disposables.add(subscription);
    }

    private void loadNextPage()
    {
        page++;
        loadClubs();
    }

    private void onClubListLoaded(ClubListResult result)
    {
        if(result.success())
        {
            // The value of page at the time the response arrives decides the mode: page 1 is a
            // fresh search and replaces old results, later pages append.
            if(page == 1)
            {
                adapter.setNewData(result.data.club_list);
            }else{
                adapter.addData(result.data.club_list);
            }
            // A short page marks the end. For example, 7 items on page 3 gives loadMoreEnd(true)
            // and stops further callbacks, while exactly 10 items allows one more request, which
            // may come back empty and end the list then.
            if(result.data.club_list.size() < 10)
            {
                adapter.loadMoreEnd(true);
            }else{
                adapter.loadMoreComplete();
            }
            // The empty state depends on the adapter's total data, not on this page, so an empty
            // later page does not hide rows already shown.
            if(adapter.getData().size() == 0)
            {
                loadingLayout.empty();
            }else{
                loadingLayout.content();
            }
        }else{
            ToastUtils.show(result.msg);
            // After a failed later page the cursor is moved back. For example, if page 3 fails,
            // page returns to 2 and the next load-more asks for 3 again. Only a failed first page
            // shows the error view.
            if(page > 1)
            {
                page--;
            }else{
                loadingLayout.error();
            }
            // Resets the load-more footer so the adapter can fire the callback again after a
            // failure.
            adapter.loadMoreComplete();
        }
    }

    private void onClubListError(Throwable error)
    {
        if(page > 1)
        {
            // Same rollback as for an unsuccessful response: a failed later page is retried on the
            // next scroll, and a failed first page shows the error view.
            page--;
        }else{
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }
}
