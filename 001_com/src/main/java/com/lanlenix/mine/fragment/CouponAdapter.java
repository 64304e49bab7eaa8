/*
 * Binds each checkable coupon to one row showing its price, name, expiry date and the prefixed
 * serviceable text, with an arrow that expands or collapses that text. The fold threshold is the
 * service TextView's width, captured once through FoldWidthListener. After that, each coupon is
 * measured only once and the outcome is cached in its fold field. Clicks on the arrow and the use
 * button go to the adapter's item-child click listener.
 */
package com.lanlenix.mine.fragment;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.model.order.CouponInfo;
import com.lanlenix.model.other.CheckableData;
import com.lanlenix.utils.NumUtils;

import java.util.Date;

import datetime.DateUtils;

public class CouponAdapter extends BaseQuickAdapter<CheckableData<CouponInfo.DataBean.ListBean>, BaseViewHolder>
{
    private final CouponListFragment fragment;

    public CouponAdapter(CouponListFragment fragment, int layoutResId)
    {
        super(layoutResId);

        this.fragment = fragment;
    }

    /**
     * A value of 0 means no width has been requested, -1 means a layout listener is pending, and a
     * positive value is the text's available width in pixels.
     */
    private int foldWidth;

    public void setFoldWidth(int foldWidth)
    {
        this.foldWidth = foldWidth;
    }

    @Override
    public void convert(BaseViewHolder helper, CheckableData<CouponInfo.DataBean.ListBean> item)
    {
        boolean isChecked = item.isChecked;
        TextView tvService = helper.getView(R.id.tv_service);
        // 计算文本估宽度，是否需要折叠按钮
        if (foldWidth == 0) {
            // Setting -1 stops later binds from registering more listeners before the first layout
            // pass reports a width.
            foldWidth = -1;
            tvService.getViewTreeObserver().addOnGlobalLayoutListener(new FoldWidthListener(this, tvService));
        } else if (foldWidth > 0 && item.data.fold == 0) {
            CharSequence text = "适用于" + item.data.serviceable;
            float width = tvService.getPaint().measureText(text.toString());
            if (width > foldWidth) {
                item.data.fold = 1;
            } else {
                item.data.fold = 2;
            }
        }

        helper.setText(R.id.tv_price, "¥" + NumUtils.formatPrice(item.data.price));
        helper.setText(R.id.tv_title, item.data.name);
        // using_expire_time is multiplied by 1000, which treats it as seconds for the millisecond
        // Date constructor.
        helper.setText(R.id.tv_expire_time, DateUtils.format("yyyy-MM-dd", new Date(1000 * item.data.using_expire_time)) + "前有效");
        helper.setVisible(R.id.iv_arrow, item.data.fold == 1);
        helper.setImageResource(R.id.iv_arrow, isChecked ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        TextView tvArrow = helper.getView(R.id.tv_service);
        // While checked, the row is expanded with unlimited lines and an up arrow; otherwise it
        // shows one line and a down arrow.
        tvArrow.setMaxLines(isChecked ? Integer.MAX_VALUE : 1);
        helper.setText(R.id.tv_service, "适用于" + item.data.serviceable);
        helper.addOnClickListener(R.id.iv_arrow);
        helper.addOnClickListener(R.id.btn_use);
    }
}
