/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and opens the
 * details screen for a tapped row. initData builds the list, footer and adapter and makes the
 * first request through loadData, which fetches the URL from buildUrl. The fields page, limit,
 * productType and hasMore are the shared state behind each request: the refresh and load listeners
 * set page and hasMore before calling loadData. The success callback appends rows, or replaces
 * them on page one, and sets hasMore false when the server sends no rows. Failures step page back
 * so the same page is asked for again.
 */
package com.lanlenix.quotation.activity.bayVip_All_activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import app.network.ApiCallback;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.Vip_dingdanBean;
import com.lanlenix.quotation.adapter.vip.DingdanAdapter;
import com.lanlenix.view.other.RefreshLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;

/**
 * @类名: Vip_MyDingdanActivity
 * @功能描述:VIP 订单我的
 */

public class Vip_MyDingdanActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private TextView emptyText;//空标题
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Holds the most recent response only; each load overwrites it.
     */
    private Vip_dingdanBean bean;
    /**
     * The same list instance is given to the adapter, so rows are changed here in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<Vip_dingdanBean.Vip_dingdanBean_data> dingdanList;
    private DingdanAdapter adapter;
    private TitleBar titleBar;
    private ProgressBar footerProgressBar;
    private View footerView;
    private ImageView emptyImage;
    /**
     * An empty value leaves the product_type parameter out of the request URL entirely.
     */
    private String productType = "";
    /**
     * One-based page number sent to the server; load-more increments it before the request and a
     * failed request decrements it again.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Cleared when a page comes back null or empty, and reset to true by pull-to-refresh.
     */
    private boolean hasMore = true;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.vip_mydingdan_main);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_vip_mydingdan_main);
        refreshLayout = (RefreshLayout) findViewById(R.id.rl_vip_mydingdan);
        emptyText = (TextView) findViewById(R.id.tv_vip_mydingdan_no);
        progressBar = (ProgressBar) findViewById(R.id.pb_vip_mydingdan);
        emptyImage = (ImageView) findViewById(R.id.iv_vip_mydingdan_no);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    /**
     * 业务
     */
    @Override
    protected void initData() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("购买记录");
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);

        dingdanList = new ArrayList<>();
        adapter = new DingdanAdapter(dingdanList, this);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views, and starts hidden until a load-more begins.
        listView.addFooterView(footerView);
        footerProgressBar.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow);
        // Only the first load uses the centre progress bar; later loads show the footer spinner or
        // the refresh indicator instead.
        progressBar.setVisibility(View.VISIBLE);
        loadData();//填写数据
    }

    private void   loadData() {
        Logger.info("downLoadData");
        ApiRequest.loadOrderList(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                bean = (Vip_dingdanBean) obj;
                if (bean != null && listView != null) {
                    Logger.info("code : " + bean.code + "   " + bean.data);
                    footerProgressBar.setVisibility(View.GONE);
                    // A code of 0 means the rows in data can be used; any other code leaves the
                    // list unchanged.
                    if (bean.code == 0) {
                        if (bean.data == null) {//null值
                            hasMore = false;
                        } else if (bean.data.length > 0) {//有值
                            int size = bean.data.length;
                            // Page one replaces rather than appends. For example, after three
                            // pages of 10 rows a refresh clears all 30 and shows only the new
                            // first 10.
                            if (page == 1) {
                                dingdanList.clear();
                                listView.smoothScrollToPosition(0);
                            }
                            // Appending keeps earlier pages: page 1 with 10 rows then page 2 with
                            // 4 rows gives 14 rows. A short page does not clear hasMore, so one
                            // more request is made before an empty page stops paging.
                            for (int i = 0; i < size; i++) {
                                dingdanList.add(bean.data[i]);
                            }
                        } else {//数组为空,
                            hasMore = false;
                        }
                    } else if (page > 1) {
                        page--;
                    }
                    // The empty text and image follow the row count after each response, including
                    // a successful response with no rows.
                    if (dingdanList.size() <= 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("error");
                progressBar.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);
                // A failed load-more undoes its increment, e.g. a failed request for page 3 leaves
                // page at 2.
                if (page > 1) {
                    page--;
                }
                // On error the empty views are only shown when no rows exist; rows already loaded
                // stay visible.
                if (dingdanList.size() <= 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }
        }, buildUrl());
    }

    /**
     * Builds e.g. orderCenterUrl + "orderlist?page=2&limit=10&order_status=2" when productType is
     * empty; productType is appended as given, without encoding.
     */
    public String buildUrl() {
        StringBuffer buffer = new StringBuffer(ApiConfig.orderCenterUrl);
        buffer.append("orderlist?");
        if (!"".equals(productType)) {
            buffer.append("product_type=").append(productType).append("&");
        }
        buffer.append("page=").append(page).append("&limit=").append(limit).append("&order_status=2");
        return buffer.toString();
    }

    /**
     * 事件
     */
    @Override
    protected void initListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //listview条目点击跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the row count belong to the footer, so taps there are
                // ignored.
                if (position >= dingdanList.size()) {
                    return;
                }
                Intent i = new Intent(Vip_MyDingdanActivity.this, Vip_MyDingdanDetailsActivity.class);
                i.putExtra("number", dingdanList.get(position).order_number);
                startActivity(i);
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page and allows paging again.
                page = 1;
                hasMore = true;
                loadData();
            }
        });
        //加载更多
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With nothing more to load, the footer is removed and the loading state cleared
                // instead of sending another request.
                if (hasMore) {
                    page++;
                    footerProgressBar.setVisibility(View.VISIBLE);
                    loadData();
                } else {
                    Toast.makeText(Vip_MyDingdanActivity.this, "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                    listView.removeFooterView(footerView);
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    /**
     * 接受页面结果回调刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode  " + requestCode);
        // Request codes 1 and 2 reload from page one, but only when the returning screen supplied
        // result data.
        if (requestCode == 1) {
            if (data != null) {
                page = 1;
                loadData();
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                page = 1;
                loadData();
            }
        }
    }
}
