/*
 * Shows a paged list of purchasable VIP services and lets the user pick one and start buying it.
 * initView finds the widgets, initData builds the list and adapter and requests the first page,
 * and initListeners wires up selection, buying, refresh and load-more. fetchServiceList is the
 * only network path. Its callback replaces or appends rows in serviceList, which the adapter
 * shares, and turns load-more off once the server's count is reached. page, total and the
 * adapter's selected position are shared state: refresh resets them and load-more advances the
 * page.
 */
package com.lanlenix.mine.vip.activity;

import app.vip.adapter.ServiceAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.VipServiceBean;
import com.lanlenix.model.Vip.VipServiceInfo;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.VipServiceDialog;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

import app.network.ApiCallback;
import app.network.OrderApi;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;

/**
 * Vip 特权 全部服务 列表
 */
@Keep
public class VipServiceSpotActivity extends BaseActivity {

    public ListView listView;
    public SimpleLoadingLayout loadingLayout;
    public ServiceAdapter adapter;
    /**
     * The adapter holds this same list instance, so rows change on screen by changing this list
     * and then calling notifyDataSetChanged.
     */
    public List<VipServiceInfo> serviceList;
    public RefreshLoadLayout refreshLayout;
    public TextView serviceNameView;
    public TextView buyView;
    /**
     * One-based page number sent to the server; it is incremented before a load-more request and
     * rolled back by one if that request fails.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Item count the server reported on the last successful load; it is compared with page *
     * pageSize to decide whether more pages exist.
     */
    public int total = 0;
    public TitleBar titleBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipServiceSpotActivity.class));
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_vip__all_service);

    }

    @Override
    public void initListeners() {
        // Every listener here uses fields set in initView and initData, so both must have run
        // first; the back arrow just closes the screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The 10dp footer row sits at index serviceList.size(), so tapping it, or any
                // position past the data, is ignored instead of indexing past the list.
                if (position >= serviceList.size()) {
                    return;
                }

                adapter.setSelectedPosition(position);
                serviceNameView.setText(serviceList.get(position).service_name);
            }
        });

        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceList.size() != 0) {
                    if (SpUtils.isLoggedIn()) {

                        // Buys whichever row the adapter marks as selected, which is row 0 after a
                        // refresh and otherwise the row tapped last.
                        VipServiceInfo info = serviceList.get(adapter.getSelectedPosition());
                        // Only status 1 counts as on sale; any other value shows the not-on-sale
                        // toast.
                        if (info.status == 1) {
                            List<ServiceListData.DataBean.ServiceListBean.Price> priceTypeList = info.price_type_list;
                            // With at least one price option, the dialog lets the user choose one;
                            // with a null or empty list, the code goes straight to the pay screen
                            // with price type 1.
                            if (priceTypeList != null && priceTypeList.size() >= 1) {
                                new VipServiceDialog(VipServiceSpotActivity.this, info).show();
                            } else {
                                if (info.price_type_list == null || info.price_type_list.size() == 0) {
                                    VIp_SurePay_Activity.start(VipServiceSpotActivity.this, new VipPayInfo(info, 1));
                                } else {
                                    VIp_SurePay_Activity.start(VipServiceSpotActivity.this, new VipPayInfo(info, info.price_type_list.get(0).price_type));
                                }
                            }
                        } else {
                            ToastUtils.show("该服务不在销售中");
                        }
                    } else {
                        ToastUtils.show(VipServiceSpotActivity.this, "请登录");
                        // A user who is not logged in is sent to the login screen, and the
                        // purchase is not resumed here.
                        LoginActivity.startLoginWithNewTask(VipServiceSpotActivity.this);
                    }
                } else {
                    ToastUtils.show(VipServiceSpotActivity.this, "数据异常请返回重试！");
                }
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; onError undoes this so a failed
                // load-more can be retried with the same page.
                page++;
                fetchServiceList();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1, re-enables load-more that a full earlier load
                // may have turned off, and resets the selection to the first row.
                page = 1;
                total = 0;
                refreshLayout.setLoadEnable(true);
                adapter.setSelectedPosition(0);

                fetchServiceList();
            }
        });
    }

    @Override
    public void initData() {
        AnalyticsTracker.getInstance().onEvent(this, "全部价格服务");

        titleBar = new TitleBar(this);
        titleBar.setSubtitle("历史行情服务");

        loadingLayout.setLoadingView();

        serviceList = new ArrayList<>();
        adapter = new ServiceAdapter(serviceList, VipServiceSpotActivity.this);
        // 添加view，使列表底部空出来
        TextView textView = new TextView(this);
        // This empty 10dp footer leaves a gap below the last row; it also makes the list's row
        // count one larger than serviceList.
        textView.setHeight(DensityUtils.dp2px(this, 10.0F));
        listView.addFooterView(textView);
        listView.setAdapter(adapter);

        fetchServiceList();
    }

    @Override
    public void initView() {

        listView = findViewById(R.id.listView);
        loadingLayout = findViewById(R.id.loadingLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        serviceNameView = findViewById(R.id.serviceNameView);
        buyView = findViewById(R.id.buyView);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
    }

    /**
     * 获取服务列表
     */
    public final void fetchServiceList() {

        OrderApi.getServiceList(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                loadingLayout.setViewState(0);
                stopRefreshAndLoad();
                VipServiceBean bean = (VipServiceBean) response;
                // If the data block is null, the list and the load-more state stay unchanged and
                // only the empty check below runs.
                if (bean.data != null) {
                    if (bean.data.service_list != null) {
                        // Page 1 replaces the existing rows (first load or refresh); later pages
                        // are appended.
                        if (page == 1) {
                            serviceList.clear();
                        }
                        serviceList.addAll(bean.data.service_list);
                        adapter.notifyDataSetChanged();
                    }

                    total = bean.data.count;
                    // Example: page 2, pageSize 10 and count 17 give 20 >= 17, so load-more is
                    // disabled; with count 25 it stays on for page 3.
                    if (page * pageSize >= total) {
                        refreshLayout.setLoadEnable(false);
                    }
                }

                if (serviceList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyContent("暂无数据", R.mipmap.empty_offers);
                } else {
                    // After each successful load that has rows, the name label is reset to the
                    // first row's service name.
                    serviceNameView.setText(serviceList.get(0).service_name);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(VolleyError error) {
                // On failure, the empty placeholder appears only when nothing was loaded before,
                // so rows already shown stay visible.
                if (serviceList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyContent("暂无数据", R.mipmap.empty_offers);
                }
                if (page > 1) {
                    page--;
                }
                stopRefreshAndLoad();
            }
        }, page, pageSize);
    }

    //停止刷新或加载
    public final void stopRefreshAndLoad() {
        // Clears both the pull-down spinner and the load-more indicator, because either gesture
        // may have started the request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
