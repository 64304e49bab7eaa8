/*
 * Confirms and pays for a VIP service order through WeChat Pay or Alipay. The static entry points
 * send purchases whose payInfo.isOld is set to this screen, or to login if the user is signed out,
 * and send all others to OrderPayActivity. On load the screen either creates an order number or
 * loads the details of one passed in, and the pay button fetches signed payment data for orderNum
 * from the order center and hands it to the SDK for the chosen channel. Alipay results return
 * through payHandler, and WeChat results are read in onResume from WXPayEntryActivity.paySuccess.
 * A successful payment leads to refreshToken, which stores a new token, sets the activity result
 * and opens the success screen, and retries every second while it fails.
 */
package com.lanlenix.mine.vip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OrderCenterApi;
import app.network.ApiConfig;
import app.network.OrderApi;
import app.network.ApiCallback;
import app.network.UserApi;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.WXpayBean;
import com.lanlenix.model.Vip.PayResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VIpSureBean;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.model.found.VipOrderNum;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.ScoreDialog;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.ExpressApi;

import event.RefreshEvent;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class VIp_SurePay_Activity extends BaseActivity {

    public TextView priceTv;
    public IWXAPI wxApi;
    /**
     * Holds the Rx subscription that createOrderNumber starts for the old-style order, so that
     * onDestroy can cancel it.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public ImageView wechatCheck;
    public ImageView alipayCheck;
    public TextView payBt;
    public TextView tipText;
    public VipPayInfo payInfo;
    public TextView nameTv;
    public TitleBar mTb;
    public TextView orderIdTv;
    /**
     * Copied from payInfo in initPreferences, and sent only by the isOld branch of
     * createOrderNumber, as the argument to buyVip.
     */
    public int level = 0;
    /**
     * 1 means WeChat and 2 means Alipay. It starts at 1 to match the WeChat check that initData
     * selects, and the two layout clicks switch it. The pay button treats any value other than 2
     * as WeChat.
     */
    public int payType = 1;
    /**
     * Set just before the WeChat request is sent, then read and cleared on every onResume. A
     * WeChat success flag therefore counts only on the first resume after this screen started a
     * WeChat payment.
     */
    public boolean waitingPayResult = false;
    /**
     * Replaced in initPreferences by the "orderNum" extra, which is null when the caller gave
     * none, and later filled from the order-creation response. The pay and detail requests use
     * whatever value it holds.
     */
    public String orderNum = "";
    /**
     * Sent with RefreshEvent after payment. It also picks the banner: 0 shows the company banner
     * and any other value the member banner.
     */
    public int dataType = 0;
    public LinearLayout invoiceLayout;
    public LinearLayout wechatLayout;
    public LinearLayout alipayLayout;
    /**
     * String form of payInfo.service_id, sent as the service_id parameter when a new-style order
     * is created.
     */
    public String serviceId;
    /**
     * Chooses how createOrderNumber creates the order: ExpressApi.buyVip when true,
     * OrderApi.createOrder when false.
     */
    public boolean isOldVip = false;
    public ImageView agreementIV;
    public ImageView bannerIV;
    public TextView copyBt;

    /**
     * 支付宝回调处理
     */
    public Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 carries the raw Alipay result posted by the worker thread in payAlipay. The
            // handler is built while the activity is constructed, so it is bound to that thread's
            // looper and its toasts and refreshToken call run there rather than on the worker.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" leads to the token refresh and user-info refresh. "8000"
                    // shows a pending message and refreshes nothing, and any other status shows a
                    // failure message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        refreshToken();

                        UserInfoManager.INS().refresh();

                        Toast.makeText(VIp_SurePay_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(VIp_SurePay_Activity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VIp_SurePay_Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Posted by refreshToken after any failure, one second later. It repeats until it
                // succeeds or onDestroy removes pending messages.
                case 2: {
                    // 刷新 token 失败后重试
                    refreshToken();
                }
            }
        }
    };

    /**
     * Routes the same way as start, but uses startActivityForResult so the caller receives the
     * result code 1 with "isok" set to true that refreshToken sets. If the user is signed out, the
     * login screen opens instead and this request code gets no result from here.
     */
    public static void startForResult(Activity activity, VipPayInfo payInfo, int requestCode) {
        if (payInfo.isOld) {
            if (!SpUtils.isLoggedIn()) {
                LoginActivity.startLoginWithNewTask(activity);
            } else {
                Intent intent = new Intent(activity, VIp_SurePay_Activity.class);
                intent.putExtra("data", payInfo);
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            OrderPayActivity.startForResult(activity, payInfo, requestCode);
        }
    }


    /** The name the live and buy dialogs open this purchase by. */
    public static void start3(Context context, VipPayInfo payInfo) {
        start(context, payInfo);
    }

    /**
     * Old-style purchases require login before this screen opens. All others are handed to
     * OrderPayActivity without a login check here.
     */
    public static void start(Context context, VipPayInfo payInfo){
        if (payInfo.isOld){
            if (!SpUtils.isLoggedIn()){
                LoginActivity.startLoginWithNewTask(context);
            }else{
                Intent intent = new Intent(context, VIp_SurePay_Activity.class);
                intent.putExtra("data", payInfo);
                context.startActivity(intent);
            }
        }else{
            OrderPayActivity.start(context, payInfo);
        }
    }


    /**
     * The "orderNum" extra makes initData load that existing order instead of creating a new one.
     * productId is only passed on the OrderPayActivity path.
     */
    public static void startWithOrder(Context context,VipPayInfo payInfo, String orderNum,String productId) {
        if (payInfo.isOld){
            if (!SpUtils.isLoggedIn()) {
                LoginActivity.startLoginWithNewTask(context);
            } else {
                Intent intent = new Intent(context, VIp_SurePay_Activity.class);
                intent.putExtra("data", payInfo);
                intent.putExtra("orderNum",orderNum);
                context.startActivity(intent);
            }
        }else{
            OrderPayActivity.startWithOrder(context, payInfo ,orderNum,productId);
        }
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    /**
     * Fetches the service list for payInfo.service_id, copies the agreement, invoice and
     * soft-patent fields of the first entry onto the caller's payInfo, then calls start.
     */
    public static void loadServiceAndStart(Context context, VipPayInfo payInfo){

        OrderCenterApi.getServiceListById(payInfo.service_id)
                .subscribe(response->{
                    if (response.code == 0){
                        // A missing or empty service list ends here silently, so no screen opens
                        // and no toast is shown.
                        if (response.data == null || !ListUtils.isNotEmpty(response.data.service_list)){
                            return;
                        }
                        ServiceListData.DataBean.ServiceListBean serviceBean = response.data.service_list.get(0);
                        payInfo.has_agreement = serviceBean.has_agreement;
                        payInfo.invoice_info = serviceBean.invoice_info;
                        payInfo.soft_patent_content = serviceBean.soft_patent_content;
                        start(context,payInfo);
                    }else{
                        ToastUtils.show(response.msg);
                    }
                },e->{
                    ToastUtils.show("获取服务信息失败");
                });
    }
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_pay2);

        // The intent must carry a VipPayInfo under "data", because its fields are read straight
        // away.
        payInfo = (VipPayInfo) getIntent().getSerializableExtra("data");
        orderNum = getIntent().getStringExtra("orderNum");
        level = payInfo.level;
        isOldVip = payInfo.isOld;
        dataType = payInfo.dataType;
        // Concatenating with an empty string turns the number into text, so a service_id of 12
        // becomes "12".
        serviceId = payInfo.service_id + "";


    }

    @Override
    public void initListeners() {
        mTb.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEvent(VIp_SurePay_Activity.this, "确认支付");
                if (payType == 2) {
                    payAlipay();
                } else {
                    payWechat();
                }
            }
        });
        agreementIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agreement image dials the hotline and does not open an agreement.
                PhoneUtil.dialHotline(VIp_SurePay_Activity.this);
            }
        });

        copyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever number is shown as the button's own text, trimmed.
                PhoneUtil.dialNumber(VIp_SurePay_Activity.this,copyBt.getText().toString().trim());
            }
        });


        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the other channel is selected, so tapping the option that is
                // already selected does nothing.
                if (payType == 1) {
                    payType = 2;
                    alipayCheck.setSelected(true);
                    wechatCheck.setSelected(false);
                }
            }
        });


        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 2) {
                    payType = 1;
                    wechatCheck.setSelected(true);
                    alipayCheck.setSelected(false);
                }
            }
        });


    }

    @Override
    public void initData() {
        mTb = new TitleBar(this);
        mTb.setSubtitle("确认支付");

        AnalyticsTracker.getInstance().trackEvent(VIp_SurePay_Activity.this, "立即订购");

        // The app id must be registered with the WeChat SDK before payWechat can send a request
        // through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        wechatCheck.setSelected(true);

        if (payInfo != null) {
            priceTv.setText(NumUtils.formatIntOrFixed(payInfo.price));
            nameTv.setText(payInfo.service_name);

            // An empty or null order number means a new order is created. Otherwise the passed
            // order's details replace the name and price that were first shown from payInfo.
            if (StringUtils.isEmpty(orderNum)) {
                createOrderNumber();
            } else {
                loadOrderDetails();
                orderIdTv.setText("订单号:" + orderNum);
            }
        }
        bannerIV.setImageResource(payInfo.dataType == 0 ? R.drawable.vip_pay_banner_company : R.drawable.vip_pay_banner_member);


    }

    @Override
    public void initView() {
        priceTv = findViewById(R.id.tv_price);
        payBt = findViewById(R.id.bt_pay);
        tipText = findViewById(R.id.tv_tip);
        alipayCheck = findViewById(R.id.iv_alipay);
        wechatCheck = findViewById(R.id.iv_wechat);
        nameTv = findViewById(R.id.tv_name);
        orderIdTv = findViewById(R.id.tv_order_id);
        agreementIV = findViewById(R.id.iv_agreement);
        bannerIV = findViewById(R.id.iv_banner);
        copyBt = findViewById(R.id.bt_copy);


        wechatLayout = findViewById(R.id.ll_wechat);
        alipayLayout = findViewById(R.id.ll_alipay);
        invoiceLayout = findViewById(R.id.ll_invoice);

    }


    /**
     * Handles the buyVip response. It takes order_id as the order number, shows it, and reloads
     * the name and price from the order.
     */
    private void onOrderNumLoaded(VipOrderNum response) {
        if (response != null && response.code == 0) {
            if (response.data != null) {
                orderNum = response.data.order_id;
                orderIdTv.setText("订单号:" + orderNum);

                loadOrderDetails();

            } else {
                ToastUtils.show(this, response.msg);
            }
        } else {
            ToastUtils.show(this, response.msg);
        }

    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Drops pending retry messages (what 2) and any Alipay result not yet handled, so neither
        // reaches the destroyed activity.
        payHandler.removeCallbacksAndMessages(null);

        disposables.unsubscribe();

    }


    @Override
    public void onResume() {
        super.onResume();
        // WXPayEntryActivity.paySuccess is a static flag. Clearing it after use keeps a later
        // resume or screen from reading the same success again.
        if (waitingPayResult && WXPayEntryActivity.paySuccess) {
            refreshToken();
            UserInfoManager.INS().refresh();
            WXPayEntryActivity.paySuccess = false;
        }
        // Cleared on every resume, so returning from WeChat without success, for example after a
        // cancel, ends the wait.
        waitingPayResult = false;
    }

    /**
     * 创建订单
     */
    public final void createOrderNumber() {

        // An empty stored token stops order creation before any request is sent.
        if ("".equals(SpUtils.token)) {
            ToastUtils.show(this, "登录异常,请重试。");
            return;
        }
        if (isOldVip) {
            Subscription subscription = ExpressApi.buyVip(level)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::onOrderNumLoaded));
            disposables.add(subscription);

        } else {
            // New-style orders always send has_invoice "0" and the client source "APP".
            Map<String, String> params = new HashMap<>();
            params.put("auth_token", SpUtils.token);
            params.put("client_source", "APP");
            params.put("service_id", serviceId + "");
            params.put("has_invoice", "0");
            OrderApi.createOrder(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    Logger.info("返回");
                    VIpSureBean vIpSureBean = (VIpSureBean) response;
                    if (vIpSureBean != null) {
                        VIpSureBean.VipSureBeanData data = vIpSureBean.data;
                        if (data != null && vIpSureBean.code == 0) {
                            // This response names the order number order_number, while the buyVip
                            // path reads order_id. This path also leaves the name and price from
                            // payInfo in place, because it does not call loadOrderDetails.
                            orderNum = data.order_number;
                            orderIdTv.setText("订单号:" + orderNum);
                            return;
                        }
                    }
                    ToastUtils.show(VIp_SurePay_Activity.this, vIpSureBean.msg);
                }

                @Override
                public void onError(VolleyError error) {
                    Logger.info("error : " + error.getMessage());
                    ToastUtils.show(VIp_SurePay_Activity.this, "创建订单失败");
                }
            }, params);

        }


    }

    /**
     * 支付宝支付
     */
    public final void payAlipay() {

        // Builds the Alipay payment URL from orderCenterUrl. For orderNum "A1" the URL ends in
        // "payment?order_number=A1&invoice=0".
        StringBuffer sb = new StringBuffer(ApiConfig.orderCenterUrl);
        sb.append("payment");
        sb.append("?order_number=");
        sb.append(orderNum);
        sb.append("&invoice=0");

        HashMap<String, String> params = new HashMap<>();
        OrderApi.getPaymentResult(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipSureBean_pay vipSureBean_pay = (VipSureBean_pay) response;
                if (vipSureBean_pay != null) {
                    VipSureBean_pay.VipSureBean_pay_data data = vipSureBean_pay.data;
                    if (data != null && vipSureBean_pay.code == 0) {

                        final String orderStr = data.orderstr;

                        // PayTask.pay blocks while the Alipay checkout runs, so it runs on a new
                        // thread, and its result string goes back to payHandler as what 1.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {

                                PayTask payTask = new PayTask(VIp_SurePay_Activity.this);

                                String result = payTask.pay(orderStr, true);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        return;
                    }
                }
                ToastUtils.show(VIp_SurePay_Activity.this, vipSureBean_pay.msg);
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(VIp_SurePay_Activity.this, "获取支付信息失败");
            }
        }, sb.toString(), params);


    }

    public final void payWechat() {

        // Same URL pattern as payAlipay, but with the "weixinpayment" path.
        StringBuffer sb = new StringBuffer(ApiConfig.orderCenterUrl);
        sb.append("weixinpayment");
        sb.append("?order_number=");
        sb.append(orderNum);
        sb.append("&invoice=0");

        UserApi.requestGet(WXpayBean.class, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {

                WXpayBean wXpayBean = (WXpayBean) response;
                if (wXpayBean.code == 0) {

                    WXpayBean.WXpayBeanData data = wXpayBean.data;
                    if (data == null) {
                        return;
                    }
                    WXpayBean.WXpayBeanInfo infoBean = data.weixin_pay_info;
                    if (infoBean != null) {

                        try {

                            PayReq request = new PayReq();
                            // Set before sendReq, so the next onResume, after WeChat returns,
                            // checks WXPayEntryActivity.paySuccess.
                            waitingPayResult = true;
                            // Every request field is copied from the server's prepay data. The
                            // numeric timestamp is turned into text because PayReq expects a
                            // string.
                            request.appId = wXpayBean.data.weixin_pay_info.appid;
                            request.partnerId = wXpayBean.data.weixin_pay_info.partnerid;
                            request.prepayId = wXpayBean.data.weixin_pay_info.prepayid;
                            request.nonceStr = wXpayBean.data.weixin_pay_info.noncestr;
                            request.timeStamp = wXpayBean.data.weixin_pay_info.timestamp + "";
                            request.packageValue = wXpayBean.data.weixin_pay_info.packagestr;
                            request.sign = wXpayBean.data.weixin_pay_info.signstr;
                            request.extData = "app data564561321231313333";

                            Logger.info(request.toString() + "    " + request.appId + "   " + request.packageValue);
                            // Opens WeChat. The outcome is delivered to WXPayEntryActivity, and
                            // this screen only sees it through paySuccess in onResume.
                            wxApi.sendReq(request);

                        } catch (Exception e) {
                            Logger.info("wxzhifu eorroor : " + e.getMessage());
                        }
                    }
                }


            }

            @Override
            public void onError(VolleyError error) {

                Logger.info("error wx");
            }
        }, sb.toString(), null);
    }

    /**
     * Loads the order for orderNum and overwrites the name and price. Errors are ignored, so the
     * values from payInfo stay on screen.
     */
    public final void loadOrderDetails() {
        OrderApi.getOrderInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                Vip_dingdanDetailsBean vip_dingdanDetailsBean = (Vip_dingdanDetailsBean) response;
                if (vip_dingdanDetailsBean.code == 0) {
                    Vip_dingdanDetailsBean.Vip_dingdanDetailsBeanData data = vip_dingdanDetailsBean.data;
                    if (data != null) {
                        Vip_orderInfo orderDetail = data.order_info;
                        if (orderDetail != null) {
                            nameTv.setText(orderDetail.service_name);
                            // Falls back to product_name when the order has no service name.
                            if (StringUtils.isEmpty(orderDetail.service_name))
                            {
                                nameTv.setText(orderDetail.product_name);
                            }
                            priceTv.setText(NumUtils.formatIntOrFixed(orderDetail.price));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, orderNum);

    }

    /**
     * On a response with code 0 and data, it stores the new token, refreshes user info, registers
     * the device, sets the result, posts RefreshEvent(true, false, dataType), shows the score
     * dialog and opens the success screen. A non-zero code, missing data or a network error posts
     * what 2 one second later, which calls this method again.
     */
    public final void refreshToken() {
        OrderApi.refreshToken(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipRefreshToken_bean vipRefreshToken_bean = (VipRefreshToken_bean) response;
                if (vipRefreshToken_bean != null && vipRefreshToken_bean.code == 0) {
                    VipRefreshToken_bean.VipRefreshToken_bean_data data = vipRefreshToken_bean.data;
                    if (data != null) {

                        // Saved under the key "token".
                        SpUtils.saveStringAndSync("token", data.token);

                        UserInfoManager.INS().refresh();

                        DeviceRegistrar.registerDevice();

                        // Result code 1 with "isok" set to true is what callers of startForResult
                        // receive.
                        Intent intent = new Intent();
                        intent.putExtra("isok", true);
                        setResult(1, intent);
                        AnalyticsTracker.getInstance().trackEvent(VIp_SurePay_Activity.this, "支付完成");

                        RxBus.getDefault().post(new RefreshEvent(true, false, dataType));

                        // This dismiss listener is the only place on the success path that
                        // finishes the activity.
                        ScoreDialog.showScoreDialogOnce(VIp_SurePay_Activity.this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                VIp_SurePay_Activity.this.finish();
                            }
                        });
                        // Opens the success screen with an amount of 0.00 and an empty string, not
                        // the order's real price.
                        OrderPaySuccessActivity.start(VIp_SurePay_Activity.this, 0.00,"");
                        return;
                    }
                }

                // Shows the server message, then falls through to the delayed retry.
                ToastUtils.show(VIp_SurePay_Activity.this, vipRefreshToken_bean.msg);
                payHandler.sendEmptyMessageDelayed(2, 1000);
            }

            @Override
            public void onError(VolleyError error) {
                payHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }, buildRefreshTokenUrl());
    }

    /**
     * Appends "/usercenter/refresh_token" to rootUrl.
     */
    public final String buildRefreshTokenUrl() {
        return new StringBuffer()
                .append(ApiConfig.rootUrl)
                .append("/usercenter/refresh_token")
                .toString();
    }
}
