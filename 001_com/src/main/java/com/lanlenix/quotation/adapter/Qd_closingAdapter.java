/*
 * Binds closing-price rows: each item's price, time, lot count, position count and status go into
 * a custom view holder, and the lot count and price are colored. The price color compares each
 * row's last price with a base price that the owner supplies through setBasePrice. For example,
 * with base 100 and last price 101, a change of +1 is passed to PriceColorUtil.
 */
package com.lanlenix.quotation.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;

import java.util.List;

/**
 * 收盘价
 */
public class Qd_closingAdapter extends BaseQuickAdapter<QdClosingBean.QdClosingBeanItem,Qd_closingAdapter.ClosingViewHolder>{

    /**
     * Stays 0 until setBasePrice is called, so before then every row's price color is judged
     * against zero.
     */
    private float basePrice;

    public Qd_closingAdapter(int layoutResId, List<QdClosingBean.QdClosingBeanItem> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the value and does not redraw. Rows already bound keep their color until
     * rebound, so call this before setting data or notify afterwards.
     */
    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

    @Override
    protected void convert(ClosingViewHolder helper, QdClosingBean.QdClosingBeanItem item) {
        helper.priceView.setText(NumberFormatter.format(item.last_price));
        helper.timeView.setText(item.update_time);
        helper.lotCountView.setText(item.lot_count+ "");
        helper.positionCountView.setText(item.position_count+ "");
        helper.statusView.setText(item.position_status);

        // Any lot_up_down other than 1, including 0, gets the fall color.
        helper.lotCountView.setTextColor(ColorUtil.getColor(item.lot_up_down == 1 ? R.color.quotation_color_rise : R.color.quotation_color_fall));

        // unchanged price uses the theme attribute color, otherwise rise/fall color
        helper.priceView.setTextColor(item.last_price - basePrice == 0 ? ResourceUtil.getAttrColor(helper.priceView.getContext(), 2130903167) : PriceColorUtil.getChangeColor(item.last_price - basePrice));
    }

    /**
     * Looks up the five text views once per row view, so convert can fill them without searching
     * again.
     */
    class ClosingViewHolder extends BaseViewHolder{

        TextView timeView;
        TextView priceView;
        TextView lotCountView;
        TextView positionCountView;
        TextView statusView;

        public ClosingViewHolder(View view) {
            super(view);

            timeView = view.findViewById(R.id.time);
            priceView = view.findViewById(R.id.price);
            lotCountView = view.findViewById(R.id.lot_count);
            positionCountView = view.findViewById(R.id.position_count);
            statusView = view.findViewById(R.id.status);

        }
    }
}
