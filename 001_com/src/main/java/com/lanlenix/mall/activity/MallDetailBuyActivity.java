/*
 * Shows a full-width purchase sheet for one product quotation, where the user adjusts an order
 * quantity and then either places the order or closes and reports the quantity back. start passes
 * the current quantity, the totals and the product bean as extras and opens the screen for a
 * result, and initData fills the views from them. The step buttons and the purchase path keep the
 * quantity between the bean's min_order_quantity and quantity. Closing with a valid quantity
 * recomputes the total and deposit and returns them with RESULT_OK, while a successful purchase
 * opens the success screen instead.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.FastBuyResult;
import com.lanlenix.model.mallCenter.MallSellquotationDetail;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ViewClickUtils;

import java.math.BigDecimal;

/**
 * 产品详情页-立即采购Activity
 */

public class MallDetailBuyActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView, priceView, unitView, entrepotView, stockView, reduceButton,
            addButton, depositRatioView, fastBuyButton;
    private EditText countEdit;
    private MallSellquotationDetail.DataBean detailBean;
    /**
     * Seeded from the extras, updated by the step buttons and by submitBuy, and recomputed in
     * finishWithResult before being returned.
     */
    private double orderCount, totalPrice, bargainMoney;

    /**
     * Activity跳转
     *
     * @param context Activity
     */
    public static void start(Activity context, double orderCount, double totalPrice, double bargainMoney, MallSellquotationDetail.DataBean detailBean, int REQUEST_CODE) {
        Intent starter = new Intent(context, MallDetailBuyActivity.class);
        starter.putExtra("orderCount", orderCount);
        starter.putExtra("totalPrice", totalPrice);
        // The key is spelled "barginMoney" here, in initData and in the result intent, so any
        // reader must use that same spelling.
        starter.putExtra("barginMoney", bargainMoney);
        // Read back with getSerializableExtra and cast in initData, so it must arrive as a
        // MallSellquotationDetail.DataBean.
        starter.putExtra("detailBean", detailBean);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.mall_detail_buy_dialog);
        Window window = getWindow();// 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        // screenWidth is inherited from BaseActivity, and setting it stretches the window to the
        // full screen width.
        wl.width = screenWidth;
        window.setAttributes(wl);
    }

    @Override
    protected void initView() {
        nameView = findViewById(R.id.tv_quotationName);
        priceView = findViewById(R.id.tv_quotationMoney);
        unitView = findViewById(R.id.tv_quotationMoneyUnit);
        entrepotView = findViewById(R.id.tv_entrepot);
        stockView = findViewById(R.id.tv_count);
        reduceButton = findViewById(R.id.tv_reduceCount);
        addButton = findViewById(R.id.tv_addCount);
        depositRatioView = findViewById(R.id.tv_eposit_ratio);
        countEdit = findViewById(R.id.et_buyCount);
        fastBuyButton = findViewById(R.id.tv_fastBuy);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        orderCount = getIntent().getDoubleExtra("orderCount", 0);
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        bargainMoney = getIntent().getDoubleExtra("barginMoney", 0);
        detailBean = (MallSellquotationDetail.DataBean) getIntent().getSerializableExtra("detailBean");
        nameView.setText(detailBean.display_title);
        // The shown unit price is price alone when price_type_v3 matches the second entry of
        // PriceTypes.types, and price plus quote_price otherwise. submitBuy and finishWithResult
        // apply the same split.
        if (detailBean.price_type_v3.equals(PriceTypes.types.get(1))) {
            priceView.setText("￥" + PriceFormatter.format(detailBean.price));
        } else {
            priceView.setText("￥" + PriceFormatter.format(detailBean.price + detailBean.quote_price));
        }
        unitView.setText("/" + detailBean.measure_unit);//单位
        entrepotView.setText(detailBean.location_region_name + detailBean.location_name);
        stockView.setText("库存：" + PriceFormatter.formatQuantity(detailBean.quantity) + detailBean.measure_unit + "(" +
                PriceFormatter.formatQuantity(detailBean.min_order_quantity) + detailBean.measure_unit + "起订)");

        countEdit.setText(PriceFormatter.formatQuantity(orderCount));
        // Places the cursor after the prefilled quantity.
        countEdit.setSelection(countEdit.getText().length());
        depositRatioView.setText(PriceFormatter.format(detailBean.deposit_ratio) + "%");
    }

    @Override
    protected void initListeners() {
        ViewClickUtils.setOnClickListeners(this, reduceButton, addButton, fastBuyButton, findViewById(R.id.iv_cancelSave), findViewById(R.id.view_close));
    }

    @Override
    public void onClick(View v) {
        // Both close targets go through finishWithResult, so the caller still receives the edited
        // quantity.
        switch (v.getId()) {
            case R.id.view_close://关闭对话框
            case R.id.iv_cancelSave://关闭对话框

                finishWithResult();
                break;
            case R.id.tv_reduceCount://减小数量
                String reduceText = countEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reduceText)) {
                    ToastUtils.show(context, "采购量不能为空");
                    return;
                }
                // The minus button steps down by one and refuses to go below min_order_quantity.
                // For example, with a minimum of 10 and text 10, the result 9 only shows a toast
                // and leaves the field unchanged.
                double count = Double.parseDouble(reduceText) - 1;
                if (count < detailBean.min_order_quantity) {
                    ToastUtils.show(context, "采购量不能小于起订量");
                    return;
                }
                orderCount = count;
                countEdit.setText(PriceFormatter.format(count));
                break;
            case R.id.tv_addCount://增加数量
                String addText = countEdit.getText().toString().trim();
                if (TextUtils.isEmpty(addText)) {
                    ToastUtils.show(context, "采购量不能为空");
                    return;
                }
                // Mirrors the minus step: it adds one but never goes above the stock quantity.
                double count2 = Double.parseDouble(addText) + 1;
                if (count2 > detailBean.quantity) {
                    ToastUtils.show(context, "采购量不能大于库存");
                    return;
                }
                orderCount = count2;
                countEdit.setText(PriceFormatter.format(count2));
                break;
            case R.id.tv_fastBuy://立即采购

                submitBuy();
                break;
        }
    }

    /**
     * 采购商品，返回订单结果
     */
    private void submitBuy() {
        String countString = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(countString)) {
            ToastUtils.show(context, "采购量不能为空");
            return;
        }
        // Typed input is checked again here because the field can be edited directly, which skips
        // the step buttons' limits.
        orderCount = Double.parseDouble(countString);
        if (orderCount < detailBean.min_order_quantity) {
            ToastUtils.show(context, "采购量不能小于起订量");
            return;
        }
        if (orderCount > detailBean.quantity) {
            ToastUtils.show(context, "采购量不能大于库存");
            return;
        }
        double price = 0;
        if (detailBean.price_type_v3.equals(PriceTypes.types.get(1))) {
            totalPrice = detailBean.price * orderCount;//订单金额
            price = detailBean.price;
        } else {
            totalPrice = (detailBean.price + detailBean.quote_price) * orderCount;//订单金额
            price = detailBean.price + detailBean.quote_price;
        }
        // The deposit is computed with BigDecimal built from decimal strings, so a total of 315
        // and a ratio of 20 give exactly 63. Dividing by 100 always terminates, so no rounding
        // mode is needed.
        bargainMoney = new BigDecimal(Double.toString(totalPrice)).multiply(new BigDecimal(Double.toString(detailBean.deposit_ratio))).divide(new BigDecimal(100)).doubleValue();//保证金=金额*保证金比例/100
        Analytics.getInstance().trackEvent("商城", "产品详情页/立即采购", detailBean.category_name + "(" + detailBean.id + ")" + "(" + detailBean.head + ")");

        // The order is sent with the unit price and quantity only; totalPrice and bargainMoney are
        // just stored on the fields.
        MallApi.fastBuy(detailBean.id, price, orderCount, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                FastBuyResult bean = (FastBuyResult) object;
                ToastUtils.show(context, bean.msg);
                // msg is shown whatever the code is. Only code 0 opens the success screen and
                // closes this one, and no result is set on that path.
                if (bean.code == 0) {
                    Shopping_details_buySuccessActivity.start(context, bean.data.order_id);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * 关闭Activity并返回下单数量
     */
    private void finishWithResult() {

        String countString = countEdit.getText().toString();
        if (TextUtils.isEmpty(countString)) {//无采购量情况下，直接关掉就行了
            finish();
        } else {
            double count = 0;
            try {
                // A parse failure leaves count at 0, which then goes through the same range checks
                // as any other value.
                count = Double.parseDouble(countString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Out-of-range quantities close with no result set, so the caller keeps its previous
            // values.
            if (count < detailBean.min_order_quantity) {//采购量小于起订量，直接关掉
                finish();
                return;
            }
            if (count > detailBean.quantity) {//采购量大于库存，直接关掉
                finish();
                return;
            }
            if (detailBean.price_type_v3.equals(PriceTypes.types.get(1))) {
                totalPrice = new BigDecimal(Double.toString(detailBean.price)).multiply(new BigDecimal(Double.toString(count))).doubleValue();//订单金额
            } else {
                // Example: price 100, quote_price 5 and count 3 give (100 + 5) × 3 = 315. Using
                // BigDecimal keeps the intermediate steps free of binary rounding errors.
                totalPrice = new BigDecimal(Double.toString(detailBean.price)).add(new BigDecimal(Double.toString(detailBean.quote_price))).multiply(new BigDecimal(Double.toString(count))).doubleValue();//订单金额
            }
            bargainMoney = new BigDecimal(Double.toString(totalPrice)).multiply(new BigDecimal(Double.toString(detailBean.deposit_ratio))).divide(new BigDecimal(100)).doubleValue();//保证金=金额*保证金比例/100
            Intent resultIntent = new Intent();
            // The caller reads these under the same keys that start used.
            resultIntent.putExtra("orderCount", count);
            resultIntent.putExtra("totalPrice", totalPrice);
            resultIntent.putExtra("barginMoney", bargainMoney);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * 系统返回键调用时
     */
    @Override
    public void onBackPressed() {
        // finishWithResult() finishes the activity itself, so the result is set before finishing
        finishWithResult();
    }
}
