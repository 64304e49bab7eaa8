/*
 * Lists PayOption rows in a full-width dialog with one row marked selected by selectedIndex.
 * Tapping a row moves the selection and rebinds the list. Confirm opens
 * OrderPayActivity.startWithCoupon with a VipPayInfo built from the selected option's service,
 * price and price type, plus its payType. The close button only dismisses.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.vip.activity.OrderPayActivity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.utils.ResUtils;

import java.util.List;

import decoration.DividerDecoration;
import com.lanlenix.utils.DensityUtils;

/**
 * 套餐选择弹窗
 **/
public class VipPayDialog extends Dialog {

    public Context context;
    public RecyclerView recyclerView;
    /**
     * The first row starts selected; the value is an adapter position into items.
     */
    public int selectedIndex = 0;
    public BaseQuickAdapter<PayOption, BaseViewHolder> adapter;
    /**
     * The same list object is handed to the adapter, so both read the same options.
     */
    public List<PayOption> items;


    public VipPayDialog(Context context, List<PayOption> items) {
        super(context, R.style.NewCDialogStyle);
        setContentView(R.layout.dialog_vip_pay_choose);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.items = items;
        initViews();
    }


    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerview);

        findViewById(R.id.close_button).setOnClickListener(this::onCancelClicked);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //添加装饰分割线
        recyclerView.addItemDecoration(new DividerDecoration(context)
                .setColor(ResUtils.getColor(R.color.divider_color))
                .setHeight(DensityUtils.dp2px(context, 1)));

        //创建适配器
        adapter = new BaseQuickAdapter<PayOption, BaseViewHolder>(R.layout.list_item_vip_pay_option, items) {
            @Override
            public void convert(BaseViewHolder helper, PayOption item) {
                // The selected look is derived from the current adapter position at each bind, so
                // rows must be rebound after selectedIndex changes.
                helper.getView(R.id.item_box).setSelected(helper.getAdapterPosition() == VipPayDialog.this.selectedIndex);
                helper.setText(R.id.text, item.service.service_name);
            }
        };
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setAdapter(adapter);


        findViewById(R.id.confirm_button).setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * notifyDataSetChanged rebinds every row, which updates both the previously and the newly
     * selected rows; tapping the already selected row does nothing.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View v, int position) {
        if (position != selectedIndex) {
            selectedIndex = position;
            this.adapter.notifyDataSetChanged();
        }
    }

    private void onConfirmClicked(View v) {
        // With an empty list, index 0 fails this check, so nothing is started and the dialog only
        // closes; with 3 options and row 2 selected, items.get(2) is used.
        if (selectedIndex < items.size()) {
            PayOption option = items.get(selectedIndex);
            OrderPayActivity.startWithCoupon(context, new VipPayInfo(
                            option.service,
                            option.price.price,
                            option.price.price_type),
                    option.payType);
        }
        dismiss();
    }

    /**
     * 单个套餐选择
     */
    public static class PayOption {
        public ServiceListData.DataBean.ServiceListBean service;
        public ServiceListData.DataBean.ServiceListBean.Price price;
        public String payType;

        public PayOption(ServiceListData.DataBean.ServiceListBean service,
                         ServiceListData.DataBean.ServiceListBean.Price price,
                         String payType) {
            this.service = service;
            this.price = price;
            this.payType = payType;
        }
    }
}
