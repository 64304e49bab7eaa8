/*
 * Shows, read-only, the warehouse receipt fields of an order passed in as a Serializable intent
 * extra. initView reads the order and binds each value to its text view, and initData then sets up
 * the title bar. When no order is passed, initView returns early and the fields stay unbound.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.OrderList;
import com.lanlenix.utils.FormatUtils;
import com.lanlenix.view.other.TitleBar;

/**
 * 仓单详情
 *
 */

public class WarehouseReceiptDetailsActivity extends BaseActivity {

    private TextView productName;
    private TextView companyName;
    private TextView warehouseAbbr;
    private TitleBar headerBar;
    private TextView warehouseNumber;
    private TextView receiptNumber;
    private TextView quantityText;
    private TextView grossWeightText;
    private TextView netWeightText;

    /**
     * Stores the order under the same key that initView reads back.
     */
    public static void start(Context context, OrderList.Order order) {
        Intent intent = new Intent(context, WarehouseReceiptDetailsActivity.class);
        intent.putExtra("order_info", order);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.warehouse_receipt_main);
    }

    @Override
    protected void initView() {
        OrderList.Order info = (OrderList.Order) getIntent().getSerializableExtra("order_info");
        if (info == null) return;

        productName = findViewById(R.id.tv_warehouse_receipt_1_2);
        companyName = findViewById(R.id.tv_warehouse_receipt_2_2);
        warehouseAbbr = findViewById(R.id.tv_warehouse_receipt_3_2);
        warehouseNumber = findViewById(R.id.tv_warehouse_receipt_4_2);
        receiptNumber = findViewById(R.id.tv_warehouse_receipt_5_2);
        quantityText = findViewById(R.id.tv_warehouse_receipt_6_2);
        grossWeightText = findViewById(R.id.tv_warehouse_receipt_7_2);
        netWeightText = findViewById(R.id.tv_warehouse_receipt_8_2);

        productName.setText(info.warehouse_product_name);
        companyName.setText(info.warehouse_company_name);
        warehouseAbbr.setText(info.warehouse_abbr);
        warehouseNumber.setText(info.warehouse_number);
        receiptNumber.setText(info.warehouse_receipt_num);
        // Quantity and weights are followed by their unit after a space, such as "10 件", and
        // weights first go through FormatUtils.formatWeight.
        quantityText.setText(info.warehouse_quantity+" "+info.warehouse_quantity_unit);
        grossWeightText.setText(FormatUtils.formatWeight(info.warehouse_gross_weight)+" "+info.warehouse_weight_unit);
        // A net weight of exactly 0 hides the whole ll8 row rather than showing a zero value.
        if (info.warehouse_net_weight==0){
            findViewById(R.id.ll8).setVisibility(View.GONE);
        }else{
            netWeightText.setText(FormatUtils.formatWeight(info.warehouse_net_weight)+" "+info.warehouse_weight_unit);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The title bar is built here whether or not an order was passed.
        headerBar = new TitleBar(this);
        headerBar.showBack(true);
        headerBar.setTitle("仓单详情");
    }

    @Override
    protected void initBundle(Bundle saveInstance) {

    }
}
