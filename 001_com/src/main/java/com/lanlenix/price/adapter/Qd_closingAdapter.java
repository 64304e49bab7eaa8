/*
 * Binds closing-quote rows to list items. Each QdClosingBeanItem fills five TextViews held by
 * QdClosingViewHolder, and the exchange text inside instrument_id picks which views are visible
 * and how the price is formatted. The price colour comes from its difference to referencePrice,
 * which callers set through setReferencePrice before rows are bound.
 */
package com.lanlenix.price.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.NumUtils;

import java.util.List;

import market.signal.ChangeFormatter;

public class Qd_closingAdapter extends BaseQuickAdapter<QdClosingBean.QdClosingBeanItem, Qd_closingAdapter.QdClosingViewHolder> {

    /**
     * Stays 0 until setReferencePrice is called, so until then any nonzero last price is tinted as
     * a change from zero.
     */
    public float referencePrice;

    public Qd_closingAdapter(int layoutResId, List<QdClosingBean.QdClosingBeanItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(QdClosingViewHolder helper, QdClosingBean.QdClosingBeanItem item) {
        // SGX and LME rows hide the position count and status views. Every other row shows these
        // views again.
        if (item.instrument_id.contains("SGX") || item.instrument_id.contains("LME")) {
            helper.positionCountView.setVisibility(View.GONE);
            helper.positionStatusView.setVisibility(View.GONE);
        } else {
            helper.positionCountView.setVisibility(View.VISIBLE);
            helper.positionStatusView.setVisibility(View.VISIBLE);
        }
        // SGX and COMEX rows use NumUtils.formatFloatFour, while every other row uses
        // NumUtils.formatDoubleShort; an SGX row matches both this rule and the hiding rule above.
        if (item.instrument_id.contains("SGX") || item.instrument_id.contains("COMEX")) {
            helper.lastPriceView.setText(NumUtils.formatFloatFour(item.last_price));
        } else {
            helper.lastPriceView.setText(NumUtils.formatDoubleShort(item.last_price));
        }
        helper.updateTimeView.setText(item.update_time);
        // Appending an empty string makes the count a String, so setText shows it as text instead
        // of reading it as a string resource id.
        helper.lotCountView.setText(item.lot_count + "");
        helper.positionCountView.setText(item.position_count + "");
        helper.positionStatusView.setText(item.position_status);

        // A lot_up_down of 1 picks newColorRed; any other value, including 0, picks newColorRed2.
        helper.lotCountView.setTextColor(ColorUtils2.getColor2(item.lot_up_down == 1 ? R.color.newColorRed : R.color.newColorRed2));
        // Unchanged price uses the theme's flat colour, otherwise the tint follows the sign of the change
        helper.lastPriceView.setTextColor(item.last_price - referencePrice == 0 ? ColorUtils.getAttrColor(helper.lastPriceView.getContext(), R.attr.priceFlatColor) : ChangeFormatter.changeTint(item.last_price - referencePrice));
    }

    public void setReferencePrice(float price) {
        this.referencePrice = price;
    }

    /**
     * Looks up the five row views once per item view, so convert only sets text, colour and
     * visibility.
     */
    public class QdClosingViewHolder extends BaseViewHolder {
        public TextView updateTimeView;
        public TextView lastPriceView;
        public TextView lotCountView;
        public TextView positionCountView;
        public TextView positionStatusView;

        public QdClosingViewHolder(View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.updateTime);
            lastPriceView = itemView.findViewById(R.id.lastPrice);
            lotCountView = itemView.findViewById(R.id.lotCount);
            positionCountView = itemView.findViewById(R.id.positionCount);
            positionStatusView = itemView.findViewById(R.id.positionStatus);
        }
    }
}
