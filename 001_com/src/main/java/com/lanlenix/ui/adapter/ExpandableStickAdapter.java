package com.lanlenix.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lanlenix.model.express.ExpressFutureList;

import java.util.List;

import app.express.ui.ExpressFutureAdapter;

/**
 * The futures list of the express settings, grouped by trading place (two items a row). A tap on
 * an item goes to the select listener with the item as the tapped view's tag.
 */
public class ExpandableStickAdapter extends ExpressFutureAdapter {

    public ExpandableStickAdapter(Context context, List<String> groups, List<List<ExpressFutureList.DataBean.ItemsBean>> children) {
        super(context, groups, children);
    }

    public void setOnItemSelectListener(View.OnClickListener listener) {
        setChildClickListener(listener);
    }
}
