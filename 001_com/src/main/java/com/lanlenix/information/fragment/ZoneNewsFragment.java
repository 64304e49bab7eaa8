/*
 * Shows a paged list of zone news with pull-to-refresh and load-more. With type 0 it shows
 * recommended news, optionally filtered by itemId; otherwise it shows the general zone list.
 * onCreateView builds the views and adapter, then readArguments reads type and itemId and starts
 * the first loadData. loadData picks the endpoint by type, replaces the adapter data on page 1 and
 * appends it otherwise, and uses the page size to decide whether more pages exist. Refresh, retry
 * and load-more all go through page and loadData, and a failed load-more steps page back so the
 * same page is fetched again.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.information.activity.BlockNewsInfoActivity;
import com.lanlenix.information.adapter.ChoiceAdapter;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.news.ZoneNewsListResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.RefreshRecyleViewLoadLayout;

import decoration.DividerDecoration;

import java.util.ArrayList;

import app.api.NewsApi2;

import rx.Observable;
import rx.Subscription;

import theme.ThemeUtils;

import rx.subscriptions.CompositeSubscription;

public class ZoneNewsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public RefreshRecyleViewLoadLayout refreshLayout;
    /**
     * Items per request. A reply shorter than this marks the last page.
     */
    public int pageSize = 20;
    public int page = 1;
    /**
     * 0 selects recommended news; any other value selects the general zone list.
     */
    public int type;
    /**
     * Only newInstanceForItem sets it. newInstance leaves it out, so getInt gives 0, which
     * loadData sends as an empty filter.
     */
    public int itemId;
    public ChoiceAdapter adapter;
    public SmmLoadingLayout loadingLayout;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static ZoneNewsFragment newInstanceForItem(int itemId) {
        ZoneNewsFragment fragment = new ZoneNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putInt("itemId", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public static ZoneNewsFragment newInstance(int type) {
        ZoneNewsFragment fragment = new ZoneNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    public final void initViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.loading);
        recyclerView = rootView.findViewById(R.id.rcv);
        refreshLayout = rootView.findViewById(R.id.refresh);
        initEmptyView();
        loadingLayout.showContent();
        // Gives the list 20dp side padding and 10dp bottom padding, plus 1dp dividers in the theme
        // line colour.
        int bottom = DensityUtils.dp2px(getActivity(), 10f);
        int margin = DensityUtils.dp2px(getActivity(), 20f);
        recyclerView.setPadding(margin, 0, margin, bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getInstance().getColor(getContext(), R.color.base_line_color)).setHeight(DensityUtils.dp2px(getContext(), 1)));


        adapter = new ChoiceAdapter();
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zone_news, container, false);

        initViews(rootView);
        readArguments();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public void refresh() {
        // Does nothing before initViews has run, since the list and adapter don't exist yet.
        if (recyclerView != null && adapter != null) {
            // Page 1 makes loadData replace the adapter data rather than append to it.
            page = 1;
            // 列表非空时滚动到顶部
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void onRefresh() {
        refresh();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ZoneNewsListResult.DataBean.NewsListBean bean = this.adapter.getItem(position);
        if (bean != null) {
            BlockNewsInfoActivity.startActivity2(getActivity(), bean.block_id, bean.news_id);
            // The read mark is set once per item. It flags the bean, redraws only that row and
            // stores a NewsReaded record.
            if (!bean.isNewsReaded) {
                bean.isNewsReaded = true;
                this.adapter.notifyItemChanged(position);
                SmmDbManager.getInstance().insert(new NewsReaded(bean.news_id));
            }
        }
    }

    private void onLoadMore() {
        // Advances before loading; loadData rolls it back if the request fails.
        page++;
        loadData();
    }

    public final void loadData() {
        Observable<ZoneNewsListResult> apiCall;

        if (type == 0) {
            // An itemId of 0 is sent as an empty string, which means no item filter.
            apiCall = NewsApi2.fetchZoneRecommendNews(page, pageSize, itemId == 0 ? "" : String.valueOf(itemId));
        } else {
            apiCall = NewsApi2.fetchZoneNewsList(page, pageSize);
        }

        Subscription subscription = apiCall.subscribe((result) -> {
            refreshLayout.setRefreshing(false);

            if (result.success()) {
                // A missing list is treated as empty, so the size checks and adapter calls below
                // always get a list.
                if (result.data.news_list == null) {
                    result.data.news_list = new ArrayList<>();
                }

                if (page == 1) {
                    adapter.setNewData(ZoneNewsHelper.markNewsReaded(result.data.news_list));
                } else {
                    adapter.addData(ZoneNewsHelper.markNewsReaded(result.data.news_list));
                }
                // With pageSize 20, a full page of 20 keeps load-more on and a page of 7 ends it.
                if (result.data.news_list.size() < pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                // The empty view depends on all rows in the adapter, not just on this page being
                // empty.
                if (adapter.getData().size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
            } else {
                ToastUtils.show(result.msg);
                // On a failure code, a load-more page is rolled back. On page 1 the list is
                // cleared and the empty state is shown after the message toast.
                if (page > 1) {
                    page--;
                } else {
                    loadingLayout.showEmpty();
                    adapter.setNewData(null);
                }
                adapter.loadMoreComplete();
            }

        }, (error) -> {
            refreshLayout.setRefreshing(false);
            // Network errors roll back the same way, but page 1 shows the error state, whose click
            // retries through onEmptyRetry.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
                adapter.setNewData(null);
            }

            // Completes the load-more state so another scroll to the end can trigger it again.
            adapter.loadMoreComplete();
        });

        subscriptions.add(subscription);

    }

    /**
     * Must run after initViews, since loadData uses the adapter and the refresh layout.
     */
    public final void readArguments() {
        type = getArguments().getInt("type");
        itemId = getArguments().getInt("itemId");
        loadData();
    }

    public final void initEmptyView() {
        SmmLoadingLayout.StateHolder empty = loadingLayout.getEmptyHolder();
        // Replaces the empty state's view with a custom layout that reads "暂无内容".
        empty.view = getLayoutInflater().inflate(R.layout.fragment_zone_news_02fc, empty.parent, false);
        ((TextView)empty.view.findViewById(com.beizi.fusion.R.id.tv_empty)).setText("暂无内容");

        loadingLayout.getErrorHolder().setClickListener(this::onEmptyRetry);
    }

    private void onEmptyRetry(View v) {
        refresh();
    }
}
