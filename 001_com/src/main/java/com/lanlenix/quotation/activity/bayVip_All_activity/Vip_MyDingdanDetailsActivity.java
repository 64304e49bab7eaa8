/*
 * Shows the details of one order, whose number arrives in the "number" intent extra. initData
 * reads that number and calls loadData, which requests the URL built by buildUrl. On success
 * showDetails copies the response into the views; on failure a toast is shown; in both cases the
 * progress bar is hidden. The phone icon starts a call through PhoneUtils.
 */
package com.lanlenix.quotation.activity.bayVip_All_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import app.network.ApiCallback;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

/**
 * @类名: Vip_MyDingdanDetailsActivity
 * @功能描述: vip 订单详情
 */

public class Vip_MyDingdanDetailsActivity extends BaseActivity {
    private ImageView productImage, phoneImage;//照片图片,电话图片
    private TitleBar titleBar;//头上的一块
    private TextView priceText, titleText, addressText,//价格,标题,地址
            orderNumberText, orderDateText, payTypeText;
    private Vip_dingdanDetailsBean bean;
    private ProgressBar progressBar;
    /**
     * Replaced by the intent extra in initData; if the extra is missing getStringExtra returns
     * null and StringBuffer appends the text "null" to the URL.
     */
    private String orderNumber = "";


    @Override
    protected void initPreferences() {
        setContentView(R.layout.vip_mydingdan_details_main);
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.pb_vip_mydingdan_details);
        productImage = findViewById(R.id.iv_vip_mydingdan_details);
        phoneImage = findViewById(R.id.iv_vip_mydingdan_details_phone);
        titleText = findViewById(R.id.tv_vip_mydingdan_details_title);
        priceText = findViewById(R.id.tv_vip_mydingdan_details_price);
        addressText = findViewById(R.id.tv_vip_mydingdan_details_dizhi);
        orderNumberText = findViewById(R.id.tv_vip_mydingdan_details_1);
        orderDateText = findViewById(R.id.tv_vip_mydingdan_details_2);
        payTypeText = findViewById(R.id.tv_vip_mydingdan_details_3);

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Must be read before loadData, because buildUrl puts this value into the request.
        orderNumber = getIntent().getStringExtra("number");
        titleBar = new TitleBar(this);
        titleBar.setTitle("订单详情");
        loadData();
    }

    private void loadData() {
        ApiRequest.loadOrderDetails(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The progress bar is hidden after the details are shown. On error it is hidden
                // and a toast is shown.
                bean = (Vip_dingdanDetailsBean) result;
                // Details are filled in before the progress bar is hidden.
                showDetails();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(Vip_MyDingdanDetailsActivity.this, "加载失败,请检查网络后重试");
            }
        }, buildUrl());
    }

    private void showDetails() {
        // Nothing is shown unless both the response and its data object are present.
        if (bean != null && productImage != null && bean.data != null) {
            // A non-zero code only shows the server message as a toast; the fields below are still
            // filled from data.
            if (bean.code != 0) {
                ToastUtils.show(Vip_MyDingdanDetailsActivity.this, bean.msg);
            }
            // The values "1" and "2" pick their own images; any other value, null included, uses
            // the default image.
            if ("1".equals(bean.data.product_context)) {
                productImage.setImageResource(R.mipmap.vip_wang_shizhen);
            } else if ("2".equals(bean.data.product_context)) {
                productImage.setImageResource(R.mipmap.vip_li_shizhen);
            } else {
                productImage.setImageResource(R.mipmap.vip_zi);
            }
            titleText.setText(bean.data.product_name);//标题
            addressText.setText(bean.data.product_describe);//详情
            // Concatenating with "" turns the formatted price into text for setText.
            priceText.setText("" + PriceFormatter.format(bean.data.price));//价格
            orderNumberText.setText(bean.data.order_number);//订单号
            orderDateText.setText(bean.data.order_date);//时间
            payTypeText.setText(bean.data.pay_type);//支付方式
            if (bean.data.order_status == 2
                    && bean.data.invoice_status != 0) {//判断发票
            }
        }
    }

    public String buildUrl() {
        StringBuffer buffer = new StringBuffer(ApiConfig.orderCenterUrl);
        buffer.append("orderinfo?");
        // The order number is appended without URL encoding, giving orderCenterUrl +
        // "orderinfo?order_number=" + the number.
        buffer.append("order_number=").append(orderNumber);
        return buffer.toString();
    }

    /**
     * 事件
     */
    @Override
    protected void initListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhoneUtils.call(Vip_MyDingdanDetailsActivity.this);//调用电话
            }
        });
    }
}
