package com.lanlenix.information.adapter;

import android.content.Context;

import com.lanlenix.model.information.Information_main_bean;

import java.util.List;

/**
 * The information list under the name the news page uses.
 */
public class InformationAdapter extends InformationListAdapter {

    public InformationAdapter(List<Information_main_bean.Information_main_bean_data> objects, Context context) {
        super(objects, context);
    }
}
