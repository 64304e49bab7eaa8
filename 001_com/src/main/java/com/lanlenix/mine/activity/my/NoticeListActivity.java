/*
 * Shows a paged list of notices fetched 20 at a time through NewsApi2. Tapping a row opens its
 * detail screen, and the title bar opens a search screen. BaseActivity's callbacks set the layout,
 * bind the views, then build the adapter and request page 1. Pull-to-refresh, retry and load-more
 * all call loadNews using the shared page counter. Replies go to handleNewsList or
 * handleNewsError, which either roll the counter back after a failed later page or show the error
 * state after a failed first page. Every request is held in one CompositeSubscription that
 * onDestroy unsubscribes.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.NewsApi2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.RefreshRecyleViewLoadLayout;
import com.lanlenix.view.other.TitleBar;

import datetime.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

@Keep
public class NoticeListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RefreshRecyleViewLoadLayout refreshLayout;
    public SmmLoadingLayout loadingLayout;

    public BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder> adapter;

    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails, so the next load-more asks for the same page again.
     */
    public int page = 1;
    /**
     * Cleared and refilled on every successful first-page reply, then handed to the adapter as its
     * data.
     */
    public ArrayList<Newscenter.NewsProfile> newsList = new ArrayList<>();

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Uses recyclerView, so initView must already have bound it before this runs.
     */
    @Override
    public void initData() {
        (adapter = new BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder>(R.layout.item_notice, new ArrayList<>()) {
            @Override
            public void convert(BaseViewHolder helper, Newscenter.NewsProfile item) {
                // Publication date is delivered in seconds
                helper.setText(R.id.time_tv, DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date(item.getPubDate() * 1000L)));
                helper.setText(R.id.title_tv, item.getTitle());
            }
        }).setOnItemClickListener(this::onItemClick);
        adapter.setEnableLoadMore(true);
        // The adapter calls loadNextPage when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        loadNews();
    }

    /**
     * The null check covers a position that no longer maps to an item.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Newscenter.NewsProfile news = (Newscenter.NewsProfile) adapter.getItem(position);
        if (news != null) {
            InfoDetailActivity.start(this, news.getNewsId());
        }
    }

    private void loadNextPage() {
        page++;
        loadNews();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        loadingLayout = findViewById(R.id.loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new TitleBar(this, findViewById(com.beizi.ad.R.id.title))
                .setLeftClickListener(this::onBackClick)
                .setRightClickListener(this::onSearchClick)
                .showRightItem("", R.mipmap.ic_baseline_search_24)
                .setSubtitle("公告");

        refreshLayout.setOnRefreshListener(this::onRefresh);

        loadingLayout.getEmptyHolder().setText("暂无公告");
        loadingLayout.getErrorHolder().setClickListener(this::onRetryClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        AnalyticsTracker.getInstance().trackEvent("公告页面的搜索icon", "点击搜索", "搜索");
        QuotaSearchActivity.Launcher.start(this, 2);
    }

    /**
     * Resetting to page 1 makes handleNewsList replace the rows instead of appending to them.
     */
    private void onRefresh() {
        page = 1;
        loadNews();
    }

    /**
     * Shows the loading state again before reloading from page 1.
     */
    private void onRetryClick(View view) {
        loadingLayout.showLoading();
        page = 1;
        loadNews();
    }

    /**
     * The page size of 20 passed here must match the "< 20" end-of-list check in handleNewsList.
     */
    public final void loadNews() {
        Subscription subscribe = NewsApi2.fetchNewsList(20, page, "91", "all", 0L, 0L)
                .subscribe(this::handleNewsList, this::handleNewsError);
        disposables.add(subscribe);
    }

    private void handleNewsList(Newscenter.GetNewsListReply reply) {
        refreshLayout.setRefreshing(false);

        // A non-zero server code or a reply without data is handled like a network error in
        // handleNewsError.
        if (reply.getCodeMsg().getCode() != 0 || !reply.hasData()) {
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
            return;
        }

        // An empty reply replaces nothing, so a refresh that returns no items keeps the rows
        // already shown.
        if (reply.getData().getListCount() > 0) {
            if (page == 1) {
                newsList.clear();
                newsList.addAll(reply.getData().getListList());
                adapter.setNewData(newsList);
                // Store the id of the newest notice
                SpUtils.saveStringAndSync("IS_NOTICE", newsList.get(0).getNewsId() + "");
            } else {
                adapter.addData(reply.getData().getListList());
            }
        }
        // A page shorter than the page size means there is nothing more to load
        if (reply.getData().getListCount() < 20) {
            // For example, a page of 7 items ends paging here, while a full page of 20 allows
            // another load-more request.
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        // Empty or content is decided by all rows in the adapter, not just by this reply.
        if (adapter.getData().size() == 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * For example, if page 3 fails, page goes back to 2 and the rows stay visible; if page 1
     * fails, the error view with its retry action is shown.
     */
    private void handleNewsError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests so their callbacks no longer touch this screen's views after it
        // is destroyed.
        disposables.unsubscribe();
    }
}
