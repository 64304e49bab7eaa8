/*
 * Binds each row of a used or expired coupon list and decides whether the row's "适用于…" text needs
 * an expand toggle. The width available to that text is measured once, through a WidthListener
 * attached on the first bind. Until that width is known, no row is measured. Once it is known,
 * each coupon's fold flag is worked out once by measuring its text against the width. Whether a
 * row is expanded comes from the wrapper's isChecked flag, which the fragment flips when the
 * toggle is tapped.
 */
package com.lanlenix.mine.fragment;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.R;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.other.CheckableData;
import com.lanlenix.utils.NumUtils;

import java.util.Date;

import datetime.DateUtils;

public class CouponAdapter2 extends BaseQuickAdapter<CheckableData<CouponInfo.DataBean.ListBean>, BaseViewHolder> {
    private final CouponListFragment2 fragment;
    // 0：尚未测量；-1：等待布局完成后取得宽度
    public int textWidth;

    public CouponAdapter2(CouponListFragment2 fragment, int layoutResId) {
        super(layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, CheckableData<CouponInfo.DataBean.ListBean> item) {
        TextView tvServiceable = helper.getView(R.id.tv_serviceable);
        // Setting -1 before adding the listener means only the first bind registers a
        // WidthListener. While textWidth is 0 or -1, fold stays 0, so the toggle is hidden until
        // the listener stores a width and rebinds every row.
        if (textWidth == 0) {
            textWidth = -1;
            tvServiceable.getViewTreeObserver().addOnGlobalLayoutListener(new WidthListener(this, tvServiceable));
        } else if (textWidth > 0) {
            // fold：1 超出一行可展开，2 一行内可显示完
            if (item.data.fold == 0) {
                // The text is measured with the TextView's own paint, so the result matches the
                // rendered font. For example, with textWidth 300 and a measured width of 420, fold
                // becomes 1. The result is kept on the bean, so later binds skip this measurement.
                float width = tvServiceable.getPaint().measureText("适用于" + item.data.serviceable);
                if (width > textWidth) {
                    item.data.fold = 1;
                } else {
                    item.data.fold = 2;
                }
            }
        }

        helper.setText(R.id.tv_price, "¥" + NumUtils.formatPrice(item.data.price));
        helper.setText(R.id.tv_title, item.data.name);
        // using_expire_time holds seconds and Date expects milliseconds, so it is multiplied by
        // 1000L, which keeps the product in long arithmetic.
        helper.setText(R.id.tv_time, DateUtils.formatDate("yyyy-MM-dd", new Date(item.data.using_expire_time * 1000L)) + "前有效");
        // Only fold 1 shows the toggle; fold 0 (not measured yet) and fold 2 (fits on one line)
        // both hide it.
        helper.setVisible(R.id.iv_checked, item.data.fold == 1);
        helper.setImageResource(R.id.iv_checked, item.isChecked ? R.drawable.shape_alipay_checked : R.drawable.shape_alpay_no_check);
        ((TextView) helper.getView(R.id.tv_serviceable)).setMaxLines(item.isChecked ? Integer.MAX_VALUE : 1);
        helper.setText(R.id.tv_serviceable, "适用于" + item.data.serviceable);
        helper.setImageResource(R.id.iv_line, item.data.status == 2 ? R.drawable.shape_line_vip_coupon : R.drawable.shape_line_invalid_coupon);
        helper.setText(R.id.tv_disable, item.data.status == 2 ? "已使用" : "已过期");

        // Registering the child click sends taps on the toggle to the listener the fragment set
        // with setOnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_checked);
    }

}
