/*
 * Shows each type's ItemName in a grid cell and marks the cell at the stored selection as
 * selected, which drives any selector states the layout defines.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_Typers;

import java.util.List;

/**
 * Grid of quote type names; the one at the selected position is shown selected.
 */
public class QuotationTypeAdapter extends BaseAdapter {

    private final List<Quotation_Typers.Datas> list;
    private final Context context;
    /**
     * Starts at 0, so the first type shows selected until setSelection is called; a value outside
     * the list selects none.
     */
    private int selection;

    public QuotationTypeAdapter(List<Quotation_Typers.Datas> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only stores the position; the grid shows it after the adapter is redrawn.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_metal, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv);
        tv.setText(list.get(position).ItemName);
        // Set on every bind so a recycled cell drops an earlier selection.
        tv.setSelected(position == selection);
        return convertView;
    }
}
