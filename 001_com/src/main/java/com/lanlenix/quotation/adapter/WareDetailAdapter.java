/*
 * Backs a list with one row per Spot.WareDataDetail, showing its quantity and its signed change in
 * a colour that MetalNames.intSignColor picks from the change's sign; rows are recycled through
 * convertView.
 */
package com.lanlenix.quotation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.proto.Spot;

import java.util.List;

import market.signal.MetalNames;

/**
 * Rows of the warehouse detail screen: the quantity of each entry and its change, coloured by sign.
 */
public class WareDetailAdapter extends BaseAdapter {
    /**
     * The caller's own list, read again by getCount and getView on every call.
     */
    private final List<Spot.WareDataDetail> details;

    public WareDetailAdapter(List<Spot.WareDataDetail> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is offered for reuse, because a recycled row already holds
        // both text views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ware_detail, parent, false);
        }
        Spot.WareDataDetail detail = details.get(position);
        TextView quantity = convertView.findViewById(R.id.tv_ware_quantity);
        TextView change = convertView.findViewById(R.id.tv_ware_change);
        quantity.setText(String.valueOf(detail.getQuantity()));
        // Only positive changes get an explicit "+"; a negative int already prints its own "-",
        // and 0 prints as "0".
        change.setText((detail.getChange() > 0 ? "+" : "") + detail.getChange());
        change.setTextColor(MetalNames.intSignColor(detail.getChange()));
        return convertView;
    }
}
