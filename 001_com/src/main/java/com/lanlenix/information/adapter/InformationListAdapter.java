package com.lanlenix.information.adapter;

import android.content.Context;

import com.lanlenix.model.information.Information_main_bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.news.adapter.InfoListAdapter;

/**
 * The information list under the name its callers use; a list without seen ids starts an empty map.
 */
public class InformationListAdapter extends InfoListAdapter {

    public InformationListAdapter(List<Information_main_bean.Information_main_bean_data> objects, Context context) {
        this(objects, new HashMap<String, String>(), context);
    }

    public InformationListAdapter(List<Information_main_bean.Information_main_bean_data> objects, Map<String, String> sourceNames, Context context) {
        super(objects, sourceNames, context);
    }
}
