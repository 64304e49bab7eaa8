/*
 * Shows one mall order and keeps it current. initData reads the order id from a VIEW link's "id"
 * parameter or from the long extra "id"; loadOrder fetches the order, or finishes the screen for
 * id 0, and showOrder renders the response. When a deposit deadline lies in the future, a
 * CountDownTimer shows the remaining time each second and calls loadOrder again at zero, so
 * showOrder can run more than once and cancels any earlier timer first. showSellerInfo stores the
 * counterpart's phone in contactPhone for the confirm-and-dial tap, and onClick also opens the
 * counterpart company's shop and copies the order number. onDestroy cancels the timer.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.model.mallCenter.OrderList;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.other.TitleBar;

import java.math.BigDecimal;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Order id parsed in initData; it keeps the field default 0 when nothing usable is supplied,
     * and loadOrder then finishes the activity.
     */
    private long orderId;
    private OrderList.Order order;
    private LinearLayout otherAttrLayout;
    /**
     * Counterpart phone set by showSellerInfo; until then, or when no counterpart is resolved, it
     * stays null and the phone tap does nothing.
     */
    private String contactPhone;
    /**
     * Timer for the deposit payment deadline. Only one runs at a time, because showOrder and
     * onDestroy cancel the current one.
     */
    private CountDownTimer countDownTimer;


    @Deprecated
    public static void start(Activity activity, long id, String orderType) {
        // Defaults goods_type to "spot". Of the three extras, initData here reads only "id".
        startWithGoodsType(activity, id, orderType, "spot");
    }

    @Deprecated
    public static void startWithGoodsType(Activity activity, long id, String orderType, String goodsType) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", orderType);
        intent.putExtra("goods_type", goodsType);
        activity.startActivity(intent);
    }

    /**
     * Builds a deep-link URI with the order id in the "id" query parameter, which is the form
     * initData parses for ACTION_VIEW intents.
     */
    public static String buildDetailUrl(int orderId) {
        return "smmapp://order/detail?id=" + orderId;
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.order_detail);
    }

    @Override
    protected void initData() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // A missing or non-numeric "id" parameter makes parseLong throw, which leaves
                // orderId at 0. A link with no data leaves orderId at 0.
                try {
                    this.orderId = Long.parseLong(uri.getQueryParameter("id"));
                }
                catch (NumberFormatException e) {
                    this.orderId = 0L;
                }
            }
        }
        else {
            // With no "id" extra this gives 0, and loadOrder then closes the screen.
            this.orderId = getIntent().getLongExtra("id", 0L);
        }


        // The contact phone listener is attached here, before the order loads; onClick ignores
        // taps until order and contactPhone are set.
        findViewById(R.id.tv_buy_mobile).setOnClickListener(this);

        loadOrder();
    }

    /**
     * Called from initData and again when the countdown reaches zero, so it re-fetches and
     * re-renders the same order. An error response is ignored and leaves the current display as it
     * is.
     */
    private void loadOrder(){
        if (this.orderId == 0) {
            finish();
            return ;
        }

        MallApi.getOrderDetail(this.orderId, new ApiCallback(){
            @Override
            public void onSuccess(Object obj) {
                OrderList list = (OrderList) obj;
                if (list.code == 0) {
                    if (list.data != null) {
                        order = list.data;

                        showOrder();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Shows the remaining deposit time. For example, 125 seconds gives "2:05" and 45 gives "45";
     * 60 gives "60" because only values above 60 use minutes, and 7 gives "07".
     */
    private void updateCountdown(int seconds) {
        // At zero the label is hidden, the time text is replaced, and the order is fetched again
        // so the rest of the screen reflects the server's state after the deadline.
        if (seconds <= 0) {

            findViewById(R.id.tv_payBeforeTimeLabel).setVisibility(View.GONE);
            setTextById(R.id.tv_payBeforeTime, "已取消");

            loadOrder();

            return ;
        }

        // The zero-padded seconds part is used only in the minutes-and-seconds branch.
        String sex = seconds % 60 >= 10 ? String.valueOf(seconds % 60) : "0" + seconds % 60;
        if (seconds > 60) {
            setTextById(R.id.tv_payBeforeTime, seconds / 60 + ":" + sex);
        }
        else if (seconds <= 60 && seconds >= 10) {
            setTextById(R.id.tv_payBeforeTime, String.valueOf(seconds));
        }
        else {
            setTextById(R.id.tv_payBeforeTime, "0" + seconds);
        }
    }


    private void showOrder() {

        showSellerInfo();

        setTextById(R.id.tv_orderStatus, order.show_status);


        // deposit_pay_stop_at is compared with the current time in whole seconds. For example, a
        // deadline of 1000 and a current time of 880 leave 120 seconds, and the timer runs for
        // 120000 ms with a tick every second.
        long restSeconds = order.deposit_pay_stop_at - System.currentTimeMillis() / 1000;
        // A reload calls showOrder again, so the previous timer is cancelled; otherwise two timers
        // would update the same label and each would reload at zero.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (restSeconds > 0L) {
            countDownTimer = new CountDownTimer(restSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // onTick can report less than one whole second, which truncates to 0; that
                    // value is skipped so that only onFinish triggers the reload.
                    int seconds = (int) (millisUntilFinished / 1000L);
                    if (seconds > 0) {
                        updateCountdown(seconds);
                    }
                }

                @Override
                public void onFinish() {
                    updateCountdown(0);
                }
            }
                    .start();
        }
        else {
            // A deadline already passed or unset hides the label and starts no timer.
            findViewById(R.id.tv_payBeforeTimeLabel).setVisibility(View.GONE);
        }


        if (order.seller_shop_opened == 1) {
            findViewById(R.id.rl_strongShoper).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.rl_strongShoper).setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(order.pic_set)) {
            // pic_set holds image URLs separated by ";", and only the first one is loaded into the
            // header image.
            String[] pics = order.pic_set.split(";");
            if (pics.length > 0) {
                Glide.with(this.context).load(pics[0]).into(

                        (ImageView) findViewById(R.id.iv_mallCenter));
            }
        }

        setTextById(R.id.tv_quotationName, order.display_title);
        setTextById(R.id.tv_quotationMoney, "￥" + PriceFormatter.formatAmount(order.price));
        setTextById(R.id.tv_quotationMoneyUnit, "/" + order.measure_unit);
        setTextById(R.id.tv_orderCount, "采购量：" + PriceFormatter.formatQuantity(order.quantity));
        // Region and location names are joined with no separator.
        setTextById(R.id.tv_warehouse, order.location_region_name + order.location_name);

        setTextById(R.id.tv_deliverType, PriceTypes.DELIVERY_TYPES.get(order.delivery_type));

        setTextById(R.id.tv_deliverTime, order.delivery_date);




        // The deposit, remaining-payment and total rows are made visible and filled only for
        // orders with secure_buy 1; for other orders these rows keep the layout's visibility and
        // text.
        if (order.secure_buy == 1) {
            findViewById(R.id.rl_barginMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_payLastMoney).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_totalPrice).setVisibility(View.VISIBLE);

            // Each double goes through Double.toString into BigDecimal, so the product uses the
            // decimal values as printed; for example, 12.3 times 3 gives exactly 36.9.
            double totalPrice = new BigDecimal(Double.toString(order.price)).multiply(new BigDecimal(Double.toString(order.quantity))).doubleValue();

            setTextById(R.id.tv_payedPriceLabel, "定金金额(" + PriceFormatter.formatAmount(order.deposit_ratio) + "%)：");
            // deposit_ratio is a percentage: a total of 36.9 at ratio 20 gives 36.9 × 20 / 100 =
            // 7.38. Dividing by 100 always produces a terminating decimal, so this exact divide
            // cannot throw. The remaining amount below is then total minus deposit in double
            // arithmetic.
            double depositAmout = new BigDecimal(Double.toString(totalPrice)).multiply(new BigDecimal(Double.toString(order.deposit_ratio))).divide(new BigDecimal(100)).doubleValue();
            setTextById(R.id.tv_bargainMoney, "￥" + PriceFormatter.formatAmount(depositAmout));
            setTextById(R.id.tv_lastSolveMoney, "￥" + PriceFormatter.formatAmount(totalPrice - depositAmout));
            setTextById(R.id.tv_totalPrices, "￥" + PriceFormatter.formatAmount(totalPrice));
        }

        if ((order.other_attrs != null) && (order.other_attrs.size() > 0)) {
            // Old rows are removed first, so re-rendering after a reload does not duplicate
            // attributes.
            otherAttrLayout.removeAllViews();
            for (int i = 0; i < order.other_attrs.size(); i++) {
                View view = View.inflate(this, R.layout.item_mall_detail_dynamic_attr, null);
                TextView valueText = view.findViewById(R.id.tv_dynAttr);
                TextView titleText = view.findViewById(R.id.tv_attr_title);

                otherAttrLayout.addView(view);
                titleText.setText(order.other_attrs.get(i).name);
                // Each value is shown with its type_unit appended directly.
                valueText.setText(order.other_attrs.get(i).value + order.other_attrs.get(i).type_unit);
            }
        }
        else {
            findViewById(R.id.ll_otherAll).setVisibility(View.GONE);
        }

        findViewById(R.id.rl_goods).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the goods row opens the listing this order came from, identified by
                // bid_id.
                MallGoodsDetailActivity.start(OrderDetailActivity.this, order.bid_id);
            }
        });

        setTextById(R.id.tv_orderNum, order.number);
        if (StringUtils.isNotEmpty(order.wait_pay_time_str)) {
            setTextById(R.id.tv_orderTime, order.wait_pay_time_str);
        }
        else {
            findViewById(R.id.ll_orderTime).setVisibility(View.GONE);
        }


        // Status 6 shows only the cancel-time section; any other status shows the timeline that
        // matches secure_buy.
        if (order.status == 6) {
            showCancelled();
        }
        else {

            if (order.secure_buy == 1) {
                showSecureBuy();
            }
            else {
                showNoSecureBuy();
            }
        }
    }

    /**
     * Each timeline row is hidden when its time string is empty, so only steps with a recorded
     * time appear.
     */
    private void showNoSecureBuy() {
        findViewById(R.id.ll_no_secureBuy).setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(order.pay_done_time_str))  {
            setTextById(R.id.tv_no_secureBuy_payBarginMoneyTime, order.pay_done_time_str);
        }
        else {
            findViewById(R.id.ll_no_secureBuy_payBarginMoneyTime).setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(order.wait_recv_time_str)) {
            setTextById(R.id.tv_no_secureBuy_shoperSendGoodsTime, order.wait_recv_time_str);
        }
        else {
            findViewById(R.id.ll_no_secureBuy_shoperSendGoodsTime).setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(order.recv_ok_time_str)) {
            setTextById(R.id.tv_no_secureBuy_getGoodsTime, order.recv_ok_time_str);
        }
        else {
            findViewById(R.id.ll_no_secureBuy_getGoodsTime).setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(order.deal_done_time_str)) {
            setTextById(R.id.tv_no_secureBuy_completeTime, order.deal_done_time_str);
        }
        else {
            findViewById(R.id.ll_no_secureBuy_completeTime).setVisibility(View.GONE);
        }
    }

    /**
     * The same rule applies here, with separate rows for the deposit time and the final payment
     * time.
     */
    private void showSecureBuy() {
        findViewById(R.id.ll_secureBuy).setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(order.deposit_payment_time_str)) {
            setTextById(R.id.tv_payBarginMoneyTime, order.deposit_payment_time_str);
        }
        else {
            findViewById(R.id.ll_payBarginMoneyTime).setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(order.final_payment_time_str)) {
            setTextById(R.id.tv_lastPriceTime, order.final_payment_time_str);
        }
        else {
            findViewById(R.id.ll_lastPriceTime).setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(order.wait_recv_time_str)) {
            setTextById(R.id.tv_shoperSendGoodsTime, order.wait_recv_time_str);
        }
        else {
            findViewById(R.id.ll_shoperSendGoodsTime).setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(order.deal_done_time_str)) {
            setTextById(R.id.tv_completeTime, order.deal_done_time_str);
        }
        else {
            findViewById(R.id.ll_completeTime).setVisibility(View.GONE);
        }
    }

    private void showCancelled() {
        findViewById(R.id.ll_cancelTime).setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(order.cancel_time_str)) {
            setTextById(R.id.tv_cancelTime, order.cancel_time_str);
        }
        else {
            // The row hidden is ll_cancelTimes, inside the ll_cancelTime section shown above.
            findViewById(R.id.ll_cancelTimes).setVisibility(View.GONE);
        }
    }


    /**
     * The shop-name row always shows seller_head, whatever the viewer's role. The contact rows
     * show the other party: seller details when the viewer's company is the buyer, buyer details
     * when it is the seller.
     */
    private void showSellerInfo() {

        // The buyer company is checked first, so a company on both sides of the order is treated
        // as the buyer.
        int type = 0;
        if (SpUtils.companyId == order.buyer_company_id) {
            type = 1;
        }
        else if (SpUtils.companyId == order.seller_company_id) {
            type = 2;
        }


        setTextById(R.id.tv_ShoperName, order.seller_head);

        int id = 0;
        if (type == 1) {
            id = order.seller_user_id ;
        }
        else if (type == 2) {
            id = order.buyer_user_id ;
        }
        else {
            Logger.info("订单详情中出现了既不是买方又不是卖方的情况！");
            return ;
        }

        // A counterpart user id of 0 leaves the contact rows unset and contactPhone null.
        if (id != 0) {
            if (type == 1) {
                setTextById(R.id.tv_buy_company, order.seller_head);
                setTextById(R.id.tv_buy_name, order.seller_user_name);
                setTextById(R.id.tv_buy_mobile, order.seller_user_contact);
                contactPhone = order.seller_user_contact;
            }
            else if (type == 2) {
                setTextById(R.id.tv_buy_company, order.buyer_head);
                setTextById(R.id.tv_buy_name, order.buyer_user_name);
                setTextById(R.id.tv_buy_mobile, order.buyer_user_contact);
                contactPhone = order.buyer_user_contact;
            }
        }
    }

    /**
     * The id must exist in the current layout; findViewById returns null otherwise and setText
     * would then throw.
     */
    public void setTextById(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this.context);
        titleBar.setBackVisible(true).setTitle("订单详情");

        this.otherAttrLayout = ((LinearLayout) findViewById(R.id.ll_otherAttr));

        TextView remindText = ((TextView) findViewById(R.id.tv_remindContent));
        showServiceNotice(remindText);
    }

    /**
     * Appends the service contact as a clickable span. The
     * span receives taps only because LinkMovementMethod is set.
     */
    public void showServiceNotice(TextView remindText) {
        // setText replaces the previous content, so calling this again does not repeat the prefix
        // before the appended contact.
        remindText.setText("有色安全支付已成功接入商城交易；鉴于订单金额较大，目前暂只支持电脑收付款操作；如需帮助请联系客服：");
        SpannableString spannableString = new SpannableString(Constants.SERVICE_CONTACT);
        spannableString.setSpan(new ViewClickUtils.ServiceLinkSpan(Constants.SERVICE_CONTACT,this.context), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remindText.append(spannableString);
        remindText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.tv_orderNum_copy).setOnClickListener(this);
        findViewById(R.id.rl_strongShoper).setOnClickListener(this);
    }


    @Override
    public void preInit(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_mobile:
                // Taps before the order loads, or with no counterpart phone, are ignored.
                if (this.order == null || TextUtils.isEmpty(this.contactPhone)) {
                    return ;
                }

                // The number is dialled only after the user confirms in the dialog.
                new ConfirmDialog(this).setMessage("拨打电话：" + this.contactPhone).setOnConfirmListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.dial(contactPhone, OrderDetailActivity.this);
                    }
                }).show();
                break;

            case R.id.rl_strongShoper:
                if (this.order != null) {
                    // The shop opened belongs to the other party's company; a viewer whose company
                    // is neither buyer nor seller gets no navigation.
                    if (SpUtils.companyId == this.order.buyer_company_id) {
                        CompanyShopActivity.start(context, String.valueOf(this.order.seller_company_id));
                    }
                    else if (SpUtils.companyId == this.order.seller_company_id) {
                        CompanyShopActivity.start(context, String.valueOf(this.order.buyer_company_id));
                    }
                }
                break;

            case R.id.tv_orderNum_copy:
                if (this.order != null) {
                    ((ClipboardManager)context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", this.order.number));
                    ToastUtils.show(context, "复制成功");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep updating views and call
        // loadOrder after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
