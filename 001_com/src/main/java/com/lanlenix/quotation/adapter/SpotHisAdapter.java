/*
 * Fills one history row per bean: the RenewDate text as given, and low, high, average and change
 * through NumberFormatter.formatDecimal. Only the change is coloured, with PriceColorUtil.getColor
 * applied to the raw change value.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;

import java.util.List;

/** Rows of a spot price's history: day, low, high, average and change (coloured by its sign). */
public class SpotHisAdapter extends BaseAdapter {
    /**
     * Used as given and never null-checked; getCount reads its size directly.
     */
    private final List<Quotation_details_one_two_bean.Qd_one_two_data> rows;
    private final Context context;

    public SpotHisAdapter(List<Quotation_details_one_two_bean.Qd_one_two_data> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() { return rows.size(); }

    @Override
    public Object getItem(int position) { return rows.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled row views are refilled in full, so each cell always shows the current row.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_spot_his, parent, false);
        Quotation_details_one_two_bean.Qd_one_two_data row = rows.get(position);
        ((TextView) view.findViewById(R.id.tv_date)).setText(row.RenewDate);
        ((TextView) view.findViewById(R.id.tv_low)).setText(NumberFormatter.formatDecimal(row.Low));
        ((TextView) view.findViewById(R.id.tv_high)).setText(NumberFormatter.formatDecimal(row.Highs));
        ((TextView) view.findViewById(R.id.tv_average)).setText(NumberFormatter.formatDecimal(row.Average));
        TextView change = view.findViewById(R.id.tv_change);
        change.setText(NumberFormatter.formatDecimal(row.Vchange));
        // The colour comes from the unformatted value, so it follows the data rather than the
        // formatted text.
        change.setTextColor(PriceColorUtil.getColor(row.Vchange));
        return view;
    }
}
