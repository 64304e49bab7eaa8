package com.lanlenix.ui.adapter;

import android.content.Context;

import com.lanlenix.model.found.Foung_iecd_parent_type;

import java.util.List;

import app.express.ui.ItemAdapter;

/**
 * The spot categories of the express settings, each with its count of chosen products.
 */
public class SpotCategoryAdapter extends ItemAdapter {

    public SpotCategoryAdapter(Context context, List<Foung_iecd_parent_type.Datas> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }
}
