/*
 * Shows one plan's name, price, description, numbered service list and picture, and hands the plan
 * to the VIP payment screen when the pay button is tapped. The plan arrives either as a
 * Serializable extra set by start, or, when the activity is opened with ACTION_VIEW, is fetched by
 * the URI's id query parameter, and the first plan in the response is shown. Network subscriptions
 * are collected in subscriptions and cancelled together in onDestroy.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.information.PlanListResult;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.OrderCenterApi;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class SetPlanDetailActivity extends BaseActivity {

    public RecommandPlanListResult.DataBean.PlanListBean planBean;
    /**
     * Holds each request started here so that onDestroy can cancel them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle extras) {

    }

    public static void start(Context context, RecommandPlanListResult.DataBean.PlanListBean planBean) {
        Intent starter = new Intent(context, SetPlanDetailActivity.class);
        starter.putExtra("planListBean", planBean);
        context.startActivity(starter);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_set_plan_detail);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        otherView = new TitleBar(this, findViewById(R.id.title)).setLeftClickListener(this::onBackClicked);
        String action = getIntent().getAction();
        // A deep link carries only an id, so the plan must be fetched. getQueryParameter throws
        // for non-hierarchical URIs, and any exception here closes the screen; a link with no data
        // leaves the screen empty.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    String id = data.getQueryParameter("id");
                    loadPlanById(id);
                } catch (Exception ignore) {
                    finish();
                }
            }
        } else {
            planBean = (RecommandPlanListResult.DataBean.PlanListBean) getIntent().getSerializableExtra("planListBean");
            showPlan();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * The response is delivered to onPlanLoaded through RxSchedulers.subscriber, and the
     * subscription is stored so it ends with the activity.
     */
    public final void loadPlanById(String id) {
        Subscription subscribe = OrderCenterApi.getPlanList(id)
                .subscribe(RxSchedulers.subscriber(this::onPlanLoaded));
        subscriptions.add(subscribe);
    }

    /**
     * Requires planBean and its plans list to be set. The pay button is bound here, so on the
     * deep-link path it does nothing until the plan has loaded.
     */
    public final void showPlan() {
        TextView price = findViewById(R.id.tv_set_price);
        TextView name = findViewById(R.id.tv_set_name);
        TextView des = findViewById(R.id.des);
        TextView servers = findViewById(R.id.tv_plans);
        otherView.setSubtitle(planBean.plan_name);
        price.setText("¥" + NumUtils.formatFixedTwoDecimals(planBean.plan_price));
        name.setText(planBean.plan_name);
        des.setText(planBean.plan_describe);
        StringBuffer buffer = new StringBuffer();
        // Numbers services from 1 while indexing from 0: services A and B give the lines "1. A"
        // and "2. B", each ending in a newline.
        for (int i = 1; i <= planBean.plans.size(); i++) {
            buffer.append(i);
            buffer.append(". ");
            buffer.append(planBean.plans.get(i - 1).service_name);
            buffer.append("\n");
        }
        servers.setText(buffer.toString());
        if (StringUtils.isNotEmpty(planBean.plan_pic)) {
            Glide.with(this).load(planBean.plan_pic).into((ImageView) findViewById(R.id.iv_set_thumb));
        }
        findViewById(R.id.tv_pay).setOnClickListener(this::onBuyClicked);
    }

    /**
     * Finishes this screen after starting the payment flow, so the user does not come back to it
     * from there.
     */
    private void onBuyClicked(View view) {
        VIp_SurePay_Activity.loadServiceAndStart(this, new VipPayInfo(planBean));
        finish();
    }

    /**
     * Only a successful response with at least one plan updates the screen; otherwise nothing
     * changes and no error is shown.
     */
    private void onPlanLoaded(PlanListResult result) {
        if (result.success()) {
            if (result.data != null && result.data.plan_list != null && !result.data.plan_list.isEmpty()) {
                planBean = result.data.plan_list.get(0);
                showPlan();
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
}
