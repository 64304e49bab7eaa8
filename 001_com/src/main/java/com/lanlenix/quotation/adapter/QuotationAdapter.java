/*
 * Binds each bean to a two-pair row, filling in the names and numbers and colouring the numbers.
 * The first bind of a row view stores each number view's original colours in its tag. A later pair
 * with colour -1 then gets those colours back, even if the recycled view was tinted for an earlier
 * pair.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Qd_TwoFg_MyBean;

import java.util.List;

/** Rows of a quote's figures, two name/number pairs a row; a number takes its pair's colour unless that is -1. */
public class QuotationAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount reads its size directly.
     */
    private final List<Qd_TwoFg_MyBean> rows;
    private final Context context;
    private String instrumentId;

    public QuotationAdapter(List<Qd_TwoFg_MyBean> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    public QuotationAdapter(List<Qd_TwoFg_MyBean> rows, Context context, String instrumentId) {
        this(rows, context);
        this.instrumentId = instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    public int getCount() { return rows.size(); }

    @Override
    public Object getItem(int position) { return rows.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_quotation_pair, parent, false);
        Qd_TwoFg_MyBean row = rows.get(position);
        ((TextView) view.findViewById(R.id.tv_name1)).setText(row.getName1());
        ((TextView) view.findViewById(R.id.tv_name2)).setText(row.getName2());
        TextView num1 = view.findViewById(R.id.tv_num1), num2 = view.findViewById(R.id.tv_num2);
        // Saved only once per view, before any tint, so the tag always holds the layout's own
        // colours.
        if (num1.getTag() == null) num1.setTag(num1.getTextColors());
        if (num2.getTag() == null) num2.setTag(num2.getTextColors());
        num1.setText(row.getNum1());
        num2.setText(row.getNum2());
        // A view bound first to a pair coloured red and then to a pair with colour -1 shows the
        // saved default, not red.
        if (row.getColor1() != -1) num1.setTextColor(row.getColor1());
        else num1.setTextColor((ColorStateList) num1.getTag());
        if (row.getColor2() != -1) num2.setTextColor(row.getColor2());
        else num2.setTextColor((ColorStateList) num2.getTag());
        return view;
    }
}
