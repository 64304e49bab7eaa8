/*
 * Runs the checkout screen for a service or plan. It reads a VipPayInfo from the launching intent,
 * then fetches current service details, coupons, the saved invoice and an optional agreement, and
 * keeps the shown total in step as quantity or coupon changes. Submitting runs a chain: the refund
 * checkbox, the agreement, then a user-info refresh that requires a bound phone, then payOrSubmit.
 * payOrSubmit creates a server order if none exists and hands off to WeChat Pay, Alipay or the
 * bank-transfer screen. Once an order number exists, loadOrderDetail drives a per-second countdown
 * on the handler. Successful payment ends in finishPaySuccess, which refreshes the token and opens
 * the success screen.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.model.Quotation_main.WXpayBean;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.OrderInvoiceData;
import com.lanlenix.model.Vip.PayResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VIpSureBean;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.Vip.VipRefreshToken_bean;
import com.lanlenix.model.Vip.VipSureBean_pay;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInvioceBean;
import com.lanlenix.model.found.VipOrderNum;
import com.lanlenix.model.information.PlanListResult;
import com.lanlenix.model.information.RecommandPlanListResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.order.SoftPatentInfoResult;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.dialog.BottomSheetDialog;
import com.lanlenix.view.dialog.SoftPatentDialog;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.dialog.MessageDialog2;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.Keep;

import app.api.OrderCenterApi;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.OrderApi;
import app.network.UserApi;

import api.ExpressApi;

import datetime.DateUtils;

import event.RefreshEvent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import payment.BankTransferHelper;
import payment.BankTransferInfo;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 订单支付
 */
@Keep
public class OrderPayActivity extends BaseActivity
{
    public ImageView wechatIcon;
    public ImageView alipayIcon;
    public TitleBar submitButton;
    public ImageView payIcon;
    public TextView payNameText;
    public TextView couponText;
    public LinearLayout wechatLayout;
    public LinearLayout alipayLayout;
    public LinearLayout bankLayout;
    public ImageView bankIcon;
    public BottomSheetDialog payMethodDialog;
    public LinearLayout invoiceLayout;
    public TextView invoiceText;
    public CheckBox agreeCheck;
    public View couponLayout;
    public ConstraintLayout giftLayout;
    public TextView giftText;
    public TextView quantityRow;
    public TextView quantityLabel;
    public TextView reduceButton;
    public TextView addButton;
    public EditText quantityEdit;
    public RelativeLayout saleLayout;
    public TextView saleText;
    public TextView couponTipText;
    public int payType = 1;    //1微信 2 支付宝 3 银行转账
    public BankTransferHelper bankTransferHelper;
    /**
     * Set to true just before the WeChat request is sent. onResume reads it together with
     * WXPayEntryActivity.paySuccess to detect a finished WeChat payment, and clears it on every
     * resume.
     */
    public boolean wxPaying = false;
    public IWXAPI wxApi;
    /**
     * Holds every Rx subscription this screen starts, so onDestroy can drop them all in one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public TextView payDialogTitle;
    public TextView payDialogSub;
    public TextView payDialogTip;
    public TextView discountText;
    /**
     * The order description from the intent. It is changed in place by loadService,
     * handlePlanList, loadOrderDetail and onSubmitClick, so later reads see server values rather
     * than the launch values.
     */
    public VipPayInfo payInfo;
    public TextView titleText;
    public TextView descText;
    public TextView priceText;
    public TextView discountButton;

    /**
     * Passed on in the RefreshEvent posted after a successful payment.
     */
    public int dataType = 0;
    /**
     * Read only on the isOld path, where it is the argument to ExpressApi.buyVip.
     */
    public int level = 0;
    /**
     * Selects the older purchase path: no invoice, no bank transfer, and order creation through
     * ExpressApi instead of the signed form.
     */
    public boolean isOld = false;
    public String serviceId;
    public String planId;
    /**
     * Empty means no order has been created yet. Many branches (invoice editing, payOrSubmit,
     * exitOrReturn, checkOrderStatus) switch on this.
     */
    public String orderNumber = "";
    public String payTypeName = "";
    /**
     * Seconds left to pay an existing order. -1 means not yet known; loadOrderDetail replaces -1
     * with 900 when the order detail cannot be read. The handler's message 100 decrements it once
     * a second.
     */
    public long countdown = -1;
    /**
     * Counted in handleCouponList as the coupons whose price does not exceed the unit price, and
     * shown as "N张可用".
     */
    public int couponCount = 0;
    /**
     * Current invoice choice. It is filled by loadInvoice or by the invoice screen's result, and
     * read by refreshInvoiceView and createOrder.
     */
    public OrderInvoiceData invoice;


    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // findViewById in initView only finds views after this layout is set, and the fields
        // copied here are read by initData and the loaders.
        setContentView(R.layout.activity_order_pay);
        payInfo = (VipPayInfo) getIntent().getSerializableExtra("data");
        orderNumber = getIntent().getStringExtra("order_number");
        payTypeName = getIntent().getStringExtra("pay_type");
        couponCode = getIntent().getStringExtra("couponCode");
        level = payInfo.level;
        isOld = payInfo.isOld;
        dataType = payInfo.dataType;
        serviceId = payInfo.service_id + "";
        // A plan order carries a planId. A null planId becomes empty so the later
        // isEmpty/isNotEmpty checks and the plan_id form field never see null.
        planId = StringUtils.isEmpty(payInfo.planId)?"":payInfo.planId;
    }

    /**
     * Rebuilds the coupon row from couponData and selectedCoupon, then recomputes the total and
     * reapplies the invoice and payment-method rules. It does nothing until handleCouponList has
     * stored a non-empty list.
     */
    public final void refreshCouponView() {
        if (couponData != null) {
            if (ListUtils.isNotEmpty(couponData.list)) {
                if (selectedCoupon == null) {
                    // The only entry is the coupon-code slot that handleCouponList appends
                    // (serial_number "code"). With no price yet, it just invites the user to enter
                    // a code.
                    if (couponData.list.size() == 1 && couponData.list.get(0).serial_number.equals("code") && couponData.list.get(0).price == 0) {
                        couponTipText.setVisibility(View.GONE);
                        couponText.setTextColor(ColorUtils2.getColor(R.color.c_979BA5));
                        couponText.setText("可使用优惠码");
                    } else {
                        // The tip text comes from couponData for the current unit price.
                        couponTipText.setText(couponData.getMaxUseStr(payInfo.price));
                        couponTipText.setVisibility(View.VISIBLE);
                        couponText.setText(couponCount + "张可用");
                        couponText.setTextColor(ColorUtils2.getColor(R.color.text_blue));
                    }
                } else {
                    // A code slot with price 0 has no code applied yet, so it keeps the grey
                    // invitation.
                    if(selectedCoupon.serial_number.equals("code") && selectedCoupon.price == 0){
                        couponText.setTextColor(ColorUtils2.getColor(R.color.c_979BA5));
                        couponText.setText("可使用优惠码");
                    }else if(selectedCoupon.serial_number.equals("code")){
                        couponTipText.setVisibility(View.GONE);
                        couponText.setTextColor(ColorUtils2.getColor(R.color.point_red));
                        couponText.setText(SpanBuilder.create("-¥" + NumUtils.formatPrice(selectedCoupon.price) + "    " + selectedCoupon.name)
                                .setColor(ColorUtils2.getColor(R.color.c_979BA5), selectedCoupon.name)
                                .build());
                    }else {
                        couponTipText.setVisibility(View.GONE);
                        couponText.setText("-¥" + NumUtils.formatPrice(selectedCoupon.price));
                        couponText.setTextColor(ColorUtils2.getColor(R.color.point_red));
                    }
                }

                // recalcPrice subtracts selectedCoupon.price, so the amount shown above and the
                // total stay in step.
                recalcPrice();
                refreshInvoiceView();
            }
        }

    }
    /**
     * The coupon applied to the total, or null. It is taken from the coupon screen's result or
     * preselected through couponCode.
     */
    public CouponInfo.DataBean.ListBean selectedCoupon;
    /**
     * Optional code from startWithCoupon. handleCouponList preselects the list entry whose
     * serial_number equals it.
     */
    public String couponCode;
    /**
     * Position of selectedCoupon in couponData.list. It is set from the coupon screen's result,
     * and recalcPrice writes a recalculated code price back through it.
     */
    public int selectedCouponIndex;
    public CouponInfo.DataBean couponData;
    /**
     * Agreement text from loadAgreement. It stays null until that request succeeds.
     */
    public String agreement;
    /**
     * True once the user confirms the agreement dialog, or from the start when the screen opens
     * for an existing order.
     */
    public boolean agreed;
    @Override
    public void initListeners() {

        // The title bar's back arrow goes through the same leave-confirmation as the system back
        // key.
        submitButton.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOrReturn();
            }
        });

        // The invoice can only be changed before an order exists. onActivityResult treats request
        // code 15 as the invoice result.
        invoiceLayout.setOnClickListener(view -> {
            if (StringUtils.isEmpty(orderNumber)) {
                OrderInvoiceActivity.start(this, invoice,payInfo);
            }
        });

        findViewById(R.id.tv_order_pay_pay).setOnClickListener(v->{
            // 点击确定支付/确定按钮后执行的任务
            submitOrder();
        });

        // Each method's icon visibility tells whether it can still be chosen; checkOrderStatus and
        // refreshInvoiceView hide icons. A hidden WeChat icon with a price of 6000 or more gets
        // the limit notice. Otherwise the icon was hidden because an existing order uses bank
        // transfer, and "重新购买" clears that order through resetOrder.
        wechatLayout.setOnClickListener(
                view -> {
                    if(wechatIcon.getVisibility()==View.VISIBLE){
                        selectPayType(1);
                        payMethodDialog.dismiss();
                    }else {
                        if(payInfo.price>=6000){
                            new androidx.appcompat.app.AlertDialog.Builder(OrderPayActivity.this).setMessage("超过6000的订单不能使用微信支付")
                                    .setNegativeButton("我已知晓",null).show();
                        }else {
                            new ConfirmDialog(this)
                                    .setTitle("无法选择")
                                    .setMessage("对不起！您已选择银行转账，\n如需选择微信您可以重新购买")
                                    .setNegativeText("重新购买")
                                    .setPositiveText("取消")
                                    .setNegativeListener(
                                            view1 -> resetOrder()
                                    )
                                    .show();
                        }
                    }

                }
        );
        // The Alipay icon is hidden only by checkOrderStatus for an existing bank-transfer order,
        // so the message names bank transfer.
        alipayLayout.setOnClickListener(
                view -> {
                    if(alipayIcon.getVisibility()==View.VISIBLE){
                        selectPayType(2);
                        payMethodDialog.dismiss();
                    }else {
                        new ConfirmDialog(this)
                                .setTitle("无法选择")
                                .setMessage("对不起！您已选择银行转账，\n如需选择支付宝您可以重新购买")
                                .setNegativeText("重新购买")
                                .setPositiveText("取消")
                                .setNegativeListener(
                                        view1 -> resetOrder()
                                )
                                .show();
                    }
                }
        );
        // The bank icon is hidden when an existing order uses WeChat or Alipay. The message names
        // the current method from payType (1 gives 微信, anything else gives 支付宝).
        bankLayout.setOnClickListener(
                view -> {
                    if(bankIcon.getVisibility()==View.VISIBLE){
                        selectPayType(3);
                        payMethodDialog.dismiss();
                    }else {
                        new ConfirmDialog(this)
                                .setTitle("无法选择")
                                .setMessage("对不起！您已选择"+ (payType==1 ? "微信" : "支付宝") +"支付，\n如需选择银行转账您可以重新购买")
                                .setNegativeText("重新购买")
                                .setPositiveText("取消")
                                .setNegativeListener(
                                        view1 -> resetOrder()
                                )
                                .show();
                    }
                }
        );

        // Tapping the ll_order_pay_type row opens the payment-method sheet.
        findViewById(R.id.ll_order_pay_type).setOnClickListener(this::onQuantityRowClick);
        couponLayout.setOnClickListener(this::onCouponClick);
        reduceButton.setOnClickListener(this::onReduceClick);
        addButton.setOnClickListener(this::onAddClick);
        // Keeps the quantity field valid. Each setText here fires this watcher again, and the
        // replacement values "1" and "2" then fall through to the last branch, so updateQuantity
        // still runs for them.
        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero with more digits, e.g. "05", is reset to 1 rather than read as 5.
                if(s.length()>1 && s.toString().substring(0, 1).equals("0")){//第一位不能为0
                    quantityEdit.setText("1");
                    return;
                }
               if(s.toString().equals("")){
                    quantityEdit.setText("1");
                }else if(s.toString().equals("0")){
                    // The minimum message uses payInfo.quantity with the unit from unitText, e.g.
                    // price type 2 with quantity 1 gives "最小订购时间为1季度".
                    int subquantity = payInfo.quantity;
                    ToastUtils.show("最小订购时间为"+subquantity+unitText(payInfo.price_type,1));
                    quantityEdit.setText("1");
                }else if(Integer.parseInt(s.toString())>maxQuantity&&longTermLimit){
                    ToastUtils.show("当前服务最多购买2年时限");
                    quantityEdit.setText("2");
                }else {
                    updateQuantity(payInfo.price_type, Integer.parseInt((s.toString())));
                }
            }
        });

        discountButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Fills a BankTransferInfo summary and shows it through bankTransferHelper, whose confirm
     * button calls submitOrder. Before an order exists, it commits the current quantity and coupon
     * into payInfo. The discount excludes the coupon because payPrice already has the coupon
     * removed. Example: unit price 100, quantity 3, strategy price 90, coupon 20 gives payPrice
     * 250, so the discount is 300 - 250 - 20 = 30.
     */
    private void onSubmitClick(View v) {
        if (StringUtils.isEmpty(orderNumber)) {
            payInfo.quantity = quantity;
            if (selectedCoupon != null) {
                payInfo.coupon_price = selectedCoupon.price;
            } else {
                payInfo.coupon_price = 0;
            }
        }
        BankTransferInfo bankTransferInfo = new BankTransferInfo();
        bankTransferInfo.setName(titleText.getText().toString());
        bankTransferInfo.setDescription(descText.getText().toString());
        // quantityLabel reads "数量(订购时间)：" plus the amount, so the part after the full-width colon
        // is e.g. "1年". This needs updateQuantity to have appended that amount first.
        bankTransferInfo.setQuantity(quantityLabel.getText().toString().split("：")[1]);
        bankTransferInfo.setTotalPrice(payInfo.price * quantity);
        bankTransferInfo.setCouponPrice(payInfo.coupon_price);
        bankTransferInfo.setDiscount((payInfo.price * quantity) - payPrice - payInfo.coupon_price);
        bankTransferHelper.show(bankTransferInfo);
    }

    /**
     * updateQuantity runs first so the field shows the new quantity. The setText then fires the
     * watcher, which calls updateQuantity again with the same value.
     */
    private void onAddClick(View view) {
        if (quantity + 1 > maxQuantity && longTermLimit) {
            ToastUtils.show("当前服务最多购买2年时限");
        } else {
            updateQuantity(payInfo.price_type, quantity + 1);
            quantityEdit.setText(quantity + "");
        }
    }

    private void onReduceClick(View view) {
        // Quantity never goes below 1 from this button.
        if (quantity > 1) {
            updateQuantity(payInfo.price_type, quantity - 1);
            quantityEdit.setText(quantity + "");
        }
    }

    private void onCouponClick(View view) {
        if (couponData != null) {
            if (ListUtils.isNotEmpty(couponData.list)) {
                // The coupon screen gets the list and the gross price (unit price times quantity).
                // Its result comes back to onActivityResult under request code 14.
                CouponActivity.start(this, couponData.list, payInfo.service_id, payInfo.price_type, payInfo.price * quantity);
            }
        }
    }

    private void onQuantityRowClick(View view) {
        payMethodDialog.show();
    }


    public static void startForResult(Activity context, VipPayInfo vipPayInfo, int requestCode) {
        // Every start helper sends a logged-out user to login instead of opening checkout.
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(context);
        } else {
            Intent intent = new Intent(context, OrderPayActivity.class);
            intent.putExtra("data", vipPayInfo);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, VipPayInfo vipPayInfo) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(context);
        } else {
            Intent intent = new Intent(context, OrderPayActivity.class);
            intent.putExtra("data", vipPayInfo);
            context.startActivity(intent);
        }
    }

    public static void startWithCoupon(Context context, VipPayInfo vipPayInfo,String couponCode) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(context);
        } else {
            Intent intent = new Intent(context, OrderPayActivity.class);
            intent.putExtra("data", vipPayInfo);
            intent.putExtra("couponCode", couponCode);
            context.startActivity(intent);
        }
    }

    /**
     * Opens checkout for an order that already exists. The pay_type string is compared with "银行转账"
     * in checkOrderStatus to decide which methods stay selectable.
     */
    public static void startWithOrder(Context context, VipPayInfo vipPayInfo, String orderNumber, String payType) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(context);
        } else {
            Intent intent = new Intent(context, OrderPayActivity.class);
            intent.putExtra("data", vipPayInfo);
            intent.putExtra("order_number", orderNumber);
            intent.putExtra("pay_type", payType);
            context.startActivity(intent);
        }
    }

    @Override
    public void initData() {
        AnalyticsTracker.getInstance().onEvent(this, "立即订购");
        // The WeChat API object is registered here so wxApi.sendReq in payWeChat can reach WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        submitButton = new TitleBar(this);
        submitButton.setSubtitle("确认支付");

        wechatIcon.setSelected(true);

        titleText.setText(payInfo.service_name);
        descText.setText(Html.fromHtml(payInfo.service_description));
        // First shows the launch price times quantity. loadService or handlePlanList replaces it
        // once server data arrives.
        priceText.setText(NumUtils.formatPrice(payPrice = payInfo.price * payInfo.quantity));

        // Old-style purchases offer neither invoice nor bank transfer.
        if (isOld) {
            invoiceLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
        }

        // An existing order was agreed to when it was created, so submitOrder skips the agreement
        // dialog.
        if (!StringUtils.isEmpty(orderNumber)) {
            agreed = true;
        }

        loadService();
        // A non-null invoice exists before any async load can call refreshInvoiceView, which reads
        // invoice.has_invoice. loadInvoice later replaces it.
        invoice = new OrderInvoiceData();
        loadInvoice();

        // A RefreshEvent for a completed bank transfer closes this screen (see
        // onBankTransferEvent).
        subscriptions.add(RxBus.getDefault()
                .toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onBankTransferEvent));
        // The agreement is fetched early so submitOrder can usually show it at once.
        if(payInfo.has_agreement == 1){
            loadAgreement();
        }

        // Plan purchases have no coupon row.
        if (StringUtils.isNotEmpty(planId)) {
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_order_pay_title);
        invoiceText = findViewById(R.id.tv_order_pay_fapiao_type);
        descText = findViewById(R.id.tv_order_pay_msg);
        quantityLabel = findViewById(R.id.tv_order_pay_num);
        quantityRow = findViewById(R.id.tv_order_pay_time);
        priceText = findViewById(R.id.tv_order_pay_price);

        invoiceLayout = findViewById(R.id.ll_order_pay_fapiao);
        agreeCheck=findViewById(R.id.agree_check);
        payIcon = findViewById(R.id.iv_pay_type);
        payNameText = findViewById(R.id.tv_pay_type);
        couponTipText = findViewById(R.id.coupon_tip_text);
        couponText = findViewById(R.id.tv_order_pay_coupon_text);
        couponLayout = findViewById(R.id.ll_order_pay_coupon);
        discountText = findViewById(R.id.tv_reduce);

        giftLayout = findViewById(R.id.llOrderGift);
        giftText = findViewById(R.id.order_gift_list);


        // The payment-method controls belong to the inflated sheet layout, not the activity
        // layout, so they are looked up on that view.
        View dialog = getLayoutInflater().inflate(R.layout.activity_order_pay_dialog, null);
        payMethodDialog = new BottomSheetDialog(this, dialog);
        payDialogTitle = dialog.findViewById(R.id.pay_dialog_title);
        payDialogSub = dialog.findViewById(R.id.pay_dialog_sub);
        payDialogTip = dialog.findViewById(R.id.pay_dialog_tip);

        wechatLayout = dialog.findViewById(R.id.ll_vip_sure_weixin);
        alipayLayout = dialog.findViewById(R.id.ll_vip_sure_zhifubao);
        bankLayout = dialog.findViewById(R.id.ll_vip_sure_bank);

        wechatIcon = dialog.findViewById(R.id.iv_vip_sure_weixin);
        alipayIcon = dialog.findViewById(R.id.iv_vip_sure_zhifubao);
        bankIcon = dialog.findViewById(R.id.iv_vip_sure_yinhang);

        reduceButton=findViewById(R.id.tv_reduce_num);
        addButton=findViewById(R.id.add_button_0a90);
        quantityEdit=findViewById(R.id.tv_num);
        saleText=findViewById(R.id.sale_text);
        saleLayout=findViewById(R.id.ll_more_discount);
        discountButton=findViewById(R.id.discount_button);

        bankTransferHelper = new BankTransferHelper(this);
        // Confirming the bank-transfer summary continues the normal submit chain.
        bankTransferHelper.setOnConfirmListener(view -> submitOrder());

    }

    /**
     * Gatekeeper for paying. The refund checkbox must be ticked. If an agreement is required and
     * not yet accepted, it shows the agreement, and confirming continues through onAgreeConfirm.
     * If the text is not loaded, it only starts loading and the user must tap again. Otherwise it
     * continues to refreshUserInfo.
     */
    public final void submitOrder() {
        if (!agreeCheck.isChecked()) {
            ToastUtils.show("未勾选\"一经购买不予退货\"");
        } else {
            if(payInfo.has_agreement == 1 && !agreed){
                if(agreement == null) {
                    loadAgreement();
                }else {
                    new SoftPatentDialog(this.getActivity()).showContent(agreement, this::onAgreeConfirm);
                }
            }else {
                refreshUserInfo();
            }
        }
    }

    /**
     * Drops the current order so the next payOrSubmit creates a new one. It restores all method
     * icons and falls back to WeChat.
     */
    public final void resetOrder() {
        countdown = -1;
        orderNumber = "";
        payDialogSub.setVisibility(View.GONE);
        payDialogTip.setVisibility(View.GONE);
        wechatIcon.setVisibility(View.VISIBLE);
        alipayIcon.setVisibility(View.VISIBLE);
        payDialogTitle.setVisibility(View.GONE);
        bankIcon.setVisibility(View.VISIBLE);
        if (isOld) {
            invoiceLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
        }
        selectPayType(1);
    }


    /**
     * Labels and payTypeName are refreshed on every call. The icons' selected state only changes
     * when the type actually changes. Values other than 1 and 2 are treated as bank transfer.
     */
    public final void selectPayType(int payType) {
        if (payType == 1) {
            payTypeName = "微信";
            payIcon.setImageResource(R.mipmap.weixin);
            payNameText.setText("微信支付");
        } else if (payType == 2) {
            payTypeName = "支付宝";
            payIcon.setImageResource(R.mipmap.vip_zhifubao);
            payNameText.setText("支付宝支付");
        } else {
            payTypeName = "银行转账";
            payIcon.setImageResource(R.mipmap.vip_yinhang);
            payNameText.setText("银行转账");
        }
        if (this.payType == payType) {
            return;
        }
        this.payType = payType;
        wechatIcon.setSelected(payType == 1);
        alipayIcon.setSelected(payType == 2);
        bankIcon.setSelected(payType == 3);
    }

    /**
     * Shows the invoice label and enforces the price limit. With payInfo.price of 6000 or more,
     * WeChat is hidden and the selection moves to Alipay, or to bank transfer if Alipay is hidden.
     * For example, 5999 leaves WeChat available and 6000 does not.
     */
    public final void refreshInvoiceView() {
        if (invoice.has_invoice) {
            if (invoice.invoice_type == 1) {
                invoiceText.setText("个人发票");
            } else if (invoice.invoice_type == 2) {
                invoiceText.setText("企业普通发票");
            } else if (invoice.invoice_type == 3) {
                invoiceText.setText("企业增值税专用发票");
            } else {
                invoiceText.setText("");
            }
        } else {
            invoiceText.setText("不开发票");
        }
        if (payInfo.price >= 6000) {
            payDialogSub.setVisibility(View.VISIBLE);
            wechatIcon.setVisibility(View.GONE);
            selectPayType(alipayIcon.getVisibility() == View.VISIBLE ? 2 : 3);
        }
    }

    /**
     * Runs on every resume. With an order number it reloads the order, then narrows the selectable
     * methods. A non-old bank-transfer order keeps only bank transfer. Other orders keep WeChat
     * and Alipay and hide bank transfer.
     */
    public final void checkOrderStatus() {
        if (StringUtils.isNotEmpty(orderNumber)) {
            loadOrderDetail();
            if (!isOld && StringUtils.isNotEmpty(payTypeName) && "银行转账".equals(payTypeName)) {
                payDialogSub.setVisibility(View.VISIBLE);
                payDialogTip.setVisibility(View.VISIBLE);
                wechatIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);
                selectPayType(3);
            } else {
                payDialogTitle.setVisibility(View.VISIBLE);
                bankIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without an order, every pay type goes to createOrder, which picks the payment call after the
     * order exists. With an order, bank transfer opens its own page. WeChat and Alipay need a
     * positive countdown; at 0 or -1 the order is offered as expired, with a restart option.
     */
    public final void payOrSubmit() {
        AnalyticsTracker.getInstance().onEvent(this, "确认支付");
        if (StringUtils.isEmpty(orderNumber)) {
            if (payType == 2) {
                createOrder();
            } else if (payType == 1) {
                createOrder();
            } else {
                createOrder();
            }
        } else {
            if (payType == 3) {
                OrderBankPayActivity.start(this, orderNumber);
            } else {
                if (countdown > 0) {
                    if (payType == 1) {
                        payWeChat();
                    } else if (payType == 2) {
                        payAlipay();
                    }
                } else {
                    new ConfirmDialog(this)
                            .setTitle("已失效")
                            .setMessage("对不起！您的订单已失效，\n是否重新购买？")
                            .setNegativeText("重新购买")
                            .setPositiveText("取消")
                            .setNegativeListener(
                                    view -> resetOrder()
                            )
                            .show();
                }
            }
        }
    }

    private void onBankTransferEvent(RefreshEvent event) {
        // Only a refresh event for bank transfer closes the screen.
        if (event.refresh && "银行转账".equals(event.payType)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 15 is the invoice screen. A null result means nothing was chosen, which is treated
        // as no invoice.
        if (requestCode == 15) {
            if (data == null) {
                invoice.has_invoice = false;
            } else {
                invoice = (OrderInvoiceData) data.getSerializableExtra("invioce");
            }
            refreshInvoiceView();
        }
        // Code 14 is the coupon screen. The returned list replaces the current one, and the last
        // entry flagged isSelect becomes selectedCoupon with its index, or null when none is
        // flagged.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            couponData.list = (List<CouponInfo.DataBean.ListBean>) data.getSerializableExtra("couponData");
            selectedCoupon = null;
            for (int i = 0; i < couponData.list.size(); i++) {
                if (couponData.list.get(i).isSelect) {
                    selectedCoupon = couponData.list.get(i);
                    selectedCouponIndex = i;
                }
            }
            refreshCouponView();
        }
    }

    @Override
    public void onBackPressed() {
        exitOrReturn();
    }

    /**
     * Warns only while an unpaid order still has time left. The minutes shown round up, e.g.
     * countdown 130 gives 130/60 + 1 = 3 minutes.
     */
    public final void exitOrReturn() {
        if (StringUtils.isNotEmpty(orderNumber) && countdown > 0) {
            new ConfirmDialog(this)
                    .setTitle("确定要离开结算？")
                    .setMessage("您的订单在" + (countdown / 60 + 1) + "分钟内未支付将被取消，\n请尽快完成支付。")
                    .setNegativeText("继续支付")
                    .setPositiveText("确定离开")
                    .setPositiveListener(view -> finish())
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every message stops the countdown ticks and any pending finishPaySuccess retry
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
    }

    /**
     * Handler created on the activity's main thread. Message 1 carries the Alipay result string
     * from the pay thread, 2 retries finishPaySuccess, and 100 is the countdown tick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finishPaySuccess();
                        UserInfoManager.INS().refresh();
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2: {
                    finishPaySuccess();
                    break;
                }
                case 100: {
                    // Each tick subtracts one second and schedules the next while time remains. At
                    // 0 the ticks stop, and payOrSubmit then reports the order as expired.
                    countdown--;
                    if (countdown > 0) {
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The WeChat result reaches this screen through WXPayEntryActivity's static flag. The flag
        // is cleared so a later resume does not report the same payment twice.
        if (wxPaying && WXPayEntryActivity.paySuccess) {
            finishPaySuccess();
            UserInfoManager.INS().refresh();
            WXPayEntryActivity.paySuccess = false;
        }
        // checkOrderStatus reloads the order on each resume, so the countdown and prices are
        // re-synced after returning from another screen.
        checkOrderStatus();
        wxPaying = false;
    }

    /**
     * Fetches the user again before paying so the phone check in checkBindPhone uses current data
     * rather than a cached copy.
     */
    public final void refreshUserInfo() {
        Subscription subscription = UserInfoManager.INS()
                .refresh()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::checkBindPhone));
        subscriptions.add(subscription);
    }

    private void checkBindPhone(UserInfoResult result) {
        // A user without a bound phone is sent to bind one and must submit again afterwards;
        // nothing else is queued.
        if (!StringUtils.isNotEmpty(result.data.user.cellphone)) {   // 绑定手机号
            ActivityUtils.startActivity(this, BindPhoneActivity.class);
        } else {
            payOrSubmit();
        }
    }

    public final void createOrder() {
        // An empty stored token stops order creation with a toast.
        if ("".equals(SpUtils.token)) {
            ToastUtils.show(this, "登录异常,请重试。");
            return;
        }

        // Old-style purchases are created through ExpressApi by level and continue in
        // handleOrderCreated.
        if (isOld) {
            Subscription subscription = ExpressApi.buyVip(level)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(this::handleOrderCreated));
            subscriptions.add(subscription);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("auth_token", SpUtils.token);
        params.put("client_source", "APP");
        params.put("service_id", serviceId);
        params.put("plan_id", planId);
        params.put("quantity", String.valueOf(quantity));
        params.put("price_type", String.valueOf(payInfo.price_type));//price_type  1 月 2 季度 3 半年 4为年
        // is_off_line is 1 only for bank transfer (payType 3).
        params.put("is_off_line", String.valueOf(payType == 3 ? 1 : 0));
        params.put("invoice_kind", "1");
        params.put("is_agree", "1");
        params.put("is_agree_soft_patent", "1");
        if (invoice.has_invoice) {
            params.put("has_invoice", "1");
            params.put("invoice_title", invoice.invoice_title);
            params.put("taxpayer_id", invoice.taxpayer_id);
            params.put("invoice_addr", invoice.invoice_addr);
            params.put("invoice_phone", invoice.invoice_phone);
            params.put("invoice_account_bank", invoice.invoice_account_bank);
            params.put("invoice_bank_account", invoice.invoice_bank_account);
            params.put("invoice_info", invoice.invoice_info);
            params.put("post_addr", invoice.post_addr);
            params.put("contact_phone", invoice.contact_phone);
            params.put("invoice_type", String.valueOf(invoice.invoice_type));
            params.put("invoice_email", invoice.invoice_email);
        } else {
            params.put("has_invoice", "0");
        }
        // A coupon with price 0, which covers the unused code slot, counts as no coupon. A coupon
        // code is sent as coupon_code; a regular coupon is sent as ecoupon_number.
        if (selectedCoupon != null && selectedCoupon.price != 0) {
            if(selectedCoupon.serial_number.equals("code")){
                params.put("has_coupon_code", "1");
                params.put("coupon_code", selectedCoupon.couponCode);//优惠码
            }else {
                params.put("has_ecoupon", "1");
                params.put("ecoupon_number", selectedCoupon.serial_number);//优惠券编号
            }
        } else {
            params.put("has_ecoupon", "0");
        }
        // Invoice fields the user never filled (a new invoice has no post_addr or invoice_info) go
        // as empty text: Volley refuses a form with a null value and the order would never be sent.
        params.replaceAll((key, value) -> value == null ? "" : value);
        SignUtil.sign(params);
        OrderApi.createOrder(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Logger.info("返回");
                VIpSureBean VIpSureBean = (VIpSureBean) object;
                if (VIpSureBean != null && VIpSureBean.data != null && VIpSureBean.code == 0) {
                    // The new order number is stored before loadOrderDetail so that call fetches
                    // this order and starts its countdown. Payment then starts at once.
                    orderNumber = VIpSureBean.data.order_number;
                    loadOrderDetail();
                    if (payType == 1) {
                        payWeChat();
                    } else if (payType == 2) {
                        payAlipay();
                    } else {
                        OrderBankPayActivity.start(OrderPayActivity.this, orderNumber);
                    }

                } else {
                    ToastUtils.show(OrderPayActivity.this, VIpSureBean.msg);
                }

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("error : " + error.getMessage());
            }
        }, params);
    }

    /**
     * The old path never offers bank transfer, so any type other than WeChat goes to Alipay.
     */
    private void handleOrderCreated(VipOrderNum vipOrderNum) {
        if(vipOrderNum != null && vipOrderNum.code == 0 && vipOrderNum.data != null) {
            orderNumber = vipOrderNum.data.order_id;
            if (payType == 1) {
                payWeChat();
            } else {
                payAlipay();
            }
        }else{
            ToastUtils.show(this, vipOrderNum.msg);
        }
    }

    // 加载发票信息
    public final void loadInvoice() {
        // On success, the user's saved invoice is used, and has_invoice follows has_invoice_record
        // == 1. On an unusable response or an error, a new OrderInvoiceData with invoice_type 1 is
        // used. Every branch ends in refreshInvoiceView.
        OrderApi.getUserInvoices(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Vip_orderInvioceBean invioceBean = (Vip_orderInvioceBean) object;
                if (invioceBean.code == 0 && invioceBean.data != null && invioceBean.data.user_invoice != null) {
                    invoice = invioceBean.data.user_invoice;
                    invoice.has_invoice = invioceBean.data.has_invoice_record == 1;
                    refreshInvoiceView();
                } else {
                    invoice = new OrderInvoiceData();
                    invoice.invoice_type = 1;
                    refreshInvoiceView();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                invoice = new OrderInvoiceData();
                invoice.invoice_type = 1;
                refreshInvoiceView();
            }
        });
    }

    /**
     * Fetches the current order. For an unpaid order (status 1) that is not a bank transfer, or
     * any order on the old path, countdown becomes expire_second - (now - order time). Example:
     * expire_second 900 and an order placed 300 seconds ago gives 600. It then locks the quantity
     * controls and shows the order's own price, coupon and discount.
     */
    public final void loadOrderDetail() {
        OrderApi.getOrderInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                Vip_dingdanDetailsBean dingdanDetailsBean = (Vip_dingdanDetailsBean) object;
                if (dingdanDetailsBean.code == 0 && dingdanDetailsBean.data != null
                        && dingdanDetailsBean.data.order_info != null) {
                    if (isOld || StringUtils.isEmpty(dingdanDetailsBean.data.order_info.pay_type) || !"银行转账".equals(dingdanDetailsBean.data.order_info.pay_type)) {
                        if (dingdanDetailsBean.data.order_info.order_status == 1) {
                            long orderTime = DateUtils.parseDateTimeMillis(dingdanDetailsBean.data.order_info.order_date) / 1000;
                            long nowTime = System.currentTimeMillis() / 1000;

                            countdown = dingdanDetailsBean.data.order_info.expire_second - nowTime + orderTime;
                            if (countdown > 0) {
                                // Pending ticks are removed first so repeated loads on resume keep
                                // a single one-second chain.
                                handler.removeMessages(100);
                                handler.sendEmptyMessageDelayed(100, 1000);
                            }
                        }
                    }
                } else {
                    // When the detail is unusable, a countdown already known is kept, and -1
                    // becomes 15 minutes. The displayed prices stay as they were.
                    countdown = (countdown == -1 ? (15 * 60) : countdown);
                    if (countdown > 0) {
                        handler.removeMessages(100);
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }
                    return;
                }
                priceText.setText(NumUtils.formatPrice(dingdanDetailsBean.data.order_info.price));
                reduceButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                if(dingdanDetailsBean.data.order_info.ecoupon_price>0){
                    couponText.setText("-¥" + NumUtils.formatPrice(dingdanDetailsBean.data.order_info.ecoupon_price));
                    couponText.setTextColor(ColorUtils2.getColor(R.color.point_red));
                }
                payPrice=dingdanDetailsBean.data.order_info.price;
                payInfo.quantity = dingdanDetailsBean.data.order_info.quantity;
                // Unit price is derived from the order, e.g. origin_price 600 over quantity 3
                // gives 200.
                payInfo.price = dingdanDetailsBean.data.order_info.origin_price / payInfo.quantity;
                // updateQuantity runs recalcPrice, which overwrites payPrice and the price text
                // from local data, so both are set again from the order right after.
                updateQuantity(dingdanDetailsBean.data.order_info.price_type, dingdanDetailsBean.data.order_info.quantity);
                payPrice=dingdanDetailsBean.data.order_info.price;
                priceText.setText(NumUtils.formatPrice(payPrice));
                payInfo.coupon_price = dingdanDetailsBean.data.order_info.ecoupon_price;
                // The shown discount is the order's coupon amount plus its sales-strategy benefit.
                double discount = dingdanDetailsBean.data.order_info.ecoupon_price + dingdanDetailsBean.data.order_info.sales_strategy_benefit;
                if (discount > 0) {
                    discountButton.setVisibility(View.VISIBLE);
                    discountText.setText("已优惠 ¥" + NumUtils.formatPrice(discount));
                } else {
                    discountButton.setVisibility(View.GONE);
                    discountText.setText("");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                countdown = (countdown == -1 ? (15 * 60) : countdown);
                if (countdown > 0) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }, orderNumber);
    }

    /**
     * Requests Alipay parameters for orderNumber from the order center, then runs PayTask.pay on a
     * new thread and posts the result string to the handler as message 1. A failed request shows
     * "支付失败"; a non-zero code shows the server message.
     */
    public final void payAlipay() {
        //支付宝支付
        StringBuffer alipayUrl = new StringBuffer(ApiConfig.orderCenterUrl)
                .append("v3/alipay/app");
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", "token");
        params.put("order_number", orderNumber);

        OrderApi.postPaymentResult(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                VipSureBean_pay vipSureBean_pay = (VipSureBean_pay) object;
                if (vipSureBean_pay != null && vipSureBean_pay.data != null && vipSureBean_pay.code == 0) {
                    final String payParams = vipSureBean_pay.data.pay_params;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(OrderPayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payParams, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                            Logger.info("支付宝支付的版号：" + alipay.getVersion());
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtils.show(OrderPayActivity.this, vipSureBean_pay.msg);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtils.show(OrderPayActivity.this, "支付失败");
            }
        }, alipayUrl.toString(), params);
    }

    public final void payWeChat() {
        // WeChat installation is checked through the Umeng share API before any request is made.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("微信支付请先安装微信！");
        } else {
            StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl)
                    .append("weixinpayment")
                    .append("?order_number=").append(orderNumber)
                    .append("&invoice=").append("0");
            // Fetches WeChat prepay data for orderNumber and copies it into a PayReq. Failures and
            // non-zero codes are only logged, with no message to the user.
            UserApi.requestGet(WXpayBean.class, new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    WXpayBean wXpayBean = (WXpayBean) object;
                    if (wXpayBean.code == 0 && wXpayBean.data != null && wXpayBean.data.weixin_pay_info != null) {
                        try {
                            PayReq request = new PayReq();
                            // Set before sendReq so that onResume, after returning from WeChat,
                            // knows a WeChat payment was started from here.
                            wxPaying = true;
                            request.appId = wXpayBean.data.weixin_pay_info.appid;
                            request.partnerId = wXpayBean.data.weixin_pay_info.partnerid;
                            request.prepayId = wXpayBean.data.weixin_pay_info.prepayid;
                            request.nonceStr = wXpayBean.data.weixin_pay_info.noncestr;
                            request.timeStamp = wXpayBean.data.weixin_pay_info.timestamp + "";
                            request.packageValue = wXpayBean.data.weixin_pay_info.packagestr;
                            request.sign = wXpayBean.data.weixin_pay_info.signstr;
                            request.extData = "app data564561321231313333";
                            Logger.info(request.toString() + "    " + request.appId + "   " + request.packageValue);
                            wxApi.sendReq(request);
                        } catch (Exception e) {
                            Logger.info("wxzhifu eorroor : " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    Logger.info("error wx");
                }
            }, stringBuffer.toString(), null);
        }
    }

    /**
     * Amount to pay after any sales strategy and coupon. Several places set it: recalcPrice,
     * loadService, handlePlanList and loadOrderDetail.
     */
    public double payPrice;
    /**
     * Number of price_type units ordered. It stays 0 until updateQuantity first runs.
     */
    public int quantity = 0;
    /**
     * Set true only for services whose app_name is "price". It enables the maxQuantity checks in
     * the add button and the text watcher.
     */
    public boolean longTermLimit;
    /**
     * Two years expressed in the price type's unit: 2 years, 4 half-years, 8 quarters or 24
     * months. Unknown types leave the previous value.
     */
    public int maxQuantity;
    /**
     * Stores the quantity, recomputes the total, then rebuilds the label from its fixed prefix,
     * because later text is appended. For half-years (type 3): 1 gives "半年", 4 gives "2年", and 3
     * gives 3/2 = 1 plus "年半", so "1年半".
     */
    public final void updateQuantity(int priceType, int quantity) {
        this.quantity = quantity;
        quantityLabel.setText("数量(订购时间)：");
        quantityRow.setVisibility(View.VISIBLE);
        recalcPrice();
        switch (priceType) {
            case 4:
                quantityLabel.append(this.quantity + "年");
                maxQuantity=2;
                break;
            case 3:
                if (this.quantity % 2 == 0) {
                    quantityLabel.append(this.quantity / 2 + "年");
                } else {
                    if (this.quantity == 1) {
                        quantityLabel.append("半年");
                    } else {
                        quantityLabel.append(this.quantity / 2 + "年半");
                    }
                }
                maxQuantity=4;
                break;
            case 2:
                quantityLabel.append(this.quantity + "季度");
                maxQuantity=8;
                break;
            case 1:
                quantityLabel.append(this.quantity + "个月");
                maxQuantity=24;
                break;
            default:
                quantityLabel.append(this.quantity + "个");
                break;
        }
    }

    /**
     * Returns the same unit words as updateQuantity without the number. For type 3 the unit
     * depends on quantity, e.g. 2 gives "年" and 3 gives "年半".
     */
    public final String unitText(int priceType, int quantity) {
        switch (priceType) {
            case 4:
                return "年";
            case 3:
                if (quantity % 2 == 0) {
                    return "年";
                } else {
                    if (quantity == 1) {
                        return "半年";
                    } else {
                        return "年半";
                    }
                }
            case 2:
                return "季度";
            case 1:
                return "个月";
        }
        return "个";
    }

    /**
     * Picks the unit price, then subtracts the coupon and shows the total and discount. The
     * strategy entry that applies is the last one in the list with the same price_type and
     * require_num at or below quantity. Example: entries (type 4, from 1, 900) and (type 4, from
     * 2, 800) with quantity 2 give 800 * 2 = 1600. Without a match, payInfo.price is used.
     */
    public final void recalcPrice() {
        if (payInfo.service_strategy != null && payInfo.service_strategy.size() > 0) {
            BigDecimal ires = BigDecimal.valueOf(payInfo.price);
            for (int i = 0; i < payInfo.service_strategy.size(); i++) {
                if (payInfo.price_type == payInfo.service_strategy.get(i).price_type && quantity >= payInfo.service_strategy.get(i).require_num) {
                    ires = BigDecimal.valueOf(payInfo.service_strategy.get(i).unit_price);
                }
            }
            payPrice = ires.doubleValue()*quantity;
        }else{
            payPrice = payInfo.price*quantity;
        }
        if (selectedCoupon != null) {
            // A coupon code is a percentage, so its amount tracks the total: 1600 with offValue 10
            // gives 160. The new amount is written back into couponData.list, which is the list
            // passed to the coupon screen.
            if (selectedCoupon.serial_number.equals("code")&&selectedCoupon.price>0) {
                selectedCoupon.price = payPrice*(selectedCoupon.offValue/100.0);
                couponData.list.get(selectedCouponIndex).price = selectedCoupon.price;
                couponText.setText(SpanBuilder.create("-¥" + NumUtils.formatPrice(selectedCoupon.price) + "    " + selectedCoupon.name)
                        .setColor(ColorUtils2.getColor(R.color.c_979BA5), selectedCoupon.name)
                        .build());
            }
            payPrice -= selectedCoupon.price;
        }
        priceText.setText(NumUtils.formatPrice(payPrice));
        // The discount is measured against the undiscounted price times quantity, so it covers
        // both strategy and coupon savings.
        double discount2 = payInfo.price*quantity - payPrice;
        if (discount2 > 0) {
            discountButton.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            discountText.setText("已优惠 ¥" + NumUtils.formatPrice(discount2));
        } else {
            discountButton.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            discountText.setText("");
        }
    }

    /**
     * Completes a paid order. It stops the countdown and sets it to 0, so leaving no longer
     * prompts. It then refreshes the auth token and, on success, stores the token, refreshes user
     * data, registers the device, sets result code 1 with "isok", posts a RefreshEvent, opens the
     * success screen with payPrice and finishes.
     */
    public final void finishPaySuccess() {
        handler.removeMessages(100);
        countdown = 0;
        OrderApi.refreshToken(new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                VipRefreshToken_bean bean = (VipRefreshToken_bean) object;
                if (bean != null && bean.data != null && bean.code == 0) {
                    SpUtils.saveStringAndSync("token", bean.data.token);
                    UserInfoManager.INS().refresh();
                    DeviceRegistrar.registerDevice();
                    Intent intent = new Intent();
                    intent.putExtra("isok", true);
                    setResult(1, intent);
                    AnalyticsTracker.getInstance().onEvent(OrderPayActivity.this, "支付完成");
                    RxBus.getDefault().post(new RefreshEvent(true, false, dataType));

                    UserInfoManager.INS().refresh();
                    BusinessUserInfoManager.INS().refresh();
                    OrderPaySuccessActivity.start(OrderPayActivity.this, payPrice, orderNumber);
                    finish();
                } else {
                    ToastUtils.show(OrderPayActivity.this, bean.msg);
                    // Message 2 calls finishPaySuccess again, so a failed token refresh retries
                    // one second later until it succeeds or the screen is destroyed.
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A network error gets the same one-second retry through message 2.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }, "");
    }

    /**
     * Loads the coupons for this service and price type and passes them to handleCouponList.
     */
    public final void loadCouponList() {
        Subscription subscription = OrderCenterApi.getAvailableCoupons(payInfo.service_id, payInfo.price_type)
                .subscribe(RxSchedulers.subscriber(this::handleCouponList));
        subscriptions.add(subscription);
    }

    /**
     * Stores the coupon list. When coupon codes are allowed, it appends a code slot with
     * serial_number "code". It preselects the entry matching couponCode, then counts the coupons
     * priced at or below the unit price and flags the rest with isNo. Example: unit price 100 with
     * coupons of 50 and 120 counts one, and flags the 120 coupon.
     */
    private void handleCouponList(CouponInfo result) {
        if (result.success()) {
            couponData = result.data;
            if (payInfo.allow_use_coupon_code == 1) {
                CouponInfo.DataBean.ListBean listBean = new CouponInfo.DataBean.ListBean();
                listBean.isCouponCode = true;
                listBean.serial_number = "code";
                couponData.list.add(listBean);
            }
            if (ListUtils.isNotEmpty(couponData.list)) {
                if (StringUtils.isNotEmpty(couponCode)) {
                    for (CouponInfo.DataBean.ListBean listBean1 : couponData.list) {
                        if (listBean1.serial_number.equals(couponCode)) {
                            selectedCoupon = listBean1;
                            listBean1.isSelect = true;
                            break;
                        }
                    }
                }

                // The code slot is never flagged as selected here; only real coupons are.
                if (selectedCoupon != null) {
                    if (!selectedCoupon.serial_number.equals("code"))
                        selectedCoupon.isSelect = true;
                }
                for (int i = 0; i < couponData.list.size(); i++) {
                    if (couponData.list.get(i).price <= payInfo.price) {
                        couponCount++;
                    } else {
                        couponData.list.get(i).isNo = true;
                    }
                }
                refreshCouponView();
            }
        }
    }

    /**
     * serviceId is built from service_id, so a zero id becomes "0" and the plan path is tried
     * instead. The service call refreshes the name, description and price for the requested price
     * type, falling back to the first price type offered. It then loads coupons, sets up the
     * quantity controls and checks the long-term limit.
     */
    public final void loadService() {
        if(!"0".equals(serviceId)) {
            OrderApi.getServiceListById(serviceId, new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    ServiceListData.DataBean dataBean = ((ServiceListData) object).data;
                    if (dataBean.count > 0) {
                        ServiceListData.DataBean.ServiceListBean bb = dataBean.service_list.get(0);
                        // Only a response whose first service matches the requested id is applied.
                        // Anything else leaves the screen on its launch values.
                        if (serviceId.equals(bb.service_id + "")) {
                            payInfo.service_name = bb.service_name;
                            payInfo.service_description = bb.service_description;
                            boolean hasSetOf = false;

                            if (bb.price_type_list != null && bb.price_type_list.size() > 0) {
                                for (int i = 0; i < bb.price_type_list.size(); i++) {
                                    if (bb.price_type_list.get(i).price_type == payInfo.price_type) {
                                        payInfo.price = bb.price_type_list.get(i).price;
                                        if (bb.price_type_list.get(i).gifts != null){
                                            payInfo.gifts = bb.price_type_list.get(i).gifts;
                                        }
                                        hasSetOf = true;
                                        break;
                                    }
                                }
                                // When the requested price type is not offered, the first listed
                                // price and its type replace it.
                                if (!hasSetOf) {
                                    payInfo.price = bb.price_type_list.get(0).price;
                                    payInfo.price_type = bb.price_type_list.get(0).price_type;
                                }
                            } else {
                                payInfo.price = bb.price;
                            }
                            payInfo.sales_strategy_introduce = bb.sales_strategy_introduce;
                            payInfo.service_strategy = bb.sales_strategy_list;

                            // The sales-strategy introduction is shown only for yearly pricing
                            // (type 4), with each strategy unit price coloured inside it.
                            if (payInfo.price_type == 4 && payInfo.sales_strategy_introduce != null && !payInfo.sales_strategy_introduce.equals("")) {
                                SpanBuilder spanBuilder = SpanBuilder.create(bb.sales_strategy_introduce);
                                for (int i = 0; i < bb.sales_strategy_list.size(); i++) {

                                    Double unitPrice = bb.sales_strategy_list.get(i).unit_price;
                                    // Whole prices are matched without decimals, e.g. 800.0 is
                                    // looked for as "800".
                                    if (unitPrice - unitPrice.intValue() == 0) {
                                        spanBuilder.setColor(getResources().getColor(R.color._df0007), unitPrice.intValue() + "");

                                    } else {
                                        spanBuilder.setColor(getResources().getColor(R.color._df0007), unitPrice + "");
                                    }
                                }
                                saleText.setText(spanBuilder.build());
                                saleLayout.setVisibility(View.VISIBLE);
                            } else {
                                saleLayout.setVisibility(View.GONE);
                            }

                            payPrice = payInfo.price*payInfo.quantity;
                            priceText.setText(NumUtils.formatPrice(payPrice));
                            titleText.setText(payInfo.service_name);
                            descText.setText(Html.fromHtml(payInfo.service_description));
                            // Coupons are loaded only after the price is set, since
                            // handleCouponList compares coupon prices with payInfo.price.
                            loadCouponList();
                            updateQuantity(payInfo.price_type,payInfo.quantity);
                            boolean priculimit = true;

                            // For "price" services the quantity is capped. A membership for this
                            // service with 12 or more months left disables adding time and shows a
                            // dialog whose confirm button closes the screen.
                            if (bb.app_name.equals("price")) {//判断当前服务是否超过购买时限

                                longTermLimit=true;
                                // 剩余时限不少于12个月时不能再增加时间

                                for (int i = 0; i < UserInfoManager.INS().get().data.user.membership_list.size(); i++) {
                                    if (serviceId.equals(UserInfoManager.INS().get().data.user.membership_list.get(i).service_id + "")) {
                                        if(UserInfoManager.INS().get().data.user.membership_list.get(i).left_months>=12){
                                            priculimit=false;
                                            new MessageDialog2(OrderPayActivity.this).setConfirmListener(
                                                    view -> {
                                                        finish();
                                                    }
                                            ).show();
                                        }
                                        break;
                                    }
                                }

                            }

                            addButton.setEnabled(priculimit);//判断是否能添加时间
                            addButton.setVisibility(View.VISIBLE);
                            reduceButton.setVisibility(View.VISIBLE);
                            quantityEdit.setVisibility(View.VISIBLE);
                            // Setting the field fires the text watcher, which runs updateQuantity
                            // for this quantity again.
                            quantityEdit.setText(payInfo.quantity+"");


                            if (payInfo.gifts != null && payInfo.gifts.size() > 0) {
                                giftLayout.setVisibility(View.VISIBLE);
                                String gullist = "";
                                // Gift names are joined with "| " separators, and the first two
                                // characters are cut off. For gifts A and B, "| A | B " becomes "A
                                // | B ".
                                for (int i = 0; i < payInfo.gifts.size(); i++) {
                                    gullist += "| " + payInfo.gifts.get(i).gift_service_name + " ";
                                }
                                giftText.setText(gullist.substring(2, gullist.length()));
                            } else {
                                giftLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {

                }
            });
        } else if (StringUtils.isNotEmpty(planId)) {
            Subscription sub = OrderCenterApi.getPlanList(planId)
                .subscribe(RxSchedulers.subscriber(this::handlePlanList));
            subscriptions.add(sub);
        }
    }

    /**
     * Only the first plan is used. Its name, description and price replace the launch values.
     */
    private void handlePlanList(PlanListResult result) {
        if (result.success() && result.data != null && result.data.plan_list != null && !result.data.plan_list.isEmpty()) {
            RecommandPlanListResult.DataBean.PlanListBean plan = result.data.plan_list.get(0);
            payInfo.service_name = plan.plan_name;
            payInfo.service_description = plan.plan_describe;
            payInfo.price = plan.plan_price;
            payPrice = payInfo.price*payInfo.quantity;
            priceText.setText(NumUtils.formatPrice(payPrice));
            titleText.setText(payInfo.service_name);
            descText.setText(payInfo.service_description);
            refreshInvoiceView();
        }
    }

    /**
     * Fetches the agreement text for this service and price type.
     */
    public final void loadAgreement() {
        Subscription sub = OrderCenterApi.getSoftPatentInfo(payInfo.service_id, payInfo.price_type)
            .subscribe(this::handleAgreement, this::onAgreementError);
        subscriptions.add(sub);
    }

    private void handleAgreement(SoftPatentInfoResult result) {
        if (result.success()) {
            agreement = result.data.content;
        }else {
            // When the agreement cannot be fetched, or the error handler runs, has_agreement
            // becomes 0 and submitOrder no longer asks for it.
            payInfo.has_agreement = 0;
        }
    }

    private void onAgreementError(Throwable throwable) {
        payInfo.has_agreement = 0;
    }

    private void onAgreeConfirm(View view) {
        // Accepting the agreement continues the same submit chain that submitOrder would have run.
        agreed = true;
        refreshUserInfo();
    }
}
