package com.lanlenix.found.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.found.Foung_iecd_parent_type;

import java.util.List;

import base.ContextListAdapter;

/**
 * The express categories of the choose grid: each cell names a category and, once some of its
 * products are followed, how many.
 */
public class ExpressChooseAdapter extends ContextListAdapter<Foung_iecd_parent_type.Datas> {

    public ExpressChooseAdapter(List<Foung_iecd_parent_type.Datas> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 24, 8, 24);
        Foung_iecd_parent_type.Datas item = getItem(position);
        cell.setText(item.chooseNum > 0 ? item.ItemName + "(" + item.chooseNum + ")" : item.ItemName);
        return cell;
    }
}
