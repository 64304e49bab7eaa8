/*
 * Confirms payment for the membership product passed in the "data" extra. On start it shows the
 * product, then either creates a server order or reuses the order number carried by the product;
 * ordernumber must be set before either payment path builds its URL. The pay button asks the
 * server for Alipay or WeChat payment data and hands it to that SDK. On success it refreshes the
 * login token, retrying every second until that works, then returns "isok" true with result code 1
 * and finishes. The Handler carries results from the Alipay thread and the retry loop back to the
 * main thread.
 */
package com.lanlenix.quotation.activity.bayVip_All_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import app.network.ApiCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.WXpayBean;
import com.lanlenix.model.Vip.PayResult;
import com.lanlenix.model.Vip.VIpSureBean;
import com.lanlenix.model.Vip.VipChooseBean;
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 确认支付
 */
public class VIp_SurePay_Activity extends BaseActivity {

    private TitleBar titleBar;
    private TextView mJiage;
    private TextView chengjiao;
    /**
     * Product chosen on the previous screen. If the extra is absent this is null, and initData
     * then shows nothing and creates no order.
     */
    private VipChooseBean.VipChooseBean_data vipdata;
    private RadioButton rb_zhifubao;
    private RadioButton rb_weixin;
    private TextView mTitle;
    private TextView mOrdernumber;
    private ImageView mIvphone;
    private ImageView mIvicon;
    private TextView mTvtel;
    /**
     * 微信api 初始化
     */
    private IWXAPI wxapi;

    private LinearLayout ll_weixin;
    private LinearLayout ll_zhifubao;
    /**
     * Raised once a WeChat request is sent; onResume checks it on the next return to this screen
     * and then clears it.
     */
    private boolean wx_zhifu = false;
    /**
     * Order id used by both payment URLs. It stays empty until createOrder succeeds or the product
     * carries its own number.
     */
    private String ordernumber = "";

    @Override
    protected void initPreferences() {

        setContentView(R.layout.vip_sure_pay_main);
        // Reads the product that VIpChooseActivity sent as a Serializable extra.
        vipdata = (VipChooseBean.VipChooseBean_data) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView() {
        mJiage = findViewById(R.id.tv_vip_sure_bottom_jiage);
        chengjiao = findViewById(R.id.tv_vip_sure_bottom_chengjiao);
        rb_zhifubao = findViewById(R.id.rb_vip_sure_zhifubao);
        rb_weixin = findViewById(R.id.rb_vip_sure_weixin);
        mTitle = findViewById(R.id.tv_vip_sure);
        mOrdernumber = findViewById(R.id.tv_vip_sure_num);
        mIvphone = findViewById(R.id.iv_vip_sure_phone);
        mIvicon = findViewById(R.id.iv_vip_sure);
        mTvtel = findViewById(R.id.tv_vip_sure_tel);

        ll_weixin = findViewById(R.id.ll_vip_sure_weixin);
        ll_zhifubao = findViewById(R.id.ll_vip_sure_zhifubao);
    }

    @Override
    protected void initData() {

        titleBar = new TitleBar(this);

        titleBar.setTitle("确认支付");

        Analytics.getInstance().onEvent("立即订购");

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (vipdata != null) {
            mJiage.setText(PriceFormatter.format(vipdata.price) + "");
            mTitle.setText(vipdata.product_name);
            // The icon is chosen by the product_id string: "1", "2" and "3" each have their own
            // image, and every other id gets the default.
            if ("1".equals(vipdata.product_id)) {
                mIvicon.setImageResource(R.mipmap.vip_wang);
            } else if ("2".equals(vipdata.product_id)) {
                mIvicon.setImageResource(R.mipmap.vip_li);
            } else if ("3".equals(vipdata.product_id)) {
                mIvicon.setImageResource(R.mipmap.vip_tao);
            } else {
                mIvicon.setImageResource(R.mipmap.vip_zi);
            }

            // An empty dingdanNum means no order exists yet, and VIpChooseActivity sets it empty
            // before opening this screen. A non-empty number is reused as is, and no order request
            // is sent.
            if ("".equals(vipdata.dingdanNum)) {
//        订购
                createOrder();
            } else {
                ordernumber = vipdata.dingdanNum;
                mOrdernumber.setText("订单号:" + vipdata.dingdanNum);
            }
        }


    }

    private void createOrder() {
        // Without a stored token no order request is sent and the user sees a login error, so
        // ordernumber stays empty.
        if ("".equals(SpUtils.token)) {
            ToastUtils.show(VIp_SurePay_Activity.this, "登录异常,请重试。");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("auth_token", SpUtils.token);
            map.put("product_type", vipdata.product_type);
            map.put("product_id", vipdata.product_id);
            map.put("product_name", vipdata.product_name);
            // The numeric price is sent as text, through string concatenation.
            map.put("price", vipdata.price + "");

            ApiRequest.postNewOrder(new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    Logger.info("返回");
                    VIpSureBean bean = (VIpSureBean) data;
                    // Only a success code with data stores the order number and shows it; other
                    // replies show the server message.
                    if (bean != null && bean.data != null && bean.code == 0) {
                        ordernumber = bean.data.order_number;
                        mOrdernumber.setText("订单号:" + ordernumber);
                    } else {
                        ToastUtils.show(VIp_SurePay_Activity.this, bean.msg);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    Logger.info("error : " + error.getMessage());
                    ToastUtils.show(VIp_SurePay_Activity.this, "创建订单失败");
                }
            }, buildNewOrderUrl(), map);
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIp_SurePay_Activity.this.finish();
            }
        });

        chengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onEvent("确认支付");

                // Any state other than Alipay checked falls to WeChat, so WeChat is also used when
                // neither radio is checked.
                if (rb_zhifubao.isChecked()) {
                    payWithAlipay();
                } else {
                    payWithWechat();
                }
            }
        });

        //打电话
        mIvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhoneUtils.callHotline(VIp_SurePay_Activity.this);
            }
        });
        mTvtel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number exactly as it is currently shown in the text view, trimmed.
                String trim = mTvtel.getText().toString().trim();
                PhoneUtils.dial(trim, VIp_SurePay_Activity.this);
            }
        });

        ll_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows act as the selectors: clicking one checks its radio and unchecks the
                // other, so the pay button's branch sees a single choice.
                if (rb_zhifubao.isChecked() == false) {
                    rb_zhifubao.setChecked(true);
                    rb_weixin.setChecked(false);
                }
            }
        });

        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_weixin.isChecked() == false) {
                    rb_weixin.setChecked(true);
                    rb_zhifubao.setChecked(false);
                }
            }
        });

    }

    private void payWithAlipay() {
        // Builds the order-centre base + "payment?order_number=<ordernumber>&invoice=0". With an
        // empty ordernumber the parameter is sent empty.
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        stringBuffer.append("payment");
        stringBuffer.append("?order_number=").append(ordernumber);
        stringBuffer.append("&invoice=").append("0");

        HashMap<String, String> map = new HashMap<>();

        ApiRequest.getAlipayOrderInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                VipSureBean_pay bean = (VipSureBean_pay) data;
                if (bean != null && bean.data != null && bean.code == 0) {
                    final String orderInfo = bean.data.orderstr;   // 订单信息orderinfo
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
                    // and posts the raw result string back through the handler under SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(VIp_SurePay_Activity.this);
                            String result = alipay.pay(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtils.show(VIp_SurePay_Activity.this, bean.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(VIp_SurePay_Activity.this, "获取支付信息失败");
            }
        }, stringBuffer.toString(), map);

    }

    /**
     * Message code for Alipay results; code 2 is the token-refresh retry.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the activity on the main thread, so toasts and finish run there even when the
     * message comes from the payment thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // Only status "9000" leads to the refresh and finish. "8000" only reports that
                    // the result is being confirmed and leaves the screen open, and any other
                    // status reports failure.
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // Starts the refresh before the toast appears; finish happens later,
                        // inside the refresh callback.
                        refreshTokenAndFinish();
                        Toast.makeText(VIp_SurePay_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        Toast.makeText(VIp_SurePay_Activity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(VIp_SurePay_Activity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Sent one second after a failed refresh. It calls the refresh again until one
                // succeeds or the activity is destroyed.
                case 2: {
                    refreshTokenAndFinish();
                }
                break;
                default:
                    break;
            }
        }
    };


    private void payWithWechat() {
        //微信支付
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        // Same query shape as the Alipay URL, but at the "weixinpayment" path.
        stringBuffer.append("weixinpayment");
        stringBuffer.append("?order_number=").append(ordernumber);
        stringBuffer.append("&invoice=").append("0");

        UserApi.request(WXpayBean.class, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                WXpayBean wXpayBean = (WXpayBean) data;
                // Needs a success code and the nested payment info; any other reply is ignored and
                // shows no message.
                if (wXpayBean.code == 0 && wXpayBean.data != null && wXpayBean.data.weixin_pay_info != null) {

                    try {

                        PayReq req = new PayReq();
                        // The flag is raised before the request is sent, so onResume treats the
                        // next return to this screen as the end of a WeChat attempt.
                        wx_zhifu = true;
                        req.appId = wXpayBean.data.weixin_pay_info.appid;
                        req.partnerId = wXpayBean.data.weixin_pay_info.partnerid;
                        req.prepayId = wXpayBean.data.weixin_pay_info.prepayid;
                        req.nonceStr = wXpayBean.data.weixin_pay_info.noncestr;
                        req.timeStamp = wXpayBean.data.weixin_pay_info.timestamp + "";
                        req.packageValue = wXpayBean.data.weixin_pay_info.packagestr;
                        req.sign = wXpayBean.data.weixin_pay_info.signstr;
                        req.extData = "app data564561321231313333";
                        Logger.info(req.toString() + "    " + req.appId + "   " + req.packageValue);
                        wxapi.sendReq(req);

                    } catch (Exception zhifu) {
                        Logger.info("wxzhifu eorroor : " + zhifu.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("error wx");
            }
        }, stringBuffer.toString(), null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The result comes back through WXPayEntryActivity, and its static paySuccess flag is read
        // here only after this screen started a WeChat payment. wx_zhifu is cleared on every
        // resume, so each attempt is checked once.
        if (wx_zhifu && WXPayEntryActivity.paySuccess) {
            refreshTokenAndFinish();
        }
        wx_zhifu = false;
    }

    /**
     * 刷新token并结束
     */
    private void refreshTokenAndFinish() {

        // On a success code it saves the new token, refreshes UserInfoManager, resets
        // ViewClickUtils and finishes. On any other reply or on error it posts message 2 after
        // 1000 ms, which calls this method again.
        ApiRequest.refreshToken(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                VipRefreshToken_bean bean = (VipRefreshToken_bean) data;
                if (bean != null && bean.code == 0 && bean.data != null) {
                    SpUtils.saveStringAndSync("token", bean.data.token);
                    UserInfoManager.INS().refresh();
                    ViewClickUtils.reset();
                    Intent intent = new Intent();
                    intent.putExtra("isok", true);
                    // The "isok" extra is what VIpChooseActivity checks to close itself after
                    // payment.
                    setResult(1, intent);
                    Analytics.getInstance().onEvent("支付完成");
                    finish();
                } else {
                    ToastUtils.show(VIp_SurePay_Activity.this, bean.msg);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }

            @Override
            public void onError(VolleyError error) {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }, buildRefreshTokenUrl());
    }

    /**
     * New-order endpoint: order-centre base + "neworder".
     */
    private String buildNewOrderUrl() {
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        stringBuffer.append("neworder");
        return stringBuffer.toString();
    }

    private String buildRefreshTokenUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        // Unlike the order endpoints, this URL uses baseUrl with the user-centre path.
        stringBuffer.append(ApiConfig.baseUrl).append("/usercenter/refresh_token");
        return stringBuffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages ends the one-second retry loop once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
