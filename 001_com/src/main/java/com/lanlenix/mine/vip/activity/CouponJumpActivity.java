/*
 * Handles a VIEW intent whose URI carries a coupon code and an optional service id. It fetches the
 * coupon's details, parses the coupon's service list, and fetches those services. It then opens
 * the payment screen for the first active service whose price type matches the coupon. If nothing
 * matches, the screen stays open and shows a notice with a tappable phone number. Both requests
 * live in one CompositeSubscription, which is cancelled in onDestroy.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.order.CouponDetail;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.OrderCenterApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 作用: 优惠券跳转
 */
public class CouponJumpActivity extends BaseActivity {

    /**
     * Holds both request subscriptions so that onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public String couponCode;
    public String serviceId;
    public TextView infoView;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_coupon_jump);
        infoView = findViewById(R.id.tv);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The code and service_id are read only from a VIEW intent with data; in any other case
        // couponCode stays null and the check below finishes the screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                couponCode = data.getQueryParameter("code");
                serviceId = data.getQueryParameter("service_id");
            }
        }

        if (!SpUtils.isLoggedIn() || StringUtils.isEmpty(couponCode)) {
            finish();

            return;
        }

        Subscription subscription = OrderCenterApi.getECouponDetail(couponCode).subscribe(RxSchedulers.subscriber(data -> {
            handleCouponDetail(data);
        }));

        subscriptions.add(subscription);
    }

    private void handleCouponDetail(CouponDetail coupon) {
        // service_str is JSON text that lists the services the coupon applies to; without it there
        // is nothing to match, so the screen closes.
        if (!coupon.success() || coupon.data == null || coupon.data.info == null || !StringUtils.isNotEmpty(coupon.data.info.service_str)) {
            ToastUtils.show("没有优惠券信息");
            finish();

            return;
        }

        List<CouponInfo.DataBean.ListBean.ServiceInfo> serviceList = JsonUtils.parseList(coupon.data.info.service_str, CouponInfo.DataBean.ListBean.ServiceInfo.class);
        if (!ListUtils.isNotEmpty(serviceList)) {
            return;
        }

        List<String> serviceIds = new ArrayList<>();
        // Without a service_id from the URI, every listed id is collected. With one, only that id
        // is kept, and only if the coupon lists it. For example, service_id "7" against listed ids
        // 3 and 7 gives ["7"]; against ids 3 and 5 it gives an empty list, and the screen shows a
        // toast and closes.
        for (CouponInfo.DataBean.ListBean.ServiceInfo s : serviceList) {
            if (StringUtils.isEmpty(serviceId)) {
                serviceIds.add(String.valueOf(s.service_id));
            } else if (serviceId.equals(String.valueOf(s.service_id))) {
                serviceIds.add(serviceId);
                break;
            }
        }

        if (ListUtils.isEmpty(serviceIds)) {
            ToastUtils.show("无可用服务");
            finish();

            return;
        }

        // All the collected ids go out in one request.
        Subscription subscription = OrderCenterApi.getServiceListByIds(ListUtils.join(serviceIds)).subscribe(RxSchedulers.subscriber(data -> {
            // A matching step runs only on code 0 with a non-empty service list; any other reply
            // leaves the screen unchanged.
            if (data.code == 0 && ListUtils.isNotEmpty(data.data.service_list)) {
                openMatchedService(serviceList, coupon, data);
            }
        }));

        subscriptions.add(subscription);
    }

    /**
     * The coupon's services are walked in order, and the first hit wins. A hit needs an active
     * service (status 1), an equal service_id and an equal price_type. The labelled break leaves
     * all three loops at once, so at most one payment screen is opened.
     */
    private void openMatchedService(List<CouponInfo.DataBean.ListBean.ServiceInfo> serviceList, CouponDetail coupon, ServiceListData data) {
        boolean success = false;
        outer:for (CouponInfo.DataBean.ListBean.ServiceInfo info : serviceList) {
            for (ServiceListData.DataBean.ServiceListBean serviceBean : data.data.service_list) {
                if (serviceBean.status == 1 && serviceBean.service_id == info.service_id) {
                    for (ServiceListData.DataBean.ServiceListBean.Price price : serviceBean.price_type_list) {
                        if (price.price_type == info.price_type) {
                            OrderPayActivity.startWithCoupon(getActivity(), new VipPayInfo(serviceBean, price.price, price.price_type), coupon.data.info.serial_number);

                            success = true;
                            break outer;
                        }
                    }
                }
            }
        }

        // With no match the screen stays open. The span is attached to the phone-number text
        // inside the message, so tapping that number dials.
        if (!success) {
            String str = "抱歉！优惠券的可用服务：" + coupon.data.info.serviceable + "已下架。如有任何疑问，请联系示例企业客服 " + AppConstants.servicePhone;
            infoView.setText(SpanBuilder.create(str)
                    .setSpan(new ContactSpan(this), AppConstants.servicePhone)
                    .build());
        } else {
            // Finishing after launching payment means going back skips this screen.
            finish();
        }
    }

    @Override
    public void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setSubtitle("使用优惠券").showBackButton(true);

        // LinkMovementMethod is what lets the ContactSpan in this text receive taps.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests keeps their callbacks from acting on a destroyed activity.
        subscriptions.unsubscribe();
    }


}
