/*
 * Starts a purchase from a URI that carries id and type query parameters, showing a placeholder
 * while it works. When logged in, it requests the service by id and the user info together, and
 * zip passes both results to matchService. matchService stores the user, the first listed service
 * and its price of price_type 4 in fields. onServiceChecked then reads those fields to open phone
 * binding, report an off-sale service or start the pay-confirm screen, and finishes. When not
 * logged in, the login screen opens instead.
 */
package com.lanlenix.information.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ToastUtils;

import app.api.OrderCenterApi;

import app.ui.placeholder.PlaceholderView;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class EmptyBuyProductsActivity extends BaseActivity {

    public RelativeLayout rootLayout;

    public PlaceholderView placeholderView;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The root layout is built in code so initView can attach the placeholder to it.
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Without a URI nothing is loaded and the placeholder stays on screen.
        if (data == null) {
            return;
        }
        String id = data.getQueryParameter("id");
        String type = data.getQueryParameter("type");

        if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(type)) {
            // 获取服务
            loadService(Integer.parseInt(id), Integer.parseInt(type));
        }
    }

    @Override
    public void initView() {
        placeholderView = new PlaceholderView(rootLayout);
        placeholderView.showEmpty("下单中");
    }

    /**
     * Returns true only when both results exist, the list is non-empty, its first service has the
     * requested id and the user info is valid. If no price has price_type 4, price stays 0 and
     * onServiceChecked later reports failure.
     */
    private Boolean matchService(int serviceId, ServiceListData serviceListData, UserInfoResult userInfoResult) {
        if (serviceListData != null && userInfoResult != null) {
            if (serviceListData.data.count > 0 && serviceListData.data.service_list.get(0).service_id == serviceId) {
                if (UserInfoResult.isValid(userInfoResult)) {
                    userInfo = userInfoResult;
                    service = serviceListData.data.service_list.get(0);
                    for (ServiceListData.DataBean.ServiceListBean.Price price : service.price_type_list) {
                        if (price.price_type == 4) {
                            this.price = price.price;
                            break;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * userInfo is read only when isSuccess is true, which matchService returns only after
     * assigning it.
     */
    private void onServiceChecked(int type, Boolean isSuccess) {
        if (isSuccess) {
            // 是否绑定手机号
            if (StringUtils.isEmpty(userInfo.data.user.cellphone)) {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                startActivity(intent);
            } else if (service != null && price > 0) {
                // 判断服务是否上架销售中
                if (service.status != 1) {
                    ToastUtils.show("该服务不在销售中");
                } else {
                    // 跳转到确认支付界面
                    VIp_SurePay_Activity.loadServiceAndStart(this, new VipPayInfo(service, price, type));
                }
            } else {
                ToastUtils.show("获取服务信息失败");
            }
        } else {
            ToastUtils.show("获取服务信息失败");
        }
        // The activity finishes after every outcome, including failures and the jump to another
        // screen.
        finish();
    }

    public ServiceListData.DataBean.ServiceListBean service;

    public double price = 0;

    public UserInfoResult userInfo;

    /**
     * An error in either request counts as a failed check and is reported the same way as a
     * mismatch.
     */
    public final void loadService(int serviceId, int type) {
        // 判断是否登录
        if (SpUtils.isLoggedIn()) {
            // 同时请求服务信息和用户信息，结果合并后处理
            Subscription subscription = Observable.zip(
                    OrderCenterApi.getServiceListById(serviceId),
                    UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()),
                    (serviceListData, userInfoResult) -> matchService(serviceId, serviceListData, userInfoResult)
            ).subscribe(aBoolean -> onServiceChecked(type, aBoolean), throwable -> onServiceChecked(type, false));
            subscriptions.add(subscription);
        } else {
            // 跳转到登录界面
            LoginActivity.startLoginWithNewTask(EmptyBuyProductsActivity.this);
            finish();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
