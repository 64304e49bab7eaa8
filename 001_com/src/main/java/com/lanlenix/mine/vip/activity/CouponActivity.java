/*
 * Coupon picker screen that returns the caller's coupon list with the user's choice marked. start
 * passes the coupons, service id, price type and price in the Intent. initView splits the coupons
 * by isNo into an available list and a disabled list. The available list goes to a two-type
 * adapter holding ordinary coupon rows and coupon-code entry rows. The disabled list is shown grey
 * and read-only in a second list. Selection is a single choice kept in each bean's isSelect flag.
 * Confirm and back both return all coupons under "couponData" with RESULT_OK.
 */
package com.lanlenix.mine.vip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.R;
import com.lanlenix.model.order.CouponCodeInfo;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.OrderCenterApi;

import datetime.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import decoration.DividerDecoration;

/**
 * 选择优惠券页面
 */
public class CouponActivity extends BaseActivity {
    public RecyclerView recyclerView;
    // 不可用优惠券列表
    public RecyclerView selectedRecyclerView;
    /**
     * onCreateViewHolder chooses this adapter's layout from each item's view type, as the
     * library's multi-item adapter does.
     */
    public BaseMultiItemQuickAdapter<CouponInfo.DataBean.ListBean, BaseViewHolder> multiAdapter;
    // 不可用优惠券适配器
    public BaseQuickAdapter<CouponInfo.DataBean.ListBean, BaseViewHolder> selectedAdapter;
    public TextView confirmButton;
    // 不可用优惠券提示
    public TextView selectedTitle;
    /**
     * priceType, serviceId and price are read from the Intent in initView and default to -1 when
     * absent. price is the base amount that a coupon code's percentage is applied to.
     */
    public int priceType;
    public int serviceId;
    public double price;
    /**
     * These are the coupons flagged isNo. They are kept apart so they appear in the unavailable
     * list and still return to the caller.
     */
    public List<CouponInfo.DataBean.ListBean> disabledCoupons;

    /**
     * The disabled coupons are appended to the adapter's own data list. The result therefore holds
     * the available entries first and the disabled ones after, with isSelect marking the chosen
     * coupon.
     */
    private void onConfirm(View v) {
        Intent intent = new Intent();
        // 将不可用优惠券加入到返回列表中
        if (disabledCoupons.size() > 0) {
            multiAdapter.getData().addAll(disabledCoupons);
        }
        intent.putExtra("couponData", (Serializable) multiAdapter.getData());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Cancelling reports RESULT_CANCELED, with no couponData extra, so the caller keeps its choice.
     */
    private void onCancel(View v) {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    public static void start(Activity activity, List<CouponInfo.DataBean.ListBean> list, int id, int type, double price) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("datas", (Serializable) list);
        intent.putExtra("serviceId", id);
        intent.putExtra("price_type", type);
        intent.putExtra("price", price);
        // Request code 14 is the value the calling activity sees in onActivityResult for this
        // screen.
        activity.startActivityForResult(intent, 14);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // The layout must be set here because initListeners and initView look up views in it.
        setContentView(R.layout.activity_vip_coupon);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_coupon_close).setOnClickListener(this::onCancel);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // This is an unchecked cast of the list that start stored under "datas".
        List<CouponInfo.DataBean.ListBean> datas = (List<CouponInfo.DataBean.ListBean>) getIntent().getSerializableExtra("datas");
        disabledCoupons = new ArrayList<>();
        List<CouponInfo.DataBean.ListBean> availableCoupons = new ArrayList<>();
        new TitleBar(this).setSubtitle("选择优惠券").showBackButton(true);

        priceType = getIntent().getIntExtra("price_type", -1);
        serviceId = getIntent().getIntExtra("serviceId", -1);
        price = getIntent().getDoubleExtra("price", -1);

        // 分隔可用与不可用优惠券
        for (int i = 0; i < datas.size(); i++) {
            // The isNo flag decides which list a coupon joins. Only coupons without it can be
            // selected.
            if (datas.get(i).isNo) {
                disabledCoupons.add(datas.get(i));
            } else {
                availableCoupons.add(datas.get(i));
            }
        }

        confirmButton = findViewById(R.id.btn_payment_order);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration divider = new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.colorFFE8E8E8))
                .setHeight(DensityUtils.dp2px(this, 10));
        recyclerView.addItemDecoration(divider);
        multiAdapter = new BaseMultiItemQuickAdapter<CouponInfo.DataBean.ListBean, BaseViewHolder>(availableCoupons) {
            // 优惠码校验结果处理
            private void applyCouponCode(CouponInfo.DataBean.ListBean bean, EditText et, BaseViewHolder helper, CouponCodeInfo success) {
                // A result is applied only when code is 0 and the off value is non-empty. For
                // example, an off value of "80%" with a price of 200 gives a discount of 80, a
                // name of "80%折扣" and a bean price of 160.
                if (success.code == 0 && !success.getData().getOff_vaule().equals("")) {
                    bean.name = success.getData().getOff_vaule() + "折扣";
                    double discount = Double.parseDouble(success.getData().getOff_vaule().replace("%", ""));
                    bean.price = CouponActivity.this.price * (discount / 100);
                    bean.offValue = discount;
                    bean.couponCode = et.getText().toString();
                    // Rebinding this row with a non-empty name switches convert to the applied
                    // layout.
                    notifyItemChanged(helper.getLayoutPosition());
                } else {
                    ToastUtils.show(success.msg);
                }
            }

            // 校验错误
            private void onCodeError(Throwable throwable) {
                ToastUtils.show("优惠码校验失败");
            }

            @Override
            public BaseViewHolder createBaseViewHolder(View view) {
                return super.createBaseViewHolder(view);
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                // View type 1 uses the ordinary coupon layout, and any other type uses the
                // coupon-code entry layout.
                if (viewType == 1) {
                    view = LayoutInflater.from(CouponActivity.this).inflate(R.layout.dialog_coupon_item, parent, false);
                } else {
                    view = LayoutInflater.from(CouponActivity.this).inflate(R.layout.dialog_coupon_code, parent, false);
                }
                return new BaseViewHolder(view);
            }

            // 优惠码按钮点击事件
            private void onCodeButtonClick(TextView codeButton, CouponInfo.DataBean.ListBean bean, LinearLayout llBefore, LinearLayout llAfter, EditText et, BaseViewHolder helper, View v) {
                // The button's text marks the row's mode. In "重新输入" mode, clearing name, price and
                // couponCode puts the row back into entry mode, and the next convert shows the
                // input again.
                if (codeButton.getText().equals("重新输入")) {
                    bean.name = "";
                    bean.price = 0;
                    bean.couponCode = "";
                    llBefore.setVisibility(View.VISIBLE);
                    llAfter.setVisibility(View.GONE);
                    codeButton.setText("应用");
                } else {
                    // An empty input stops here, without a network request.
                    if (et.getText().toString().equals("")) {
                        ToastUtils.show("请输入优惠码");
                        return;
                    }
                    // A successful reply is handled by applyCouponCode for this bean and row, and
                    // a failure is handled by onCodeError.
                    OrderCenterApi.validateCoupon(serviceId, priceType, et.getText().toString()).subscribe(
                            success -> applyCouponCode(bean, et, helper, success),
                            throwable -> onCodeError(throwable));
                }
            }

            @Override
            public void convert(BaseViewHolder helper, CouponInfo.DataBean.ListBean item) {
                // For a code row, an empty name means no code has been applied yet.
                if (item.isCouponCode) {
                    EditText et = helper.getView(R.id.et_code);
                    TextView codeButton = helper.getView(R.id.tv_use);
                    LinearLayout llBefore = helper.getView(R.id.ll_before);
                    LinearLayout llAfter = helper.getView(R.id.ll_after);
                    if (item.name == null || "".equals(item.name)) {
                        llBefore.setVisibility(View.VISIBLE);
                        llAfter.setVisibility(View.GONE);
                        codeButton.setText("应用");
                    } else {
                        // 填写了优惠码，计算并显示价格
                        llAfter.setVisibility(View.VISIBLE);
                        llBefore.setVisibility(View.GONE);
                        et.setText(item.couponCode);
                        helper.setText(R.id.tv_sale, item.name);
                        // The shown price is recomputed from the page price and offValue. It uses
                        // the same formula as applyCouponCode, so it matches bean.price; for
                        // example, 200 × 80/100 shows 160.
                        helper.setText(R.id.tv_price, SpanBuilder.create("¥" + NumUtils.formatIntOrFixed(CouponActivity.this.price * (item.offValue / 100))).setSize(12, true, "¥").build());
                        codeButton.setText("重新输入");
                    }
                    // The listener is set again on every bind because view holders are recycled,
                    // and this lambda captures the current row's views and item.
                    codeButton.setOnClickListener(v -> onCodeButtonClick(codeButton, item, llBefore, llAfter, et, helper, v));
                } else {
                    // 填充券UI控件
                    TextView name = helper.getView(R.id.tv_title);
                    TextView price = helper.getView(R.id.tv_price);
                    TextView endTime = helper.getView(R.id.tv_time);
                    helper.setText(R.id.tv_title, item.name);
                    helper.setText(R.id.tv_price, SpanBuilder.create("¥" + NumUtils.formatIntOrFixed(item.price)).setSize(12, true, "¥").build());
                    helper.setText(R.id.tv_time, DateUtils.formatDate("yyyy年MM月dd日", new Date(item.using_expire_time * 1000L)) + "到期");
                    // Rows flagged isNo are drawn grey and their tick is hidden, so they cannot be
                    // picked.
                    if (item.isNo) {
                        // 不可用优惠券
                        name.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                        price.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                        endTime.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                        helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                    } else {
                        // 可用优惠券
                        name.setTextColor(ColorUtils2.getColor2(R.color.black));
                        price.setTextColor(ColorUtils2.getColor2(R.color.colorFFFF6622));
                        endTime.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
                        helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                    }
                }
                // The tick reflects isSelect. Tapping it clears every other row's flag and then
                // flips this row's, so tapping the chosen coupon again leaves nothing selected.
                // notifyDataSetChanged redraws every tick.
                ImageView iv_select = helper.getView(R.id.iv_select);
                iv_select.setSelected(item.isSelect);
                iv_select.setOnClickListener(v -> {
                    for (int i = 0; i < multiAdapter.getData().size(); i++) {
                        if (i != helper.getLayoutPosition()) {
                            multiAdapter.getData().get(i).isSelect = false;
                        }
                    }
                    item.isSelect = !item.isSelect;
                    multiAdapter.notifyDataSetChanged();
                });
                // A touch anywhere on a coupon's row picks it as its tick does; a greyed-out row picks nothing.
                helper.itemView.setOnClickListener(item.isCouponCode || item.isNo ? null : v -> iv_select.performClick());
            }
        };

        recyclerView.setAdapter(multiAdapter);

        selectedRecyclerView = findViewById(R.id.rv_selected);
        selectedTitle = findViewById(R.id.tv_unavailable);
        // The unavailable title and list appear only when disabled coupons exist. Otherwise
        // selectedAdapter stays null.
        if (disabledCoupons.size() > 0) {
            selectedTitle.setVisibility(View.VISIBLE);
            selectedRecyclerView.setVisibility(View.VISIBLE);
            selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.ItemDecoration divider2 = new DividerDecoration(this)
                    .setColor(ColorUtils2.getColor2(R.color.colorFFE8E8E8))
                    .setHeight(DensityUtils.dp2px(this, 10));
            selectedRecyclerView.addItemDecoration(divider2);
            // These rows are display-only: always grey, with no tick and no click handling.
            selectedAdapter = new BaseQuickAdapter<CouponInfo.DataBean.ListBean, BaseViewHolder>(R.layout.dialog_coupon_item, disabledCoupons) {
                @Override
                public void convert(BaseViewHolder helper, CouponInfo.DataBean.ListBean item) {
                    TextView name = helper.getView(R.id.tv_title);
                    TextView price = helper.getView(R.id.tv_price);
                    TextView endTime = helper.getView(R.id.tv_time);
                    helper.setText(R.id.tv_title, item.name);
                    helper.setText(R.id.tv_price, SpanBuilder.create("¥" + NumUtils.formatIntOrFixed(item.price)).setSize(12, true, "¥").build());
                    helper.setText(R.id.tv_time, DateUtils.formatDate("yyyy年MM月dd日", new Date(item.using_expire_time * 1000L)) + "到期");
                    name.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                    price.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                    endTime.setTextColor(ColorUtils2.getColor2(R.color.colorFF999999));
                    helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                }
            };
            selectedRecyclerView.setAdapter(selectedAdapter);
        }
        confirmButton.setOnClickListener(v -> onConfirm(v));
    }

    /**
     * Back returns the same "couponData" result as confirm, so leaving this way still reports the
     * current selection, unlike the close button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (disabledCoupons.size() > 0) {
            multiAdapter.getData().addAll(disabledCoupons);
        }
        intent.putExtra("couponData", (Serializable) multiAdapter.getData());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }
}
