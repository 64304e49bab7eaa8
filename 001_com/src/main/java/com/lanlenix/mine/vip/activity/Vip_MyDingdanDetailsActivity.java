/*
 * Shows one order's details, looked up by the order number passed in the launching Intent under
 * the key "number". initData reads that number and calls requestOrderDetails. Its success callback
 * hands the order to bindOrderInfo, which fills the labels and the icon. Both callbacks hide the
 * progress bar. The service button dials the hotline through PhoneUtil.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.ApiCallback;
import app.network.OrderApi;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.Vip_dingdanDetailsBean;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.view.other.TitleBar;

import product.ProductUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * 我的订单详情
 */
public class Vip_MyDingdanDetailsActivity extends BaseActivity {
    /**
     * initData replaces this with the Intent extra, which is null when the extra is absent; the
     * value is passed to the request unchanged.
     */
    public String orderNumber = "";
    public TextView nameView;
    public ImageView statusImage;
    public TextView priceView;
    public TextView descriptionView;
    public TextView orderNumberView;
    public TextView dateView;
    public TextView payTypeView;
    public ProgressBar progressBar;
    public ImageView serviceButton;

    public TitleBar titleBar;

    @Override
    public void initBundle(Bundle extras) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_vip__dingdan_details);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.dialHotline(Vip_MyDingdanDetailsActivity.this);
            }
        });
    }

    @Override
    public void initData() {

        orderNumber = getIntent().getStringExtra("number");

        titleBar = new TitleBar(this);
        titleBar.setSubtitle("订单详情");

        requestOrderDetails();
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.loadingBar);
        statusImage = findViewById(R.id.vipImage);
        serviceButton = findViewById(R.id.serviceButton);
        nameView = findViewById(R.id.title_name);
        priceView = findViewById(R.id.price_name);
        descriptionView = findViewById(R.id.desc_name);
        orderNumberView = findViewById(R.id.number_name);
        dateView = findViewById(R.id.time_name);
        payTypeView = findViewById(R.id.pay_name);

    }

    /**
     *  显示订单详情数据
     */
    public final void bindOrderInfo(Vip_orderInfo data) {
        // The title falls back to the product name when the service name is empty.
        String name = data.service_name;
        if (StringUtils.isEmpty(name)) {
            name = data.product_name;
        }

        // A true check selects the service icon; otherwise the course icon is used.
        int resId = ProductUtils.isService(data.app_name, data.product_context)
                ? R.mipmap.ic_vip_service : R.mipmap.ic_vip_course;
        statusImage.setImageResource(resId);

        nameView.setText(name);
        // The description arrives as HTML and is rendered as styled text.
        descriptionView.setText(Html.fromHtml(data.service_description));
        // The formatted price is concatenated onto an empty string so that setText receives a
        // String.
        priceView.setText("" + NumUtils.format(data.price));
        orderNumberView.setText(data.order_number);
        dateView.setText(data.order_date);
        payTypeView.setText(data.pay_type);
    }

    /**
     * 获取订单详情
     */
    public final void requestOrderDetails() {
        OrderApi.getOrderInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                Vip_dingdanDetailsBean bean = (Vip_dingdanDetailsBean) response;
                // Binds only when the code is 0 and both data and order_info are present;
                // otherwise the server's msg is shown as a toast.
                if (bean.code == 0 && bean.data != null && bean.data.order_info != null) {
                    bindOrderInfo(bean.data.order_info);
                } else {
                    ToastUtils.show(Vip_MyDingdanDetailsActivity.this, bean.msg);
                }
                // The progress bar is hidden after either branch, so it does not stay up once a
                // response arrives.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(Vip_MyDingdanDetailsActivity.this, "加载失败,请检查网络后重试");
            }
        }, orderNumber);
    }

    /**
     * 打开订单详情界面
     * @param context               Context.
     * @param order               订单
     */
    public static void openOrderDetails(Context context, String order) {
        // Opens the details screen through OrderDetailsActivity.start rather than by launching
        // this class directly.
        OrderDetailsActivity.start(context, order);
    }
}
