/*
 * Bottom sheet listing the spot details of one product, fetched by productId as soon as the dialog
 * is built. The constructor sizes the window and calls initViews, which sets up a two-column row
 * adapter and starts the request. The reply picks one of two row sets by price type and hands them
 * to the adapter. Empty values show as a dash through setRowText, which is used for the title and
 * for every row.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.model.Quotation_main.Quotation_main_tiaomu;
import com.lanlenix.model.Quotation_main.Quotation_oneDataBean;
import com.lanlenix.utils.ScreenUtils;

import app.network.ApiCallback;
import app.network.UserApi;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class SpotDetailDialog extends Dialog {
    public TextView mTvTitle;
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter<InfoItem, BaseViewHolder> adapter;

    /**
     * Sent to UserApi.getProductById as the product id.
     */
    public String productId;

    public SpotDetailDialog(Context context, String productId) {
        super(context, R.style.InfoDetailBuyDialog);
        // Assigned before initViews, because the request started there reads it.
        this.productId = productId;
        setContentView(R.layout.dialog_spot_detail);
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = width;
        // The sheet's height follows its rows while its width is the full
        // screen.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * Each row passes both its columns through setRowText, so an empty label or value shows as
     * '-'.
     */
    public final void initViews() {
        mTvTitle = findViewById(R.id.tv);
        mRecyclerView = findViewById(R.id.recycler_view_077b);
        adapter = new BaseQuickAdapter<InfoItem, BaseViewHolder>(R.layout.dialog_spot_detail_027a) {
            @Override
            public void convert(BaseViewHolder helper, InfoItem item) {
                setRowText(helper.getView(R.id.view_0bf6), item.title);
                setRowText(helper.getView(R.id.view_0b63), item.value);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        // The request starts during construction, so it runs even if the dialog is never shown.
        UserApi.getProductById(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                Quotation_oneDataBean resultBean = (Quotation_oneDataBean) result;
                // A null reply, a null or empty Data list, or a missing SpotDetail on the first
                // entry leaves the list empty; only the first entry is used.
                if (resultBean == null || resultBean.Data == null ||
                        resultBean.Data.size() < 1 ||
                        resultBean.Data.get(0).SpotDetail == null) {
                    return;
                }
                Quotation_main_tiaomu item = resultBean.Data.get(0);
                Quotation_main_tiaomu.SpotDetail spotDetail = item.SpotDetail;
                // 价格类型18、20按材质、厂家等字段展示
                if (item.price_type == 18 || item.price_type == 20) {
                    bindOverseasRows(spotDetail);
                } else {
                    bindDomesticRows(spotDetail);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, productId, null);
    }

    /**
     * Seven fixed rows in this order: spec, quality standard, definition, price area, tax, main
     * brand, remark. setNewData replaces any rows drawn earlier.
     */
    public final void bindDomesticRows(Quotation_main_tiaomu.SpotDetail spotDetail) {
        // 题目名称
        setRowText(mTvTitle, spotDetail.ProductName);
        List<InfoItem> rows = new ArrayList<>();
        // 规格
        rows.add(new InfoItem("规格", spotDetail.ProductSpec));
        // 质量标准
        rows.add(new InfoItem("质量标准", spotDetail.quality_standard));
        // 定义
        rows.add(new InfoItem("定义", spotDetail.DefinitionCn));
        // 价格产生区域
        rows.add(new InfoItem("价格产生区域", spotDetail.Areaname));
        // 含税
        rows.add(new InfoItem("含税", spotDetail.TaxDescription));
        // 主流品牌
        rows.add(new InfoItem("主流品牌", spotDetail.BrandMark));
        // 备注
        rows.add(new InfoItem("备注", spotDetail.NoteCn));
        adapter.setNewData(rows);
    }

    /**
     * Six fixed rows in this order: material, spec, tax, manufacturer, region, remark.
     */
    public final void bindOverseasRows(Quotation_main_tiaomu.SpotDetail spotDetail) {
        // 题目名称
        setRowText(mTvTitle, spotDetail.ProductName);
        List<InfoItem> rows = new ArrayList<>();
        // 材质
        rows.add(new InfoItem("材质", spotDetail.product_material));
        // 规格
        rows.add(new InfoItem("规格", spotDetail.ProductSpec));
        // 含税
        rows.add(new InfoItem("含税", spotDetail.TaxDescription));
        // 厂家
        rows.add(new InfoItem("厂家", spotDetail.product_origin));
        // 地区
        rows.add(new InfoItem("地区", spotDetail.market));
        // 备注
        rows.add(new InfoItem("备注", spotDetail.NoteCn));
        adapter.setNewData(rows);
    }

    /**
     * Text that StringUtils.isEmpty treats as empty shows as '-'; any other text is set unchanged.
     */
    public final void setRowText(TextView tv, String text) {
        if (StringUtils.isEmpty(text)) {
            tv.setText("-");
        } else {
            tv.setText(text);
        }
    }

    /**
     * One row: convert puts title in the first text view and value in the second.
     */
    public static class InfoItem {
        public String title;
        public String value;

        public InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
