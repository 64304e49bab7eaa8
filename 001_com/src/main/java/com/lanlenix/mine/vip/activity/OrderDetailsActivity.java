/*
 * Shows one membership order, fetched by its order number, and offers a pay or buy-again action.
 * start puts the number into the intent. initData reads it, loads the order and subscribes to
 * RefreshEvent, and onResume loads the order again. loadOrderDetail passes the server's order to
 * bindOrderInfo, which fills the views and stores orderDate, expireSecond and orderInfo. For a
 * pending order that is not a bank transfer, bindOrderInfo also starts a one-second handler chain
 * that runs updateCountdown. onActionClick reads the stored fields to choose between paying,
 * buying again and refusing.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.dialog.ConfirmDialog;

import app.network.ApiCallback;
import app.network.OrderApi;

import datetime.DateUtils;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import event.RefreshEvent;

import rx.Subscription;

import androidx.annotation.Keep;

import java.util.List;
import com.lanlenix.utils.StringUtils;

@Keep
public class OrderDetailsActivity extends BaseActivity {

    public TextView countdownText;

    public TextView couponPriceText;

    public TextView statusText;

    public TextView giftText;

    public LinearLayout serviceLayout;

    public TextView invoiceText;

    public ImageView statusImage;

    public TextView orderDateText;

    public TextView actionButton;

    public TextView agreementText;

    public TextView payTypeText;

    public TextView serviceNameText;

    public ImageView giftImage;

    public ProgressBar progressBar;

    public TextView quantityText;

    public TextView orderNumberText;

    public TextView priceText;

    public TextView tipText;

    public TextView payDateText;

    public LinearLayout couponLayout;

    public TextView amountLabel;

    public String orderNumber = "";

    /**
     * Seconds after orderDate during which the order can be paid. Time left is expireSecond - now
     * + orderDate, all in seconds. Example: orderDate 1,000,000 s, expireSecond 1800, now
     * 1,001,000 s gives 800 s left.
     */
    public long expireSecond;

    public TextView quantityLabel;

    /**
     * Set only at the end of bindOrderInfo, so it stays null until the first successful load, and
     * onActionClick does nothing until then.
     */
    public Vip_orderInfo orderInfo;

    public Subscription refreshSubscription;

    public TextView totalPriceText;

    public String orderDate;

    /**
     * Each message of type 1 queues the next one before updating, so ticks repeat every second
     * until something calls removeMessages(1). When time runs out, updateCountdown removes the
     * tick that was just queued.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
            updateCountdown();
        }
    };

    /**
     * The extra key "ordernumber" must match the key that initData reads.
     */
    public static void start(Context context, String orderNumber) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("ordernumber", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.icon_back).setOnClickListener(view -> onBackClick(view));
        serviceLayout.setOnClickListener(view -> onServiceClick(view));
        actionButton.setOnClickListener(view -> onActionClick(view));
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_order_details);
    }

    /**
     * Renders the agreement HTML in a dialog. Neither button has a listener, so both only close
     * it.
     */
    private void showAgreement(Vip_orderInfo orderInfo, View view) {
        new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setMessage(Html.fromHtml(orderInfo.soft_patent_agreement))
                        .setPositiveButton("确定", null).setNegativeButton("取消", null)
                        .show();
    }

    @Override
    public void initView() {
        statusText = findViewById(R.id.order_status_text);
        statusImage = findViewById(R.id.order_status_image);
        countdownText = findViewById(R.id.payment_countdown_text);
        actionButton = findViewById(R.id.order_action_button);
        tipText = findViewById(R.id.order_tip_text);
        serviceNameText = findViewById(R.id.order_service_name_text);
        quantityLabel = findViewById(R.id.order_quantity_label);
        priceText = findViewById(R.id.order_price_text);
        serviceLayout = findViewById(R.id.order_service_layout);
        invoiceText = findViewById(R.id.order_invoice_text);
        orderNumberText = findViewById(R.id.order_number_text);
        orderDateText = findViewById(R.id.order_date_text);
        payTypeText = findViewById(R.id.pay_type_text);
        payDateText = findViewById(R.id.order_pay_date_text);
        quantityText = findViewById(R.id.order_quantity_text);
        totalPriceText = findViewById(R.id.total_price_text);
        amountLabel = findViewById(R.id.right_money);
        progressBar = findViewById(R.id.vip_detatils_progressBar);
        agreementText = findViewById(R.id.soft_dongji_order_xieyi);
        couponPriceText = findViewById(R.id.order_coupon_price_text);
        couponLayout = findViewById(R.id.order_coupon_layout);
        giftText = findViewById(R.id.service_order_detail_gift_text);
        giftImage = findViewById(R.id.service_order_detail_gift_icon);
    }

    /**
     * Ignores events whose shouldFinish is false.
     */
    private void onRefreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent.shouldFinish) {
            finish();
        }
    }

    @Override
    public void initData() {
        orderNumber = getIntent().getStringExtra("ordernumber");
        loadOrderDetail();
        // The subscription is kept so that onDestroy can unsubscribe it.
        refreshSubscription = RxBus
                .getDefault()
                .toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(refreshEvent -> onRefreshEvent(refreshEvent));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onServiceClick(View view) {
        WeChatHelper.openCustomerService(this);
    }

    /**
     * A pending order (status 1) goes to the payment page if it is a bank transfer, whatever the
     * countdown shows, or if time is left. Otherwise a dialog offers to buy again. Any other
     * status can be bought again unless the order is a plan, has price_type 5 or has no app_name.
     */
    private void onActionClick(View view) {
        if (orderInfo == null) {
            return;
        }
        VipPayInfo vipPayInfo = new VipPayInfo(orderInfo);
        if (orderInfo.order_status == 1) {
            long millisPerSecond = 1000;
            long orderDateSeconds = DateUtils.parseDateTimeMillis(orderDate) / millisPerSecond;
            long nowSeconds = System.currentTimeMillis() / millisPerSecond;
            if ((StringUtils.isNotEmpty(orderInfo.pay_type)) && ("银行转账".equals(orderInfo.pay_type))) {
                VIp_SurePay_Activity.startWithOrder(this, vipPayInfo, orderInfo.order_number, orderInfo.pay_type);
                return;
            }
            else if ((expireSecond - nowSeconds + orderDateSeconds) > 0) {
                VIp_SurePay_Activity.startWithOrder(this, vipPayInfo, orderInfo.order_number, orderInfo.pay_type);
                return;
            }
            // The negative button, labelled for buying again, runs RepurchaseClickListener. The
            // positive "cancel" button has no listener and only closes the dialog.
            new ConfirmDialog(this)
                    .setTitle("已失效")
                    .setMessage("对不起！您的订单已失效，\n是否重新购买？")
                    .setNegativeText("重新购买")
                    .setPositiveText("取消")
                    .setNegativeListener(new RepurchaseClickListener(this, vipPayInfo))
                    .show();
            return;
        }

        if ((orderInfo.price_type == 5) || (StringUtils.isEmpty(orderInfo.app_name)) || orderInfo.is_plan == 1) {
            ToastUtils.show("此订单暂不支持再次购买");
            return;
        }

        VIp_SurePay_Activity.loadServiceAndStart(getActivity(), vipPayInfo);
    }

    /**
     * The progress bar is hidden on both success and error. An error response changes nothing
     * else. A non-zero code or missing order data shows the server message instead of binding.
     */
    public final void loadOrderDetail() {
        progressBar.setVisibility(View.VISIBLE);
        OrderApi.getOrderInfo(new ApiCallback() {

            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                com.lanlenix.model.Vip.Vip_dingdanDetailsBean dingdanDetailsBean = (com.lanlenix.model.Vip.Vip_dingdanDetailsBean) obj;
                if ((dingdanDetailsBean.code != 0) || (dingdanDetailsBean.data == null) || (dingdanDetailsBean.data.order_info == null)) {
                    ToastUtils.show(OrderDetailsActivity.this, dingdanDetailsBean.msg);
                }
                else {
                    bindOrderInfo(dingdanDetailsBean.data.order_info);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
            }
        }, orderNumber);
    }

    /**
     * Computes the time left from the wall clock on every tick instead of decrementing a counter,
     * so late or dropped ticks cause no drift. At zero it stops the chain and reloads. The rebind
     * can then mark the order expired.
     */
    public final void updateCountdown() {
        long millisPerSecond = 1000;
        long l = DateUtils.parseDateTimeMillis(orderDate) / millisPerSecond;
        long nowSeconds = System.currentTimeMillis() / millisPerSecond;
        if ((expireSecond - nowSeconds + l) > 0) {
            countdownText.setText(("剩余时间 " + formatCountdown((expireSecond - nowSeconds + l))));
        }
        else {
            countdownHandler.removeMessages(1);
            loadOrderDetail();
        }
    }

    /**
     * Minutes are not folded into hours: 65 gives "01:05" and 3725 gives "62:05". Values below
     * zero are not handled here because callers only pass positive ones.
     */
    public final String formatCountdown(long l) {
        long min = l / 60;
        long sec = l % 60;
        String prefix = (min < 10) ? ("0" + min + ":"):(min + ":");
        return (sec < 10) ? (prefix + "0" + sec):(prefix + sec);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any queued tick before reloading, so the bind that follows does not run a second
        // tick chain next to the first.
        countdownHandler.removeMessages(1);
        loadOrderDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume reloads the order, and bindOrderInfo starts a new tick chain if still pending.
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        // Relies on initData having run, because that is where the subscription is created.
        refreshSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    public final void bindOrderInfo(Vip_orderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        // Falls back to product_name when service_name is empty.
        serviceNameText.setText(orderInfo.service_name);
        if (StringUtils.isEmpty(orderInfo.service_name)) {
            serviceNameText.setText(orderInfo.product_name);
        }
        priceText.setText(("￥" + NumUtils.formatPrice(orderInfo.price)));
        totalPriceText.setText(("￥" + NumUtils.formatPrice(orderInfo.price)));
        // The coupon row is only ever made visible here. It stays hidden by default and is never
        // hidden again after a rebind.
        if (orderInfo.has_ecoupon == 1) {
            couponLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(("¥" + NumUtils.formatIntOrFixed(orderInfo.coupon_price)));
        }
        orderNumberText.setText(orderInfo.order_number);
        // pay_date and pay_type are compared with equals, so both must be non-null. An empty value
        // is shown as "-".
        payDateText.setText((orderInfo.pay_date.equals("")? "-":orderInfo.pay_date));
        orderDateText.setText(orderInfo.order_date);
        payTypeText.setText((orderInfo.pay_type.equals("")? "-":orderInfo.pay_type));
        // An empty or "0" invoice_type means no invoice. Otherwise the title is shown, or, if the
        // title is empty, a label chosen by type: 1 personal, 2 ordinary, anything else VAT
        // special.
        if ((StringUtils.isEmpty(orderInfo.invoice_type)) || (orderInfo.invoice_type.equals("0"))) {
            invoiceText.setText("不开发票");
        }
        else {
            invoiceText.setText(orderInfo.invoice_title);
            if (StringUtils.isEmpty(orderInfo.invoice_title)) {
                if (orderInfo.invoice_type.equals("1")) {
                    invoiceText.setText("个人发票");
                }
                else if (orderInfo.invoice_type.equals("2")) {
                    invoiceText.setText("普通发票");
                }
                else {
                    invoiceText.setText("增值税专用发票");
                }
            }
        }
        // Kept so that updateCountdown and onActionClick can recompute the remaining time later.
        orderDate = orderInfo.order_date;
        expireSecond = orderInfo.expire_second;
        long millisPerSecond = 1000;
        // Bank-transfer orders get no countdown, and their status is left as the server sent it.
        if ((!StringUtils.isEmpty(orderInfo.pay_type)) && ("银行转账".equals(orderInfo.pay_type))) {
            // Do nothing
        } else if (orderInfo.order_status == 1) {
            long orderDateSeconds = DateUtils.parseDateTimeMillis(orderDate) / millisPerSecond;
            long nowSeconds = System.currentTimeMillis() / millisPerSecond;
            if ((expireSecond - nowSeconds + orderDateSeconds) > 0) {
                countdownText.setText(("剩余时间 " + formatCountdown((expireSecond - nowSeconds + orderDateSeconds))));
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
            else {
                // Marks the order expired on this object so that the switch below shows the
                // expired view. The stored orderInfo then also carries 4, so onActionClick takes
                // the buy-again path.
                orderInfo.order_status = 4;
            }
        }
        // A status other than 1, 2 or 4 leaves these views as they were.
        switch (orderInfo.order_status) {
            case 1:
                statusImage.setImageResource(R.drawable.payment_black_icon);
                statusText.setText("待付款");
                tipText.setText("请尽快完成支付您的订单！");
                actionButton.setText("去支付");
                amountLabel.setText("需付金额：");
                break;

            case 2:
                statusImage.setImageResource(R.drawable.payment_complete_icon);
                statusText.setText("已完成");
                tipText.setText("感谢您使用金属宝服务！");
                actionButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                amountLabel.setText("实付金额：");
                break;

            case 4:
                statusText.setText("已失效");
                statusImage.setImageResource(R.drawable.failure_icon);
                tipText.setText("该订单已失效！");
                actionButton.setText("再次购买");
                countdownText.setVisibility(View.GONE);
                // A product_context of "1", "2" or "3" hides the buy-again button.
                if ("1".equals(orderInfo.product_context) || "2".equals(orderInfo.product_context) || "3".equals(orderInfo.product_context)) {
                    actionButton.setVisibility(View.GONE);
                }
                amountLabel.setText("需付金额：");
                break;
        }
        // The label is reset before appending, so a repeated bind does not stack quantities onto
        // it.
        quantityLabel.setText("数量(订购时间)：");
        switch (orderInfo.price_type) {
            case 1:
                quantityLabel.append(orderInfo.quantity + "个月");
                quantityText.setText(orderInfo.quantity + "个月");
                break;

            case 2:
                quantityLabel.append(orderInfo.quantity + "季度");
                quantityText.setText(orderInfo.quantity + "季度");
                break;

            // Here quantity counts half-years: 4 shows "2年", 1 shows "半年", and 3 shows "1年半"
            // because integer division gives 1.
            case 3:
                if (orderInfo.quantity % 2 == 0) {
                    quantityLabel.append(orderInfo.quantity / 2 + "年");
                    quantityText.setText(orderInfo.quantity / 2 + "年");
                }
                else if (orderInfo.quantity == 1) {
                    quantityLabel.append("半年");
                    quantityText.setText("半年");
                }
                else {
                    quantityLabel.append(orderInfo.quantity / 2 + "年半");
                    quantityText.setText(orderInfo.quantity / 2 + "年半");
                }
                break;

            case 4:
                quantityLabel.append(orderInfo.quantity + "年");
                quantityText.setText(orderInfo.quantity + "年");
                break;

            default:
                quantityLabel.append(orderInfo.quantity + "个");
                quantityText.setText(orderInfo.quantity + "个");
                break;
        }
        // The agreement link appears only on completed orders that have non-empty agreement text.
        if ((orderInfo.order_status == 2) && (StringUtils.isNotEmpty(orderInfo.soft_patent_agreement))) {
            agreementText.setVisibility(View.VISIBLE);
            agreementText.setText(SpanBuilder.create("查看《购买协议》").setColor(ColorUtils2.getColor2(R.color.logo_red), "查看").setColor(ColorUtils2.getColor2(R.color.logout_name), "《购买协议》").build());
            agreementText.setOnClickListener(view -> showAgreement(orderInfo, view));
        }
        String gifts = "";
        // gift_info is parsed as a JSON list of gifts, and each name is prefixed with "| ".
        // substring(2) drops the first prefix: gifts A and B build "| A | B " and display as "A |
        // B ". An empty list hides the gift row.
        if (!"".equals(orderInfo.gift_info)) {
            giftText.setVisibility(View.VISIBLE);
            giftImage.setVisibility(View.VISIBLE);
            List<ServiceListData.DataBean.ServiceGift> list = JsonUtils.parseList(orderInfo.gift_info, ServiceListData.DataBean.ServiceGift.class);
            for (int i = 0; i < list.size(); i++) {
                gifts += "| " + (list.get(i)).gift_service_name + " ";
            }
            if (gifts.length() > 0) {
                giftText.setText(gifts.substring(2));
            }
            else {
                giftText.setVisibility(View.GONE);
                giftImage.setVisibility(View.GONE);
            }
        }
        else {
            giftText.setVisibility(View.GONE);
            giftImage.setVisibility(View.GONE);
        }
        // Stored last, so onActionClick sees the order only once it is fully bound, including any
        // local change to expired status.
        this.orderInfo = orderInfo;
    }
}
