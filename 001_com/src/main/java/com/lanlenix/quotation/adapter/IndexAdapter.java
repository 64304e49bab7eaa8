/*
 * Binds each index row to a product name, index value, change figure and short date. The value and
 * change are coloured by the sign of the absolute change, and a flag switches the change column
 * between amount and percentage.
 */
package com.lanlenix.quotation.adapter;

import com.lanlenix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.spot.OuterIndexResult;
import com.lanlenix.utils.NumUtils;

import market.signal.MetalNames;

public class IndexAdapter extends BaseQuickAdapter<OuterIndexResult.DataBean, BaseViewHolder> {

    public boolean showPercent;

    public IndexAdapter() {
        super(R.layout.item_index);
    }

    @Override
    public void convert(BaseViewHolder holder, OuterIndexResult.DataBean item) {
        holder.setText(R.id.tv, item.ProductName);
        holder.setText(R.id.indexValueTv, NumUtils.formatValue(item.SmmIndex));
        int color = MetalNames.signColor(item.Change);
        // In percent mode ChangeRate is multiplied by 100 before formatting, so 0.0123 shows as
        // 1.23 followed by a percent sign. The colour still comes from Change in both modes.
        holder.setText(R.id.changeTv, showPercent ? NumUtils.formatChange(item.ChangeRate * 100) + "%" : NumUtils.formatChange(item.Change));
        holder.setTextColor(R.id.indexValueTv, color);
        holder.setTextColor(R.id.changeTv, color);
        holder.setText(R.id.dateTv, item.getShortDate());
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        // Every bound row is redrawn so the whole column switches at once.
        notifyDataSetChanged();
    }
}
