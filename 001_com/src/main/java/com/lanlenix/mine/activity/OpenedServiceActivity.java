/*
 * Lists the user's opened services in a pull-to-refresh list and reloads on every resume and every
 * pull. loadServices starts the refresh spinner and subscribes to UserApi.getMyServiceList.
 * onServicesLoaded rebuilds services from the response and switches between the list and the empty
 * view; onServicesError only stops the spinner and changes the empty text. Tapping an item's child
 * view builds a VipPayInfo from the matching ServiceItem and opens the payment screen.
 */
package com.lanlenix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.adapter.OpenedServiceAdapter;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.mine.vip.activity.VipServiceSpotActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.Vip.MyServiceList;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.view.other.TitleBar;

import app.api2.UserApi;

import java.util.ArrayList;
import java.util.List;

@androidx.annotation.Keep
public class OpenedServiceActivity extends BaseActivity {

    public RecyclerView serviceList;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;

    public OpenedServiceAdapter adapter;
    /**
     * Backing list for the adapter, cleared and refilled on each load; click positions index into
     * it directly.
     */
    public List<ServiceItem> services;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_opened_service);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The right-side text opens the full service catalogue through VipServiceSpotActivity.
        new TitleBar(this)
                .setSubtitle("我的服务")
                .setLeftClickListener(this::onBackClick)
                .showRightText("全部服务")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipServiceSpotActivity.start(OpenedServiceActivity.this);
                    }
                });
        serviceList = findViewById(R.id.service_list);
        refreshLayout = findViewById(R.id.swipe_refresh);
        emptyView = findViewById(R.id.tv_empty);

        services = new ArrayList<>();
        adapter = new OpenedServiceAdapter();

        serviceList.setLayoutManager(new LinearLayoutManager(this));
        serviceList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onServiceItemClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list each time the screen returns to
        // the foreground.
        loadServices();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onServiceItemClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceItem serviceItem = services.get(position);
        VipPayInfo payInfo = new VipPayInfo(serviceItem);
        // The price_type value 4 is set on top of whatever the VipPayInfo constructor derived from
        // the item.
        payInfo.price_type = 4;
        VIp_SurePay_Activity.start(this, payInfo);
    }


    private void onRefresh() {
        loadServices();
    }

    public final void loadServices() {
        refreshLayout.setRefreshing(true);
        UserApi.getMyServiceList()
                .subscribe(this::onServicesLoaded, this::onServicesError);
    }


    private void onServicesLoaded(MyServiceList result) {
        refreshLayout.setRefreshing(false);
        // Clearing first means that a non-zero code, or null or empty data, leaves the list empty
        // and shows the empty view.
        services.clear();
        boolean isOk = result.code == 0 && result.getData() != null
                && result.getData().size() > 0;
        if (isOk) {
            for (UserInfo.UserServiceInfo serviceInfo : result.getData()) {
                ServiceItem item = new ServiceItem();
                item.serviceId = serviceInfo.service_id;
                // Keeps the first 10 characters, so a value shaped "yyyy-MM-dd HH:mm:ss" becomes
                // "yyyy-MM-dd"; end_time must be at least 10 characters long or substring throws.
                item.endTime = serviceInfo.end_time.substring(0, 10);
                item.serviceName = serviceInfo.service_name;
                item.appName = serviceInfo.app_name;
                item.startTime = serviceInfo.start_time;
                item.oneTime = serviceInfo.is_one_time;
                item.trial = serviceInfo.is_trial;
                item.durationType = serviceInfo.duration_type;
                services.add(item);
            }
        }
        if (services.size() > 0) {
            adapter.setNewData(services);
            serviceList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            serviceList.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is left unchanged, so whatever the list or empty view showed before stays; only
     * the empty view's text is replaced.
     */
    private void onServicesError(Throwable error) {
        refreshLayout.setRefreshing(false);
        error.printStackTrace();
        emptyView.setText("很抱歉，获取服务失败");
    }

    /**
     * Plain holder for one row. onServicesLoaded fills eight fields (id, name, app name, start,
     * end, one-time, trial, duration type); the rest keep Java defaults of 0, false or null unless
     * set elsewhere.
     */
    public static class ServiceItem {
        public String serviceName;
        public int serviceId;
        public String endTime;
        public String startTime;
        public String appName;
        public double price;
        public int level;
        public int durationType;
        public int maxCount;
        public String description;
        public String iconUrl;
        public int sortOrder;
        public boolean oneTime;
        public int trial;
        public int priceType;
        public int hasAgreement;
        public String invoiceInfo;
        public String softPatentContent;
        public int allowUseCouponCode;
    }
}
