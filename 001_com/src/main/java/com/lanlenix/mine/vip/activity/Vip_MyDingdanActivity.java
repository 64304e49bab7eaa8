/*
 * Shows the user's purchase records as a paged list with pull-to-refresh and load-more. initView
 * and initData set up the widgets, the footer and the adapter over orderList, then loadOrders
 * fetches page 1. The refresh and load listeners adjust page and hasMore and call loadOrders
 * again. The callback uses the server's count to decide whether more pages exist, replaces rows on
 * page 1 and appends them otherwise, and toggles the empty message and image. onActivityResult
 * also triggers a reload from page 1.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.vip.adapter.OrderAdapter;

import app.network.ApiCallback;
import app.network.OrderApi;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.Vip_dingdanBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.view.other.RefreshLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;

/**
 * 我的 订单 列表
 */
public class Vip_MyDingdanActivity extends BaseActivity {

    public ListView listView;
    public OrderAdapter adapter;
    /**
     * The adapter shares this list, so rows change by changing it and calling
     * notifyDataSetChanged.
     */
    public ArrayList<Vip_orderInfo> orderList;
    public Vip_dingdanBean orderBean;
    public int page = 1;
    public int pageSize = 10;
    /**
     * Set from the last successful response; while it is false, load-more removes the footer
     * instead of requesting another page.
     */
    public boolean hasMore = true;
    public View footerView;
    public ProgressBar loadingBar;
    public RefreshLayout refreshLayout;
    public TextView emptyView;
    public ProgressBar footerLoadingBar;
    public ImageView emptyImage;

    public TitleBar titleBar;

    @Override
    public void initBundle(Bundle extras) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_vip__dingdan_list);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Row taps are registered but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and assumes more pages exist until a response says
                // otherwise.
                page = 1;
                hasMore = true;
                loadOrders();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    page++;
                    footerLoadingBar.setVisibility(View.VISIBLE);
                    loadOrders();
                } else {
                    // When there are no more pages, the footer row is dropped and the load
                    // indicator is cleared, so no request is sent.
                    listView.removeFooterView(footerView);
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("购买记录");

        // The footer has its own progress bar, which is shown only while a load-more request runs.
        footerView = LayoutInflater.from(this).inflate(R.layout.view_list_footer, null);
        footerLoadingBar = footerView.findViewById(R.id.loadingBar);
        orderList = new ArrayList<>();
        adapter = new OrderAdapter(orderList, this);
        listView.addFooterView(footerView);
        footerLoadingBar.setVisibility(View.GONE);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.main_deep_blue, R.color.main_blue, R.color.main_deep_red, R.color.gray_7a);
        // Full-screen loading bar for the first request; both callbacks hide it.
        loadingBar.setVisibility(View.VISIBLE);
        loadOrders();
    }

    @Override
    public void initView() {

        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.emptyView);
        loadingBar = findViewById(R.id.loadingView);
        emptyImage = findViewById(R.id.emptyImage);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode  " + requestCode);

        // Request codes 1 and 2 both reload from page 1, but only when the returning screen
        // supplied a result Intent.
        if (requestCode == 1 && data != null) {
            page = 1;
            loadOrders();
        }
        if (requestCode == 2 && data != null) {
            page = 1;
            loadOrders();
        }
    }

    /**
     * 获取订单数据
     */
    public final void loadOrders() {

        OrderApi.getOrderList(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                loadingBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                orderBean = (Vip_dingdanBean) response;
                if (orderBean != null && listView != null) {
                    footerLoadingBar.setVisibility(View.GONE);
                    if (orderBean.code == 0 && orderBean.data != null) {
                        // Example: pageSize 10 and count 25 give hasMore true for pages 1 and 2
                        // (10 and 20 are less than 25) and false for page 3 (30).
                        hasMore = page * pageSize < orderBean.data.count;
                        if (page == 1) {
                            orderList.clear();
                            // Page 1 replaces the list and scrolls back to the top; later pages
                            // are appended.
                            listView.smoothScrollToPosition(0);
                        }
                        orderList.addAll(orderBean.data.order_list);
                    } else if (page > 1) {
                        page--;
                    }
                    if (orderList.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingBar.setVisibility(View.GONE);
                footerLoadingBar.setVisibility(View.GONE);
                // A failed load-more rolls back the page; the empty message shows only if nothing
                // had loaded before.
                if (page > 1) {
                    page--;
                }
                if (orderList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        }, 2, page, pageSize);
    }
}
