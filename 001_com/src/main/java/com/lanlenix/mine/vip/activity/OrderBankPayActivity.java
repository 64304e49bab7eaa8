/*
 * Shows bank-transfer instructions for one order. The order number comes in as an intent extra; it
 * is used to load and display the order's name, price and payment number, and it is passed on to
 * the voucher screen. Three icons pick one of three accounts, and the branch, account name and
 * account number shown are read from three parallel arrays at position selectedBank - 1. Other
 * buttons dial the hotline or move on to the voucher screen. A RefreshEvent on RxBus with refresh
 * set closes this screen. initListeners dereferences titleBar and the icon views, so those must
 * already be assigned.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.OrderApi;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import event.RefreshEvent;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

import rx.Subscription;

public class OrderBankPayActivity extends BaseActivity {

    /**
     * The three arrays are parallel: position i in each describes the same account, so they must
     * keep equal length and order.
     */
    public static final String[] bankBranches = {
            "浦发银行临空支行", "宁波银行上海分行", "农业银行上海陆家宅支行"
    };

    public static final String[] accountNames = {
            "示例企业", "示例企业", "示例企业",
    };

    public static final String[] accountNumbers = {
            "000000-00000000000000001", "00000000000000002", "00000000000000003"
    };

    public TitleBar titleBar;
    public Subscription refreshSubscription;
    /**
     * Starts at 0, meaning no bank is selected; after initData it holds 1, 2 or 3.
     */
    public int selectedBank = 0;
    public TextView serviceNameView;
    public TextView priceView;
    public TextView bankNameView;
    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView paymentNumberView;
    public ImageView bankOneIcon;
    public ImageView bankTwoIcon;
    public ImageView bankThreeIcon;
    public String orderNumber;

    public static void start(Context context, String orderNumber) {
        Intent intent = new Intent(context, OrderBankPayActivity.class);
        // The key "order_numder" must match the one read in initData exactly.
        intent.putExtra("order_numder", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_order_bank_pay);
    }

    @Override
    public void initListeners() {
        // titleBar is assigned in initData, so this line needs initData to have run first.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_order_bankpay_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.dialHotline(OrderBankPayActivity.this);
            }
        });

        findViewById(R.id.tv_order_bankpay_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPayVoucherActivity.start(OrderBankPayActivity.this, orderNumber);
            }
        });

        bankOneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(1);
            }
        });

        bankTwoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(2);
            }
        });

        bankThreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(3);
            }
        });
    }

    public final void selectBank(int index) {
        // Reselecting the current bank does nothing. Because selectedBank starts at 0, the first
        // selectBank(1) from initData still fills in all three texts. An index outside 1..3 throws
        // from the array lookups.
        if (selectedBank == index) {
            return;
        }

        selectedBank = index;
        bankOneIcon.setSelected(index == 1);
        bankTwoIcon.setSelected(index == 2);
        bankThreeIcon.setSelected(index == 3);

        bankNameView.setText("开户银行： " + bankBranches[index - 1]);
        accountNameView.setText("账户名称： " + accountNames[index - 1]);
        accountNumberView.setText("银行账号： " + accountNumbers[index - 1]);
    }

    public final void showOrderInfo(Vip_orderInfo orderInfo) {
        serviceNameView.setText(orderInfo.service_name);
        // When service_name is empty, product_name is shown instead.
        if (StringUtils.isEmpty(orderInfo.service_name)) {
            serviceNameView.setText(orderInfo.product_name);
        }
        // Concatenating with "" turns the price into text before it reaches setText.
        priceView.setText("" + orderInfo.price);
        paymentNumberView.setText("支付编号： " + orderInfo.pay_identify_number);
    }

    @Override
    public void initData() {
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("银行转账");

        bankOneIcon.setSelected(true);

        // orderNumber must be set before loadOrderInfo, which sends it with the request.
        orderNumber = getIntent().getStringExtra("order_numder");
        selectBank(1);

        loadOrderInfo();

        // The subscription is kept so onDestroy can release it; a refresh event finishes the
        // screen.
        refreshSubscription = RxBus.getDefault().toObservable(RefreshEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe((data) -> {
                    handleRefreshEvent(data);
                });
    }

    @Override
    protected void onDestroy() {
        // refreshSubscription is assigned in initData, and it is released before the base class
        // tears down.
        refreshSubscription.unsubscribe();
        super.onDestroy();
    }

    private void handleRefreshEvent(RefreshEvent event) {
        if (event.refresh) {
            finish();
        }
    }

    public final void loadOrderInfo() {
        OrderApi.getOrderInfo(new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast relies on OrderApi.getOrderInfo delivering a Vip_dingdanDetailsBean.
                Vip_dingdanDetailsBean data = (Vip_dingdanDetailsBean) o;
                if (data.code == 0 && data.data != null && data.data.order_info != null) {
                    showOrderInfo(data.data.order_info);
                } else {
                    // When the code is not 0 or the order info is missing, the server's msg is
                    // shown instead.
                    ToastUtils.show(OrderBankPayActivity.this, data.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, orderNumber);
    }

    @Override
    public void initView() {
        // These lookups fill the fields that initListeners, selectBank and showOrderInfo use.
        serviceNameView = findViewById(R.id.tv_order_bankpay_title);
        priceView = findViewById(R.id.tv_order_bankpay_price);
        bankNameView = findViewById(R.id.tv_order_bankpay_bankname);
        accountNameView = findViewById(R.id.tv_order_bankpay_name);
        accountNumberView = findViewById(R.id.tv_order_bankpay_banknum);
        paymentNumberView = findViewById(R.id.tv_order_bankpay_paynum);
        bankOneIcon = findViewById(R.id.iv_order_bankpay_pufa);
        bankTwoIcon = findViewById(R.id.iv_order_bankpay_ningbo);
        bankThreeIcon = findViewById(R.id.iv_order_bankpay_nongye);
    }
}
