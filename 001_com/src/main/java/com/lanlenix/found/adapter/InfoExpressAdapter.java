/*
 * Adds to FoundInformationAdapter a public map from user id to expert info. The caller's map
 * object is stored rather than copied, so experts the caller adds later are seen here too.
 */
package com.lanlenix.found.adapter;

import android.content.Context;

import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.model.found.question.InfoExpressExpertList;

import java.util.ArrayList;
import java.util.Map;

import app.express.ui.FoundInformationAdapter;

/**
 * The information express messages, beside the experts already looked up (by user id).
 */
public class InfoExpressAdapter extends FoundInformationAdapter {
    public Map<Integer, InfoExpressExpertList.DataBean.InfosBean> expertCache;

    public InfoExpressAdapter(ArrayList<Found_InformationBean.Found_Information_lsgList> items,
                              Map<Integer, InfoExpressExpertList.DataBean.InfosBean> expertCache, Context context) {
        super(items, context);
        this.expertCache = expertCache;
    }
}
