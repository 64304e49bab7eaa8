/*
 * Shows a paged list of users matching a keyword passed in the "keywords" extra, and opens a
 * user's home page when a row is tapped. initView reads the keyword and sets up the refresh
 * layout, initData creates the list and adapter and loads the first page, and initListeners wires
 * up pull-to-refresh and load-more. loadExperts and showExperts share pageOffset as the paging
 * cursor, where an empty value means the first page.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import app.adapter.AskUserAdapter;

import java.util.ArrayList;
import java.util.List;

import app.api2.SearchApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

/**
 * 查看更多专家
 */

public class SearchMoreExpertActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;

    public RefreshLoadLayout refreshLayout;    // 下拉刷新控件
    public SimpleLoadingLayout loadingLayout;  // 加载控件
    public ListView resultListView;

    public List<QuesSearchUserList.DataBean.InfosBean> expertList;
    public AskUserAdapter expertAdapter;
    public String pageOffset = "";
    public String keywords = "";
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_search_more_expert);
    }

    @Override
    public void initListeners() {
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose id is -1 are ignored; for the rest, position indexes straight into
                // expertList.
                if (id == -1) return;
                SubAnsHisHomePageActivity.launch(SearchMoreExpertActivity.this, expertList.get(position).id);
            }
        });
        // Load-more reuses the current pageOffset to fetch the next page.
        refreshLayout.setOnLoadListener(() -> loadExperts());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more and resets the cursor before reloading page one.
                refreshLayout.setLoadEnable(true);
                pageOffset = "";
                loadExperts();
            }
        });
    }

    @Override
    public void initData() {
        expertList = new ArrayList<>();
        expertAdapter = new AskUserAdapter(expertList, this);
        resultListView.setAdapter(expertAdapter);
        loadExperts();
    }

    @Override
    public void initView() {
        (titleBar = new TitleBar(this)).showBack(true).setTitle("用户专家");
        // Null if the caller did not set the extra; it is sent as-is with every search.
        keywords = getIntent().getStringExtra("keywords");
        resultListView = findViewById(R.id.result_listview);
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setChildView(resultListView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(
                R.color.google_yellow,
                R.color.gray_32,
                R.color.gray_33,
                R.color.gray_66);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending searches started by loadExperts.
        subscriptions.unsubscribe();
    }

    /**
     * 启动页面
     *
     * @param context 来源
     */
    public static void start(Context context, String keywords) {
        // Delegates directly to launch.
        launch(context, keywords);
    }

    public static void launch(Context context, String keywords) {
        Intent intent = new Intent(context, SearchMoreExpertActivity.class);
        intent.putExtra("keywords", keywords);
        context.startActivity(intent);
    }

    public final void loadExperts() {
        // Sets view state 0 and sends the search; showExperts handles the response, and the
        // subscription is kept for onDestroy.
        loadingLayout.setViewState(0);
        Subscription subscription = SearchApi.searchUsers(keywords, pageOffset).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(response -> showExperts(response)));
        subscriptions.add(subscription);
    }

    private void showExperts(QuesSearchUserList response) {
        stopRefreshing();
        // A null response changes nothing but the spinners.
        if (response != null) {
            if (response.data.infos != null) {
                // An empty offset means a first-page request, so the list is replaced instead of
                // extended.
                if (pageOffset.equals("")) {
                    expertList.clear();
                }
                expertList.addAll(response.data.infos);
                expertAdapter.notifyDataSetChanged();
            }
            // Stores the next-page cursor; when has_more is false, load-more stays off until the
            // next refresh.
            pageOffset = response.data.offset;
            if (!response.data.has_more) {
                refreshLayout.setLoadEnable(false);
            }
        }
    }

    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
