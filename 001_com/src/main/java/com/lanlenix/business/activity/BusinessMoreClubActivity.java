/*
 * Shows a paged list of clubs with load-more, a search button, and tap-to-open details. pageNo is
 * the shared page counter. The load-more callback increments it before requestMoreClubs asks for a
 * page of 10. onClubsLoaded replaces the data for page 1 and appends later pages, and any failure
 * steps the counter back so the same page is requested again. Every request subscription goes into
 * one CompositeSubscription that onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessClubAdapter;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 * 更多商友圈
 */

public class BusinessMoreClubActivity extends BaseActivity {

    /**
     * Holds every list request so onDestroy can cancel all pending callbacks with one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public RecyclerView clubList;

    public BusinessClubAdapter clubAdapter;

    /**
     * 1-based page index; the first request in initData uses it unchanged as page 1.
     */
    public int pageNo = 1;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_more_club);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-更多商友圈");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.button_search).setOnClickListener(this::onSearchClick);
    }

    @Override
    public void initData() {
        // clubList is bound in initView, so initView must run before initData.
        clubList.setLayoutManager(new LinearLayoutManager(this));
        clubAdapter = new BusinessClubAdapter();
        clubAdapter.setEnableLoadMore(true);

        clubAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onClubsLoaded and onLoadError undo it if that
                // page fails.
                pageNo++;
                clubAdapter.setEnableLoadMore(true);
                requestMoreClubs();
            }
        }, clubList);

        clubAdapter.setOnItemClickListener(this::onClubItemClick);
        clubList.setAdapter(clubAdapter);
        requestMoreClubs();
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("更多商圈")
                .setLeftClickListener(this::onBackClick);

        clubList = findViewById(R.id.club_list);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void requestMoreClubs() {
        // Page size 10 must match the < 10 test in onClubsLoaded, which is how the last page is
        // detected.
        Subscription subscription = ClubApi.listClubsDefault(pageNo, 10, "").subscribe(this::onClubsLoaded, this::onLoadError);
        subscriptions.add(subscription);
    }

    private void onClubsLoaded(ClubListResult result) {

        if (result.success()) {
            // Page 1 replaces whatever the adapter held; later pages append.
            if (pageNo == 1) {
                clubAdapter.setNewData(result.data.club_list);
            } else {
                clubAdapter.addData(result.data.club_list);
            }

            // A short page, e.g. 7 items out of 10, means no more data, so load-more ends; a full
            // page of 10 leaves it enabled for the next scroll.
            if (result.data.club_list.size() < 10) {
                clubAdapter.loadMoreEnd(true);
            } else {
                clubAdapter.loadMoreComplete();
            }

        } else {
            ToastUtils.show(result.msg);
            // E.g. a failure on page 3 drops pageNo back to 2, so the next load-more retries page
            // 3; page 1 never goes below 1.
            if (pageNo > 1) pageNo--;
            clubAdapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable throwable) {
        // Same rollback as a failed result, but with no toast.
        if (pageNo > 1) pageNo--;
        clubAdapter.loadMoreComplete();
    }

    private void onSearchClick(View v) {
        BusinessSearch2Activity.start(this);
    }

    private void onClubItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The null check skips taps that yield no item.
        ClubListResult.DataBean.ClubListBean club = (ClubListResult.DataBean.ClubListBean) adapter.getItem(position);
        if (club != null) {
            BusinessClubDetailActivity.start(this, club.id);
        }
    }

    private void onBackClick(View v) {
        finish();
    }
}
