/*
 * Wraps ArbitrageAdapter's setters under this screen's names: optional mode turns off the more
 * entry, the sort type picks the change mode, and the changed row becomes the selected position.
 */
package com.lanlenix.quotation.adapter;

import android.content.Context;

import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;

import java.util.ArrayList;

import app.adapter.ArbitrageAdapter;

/**
 * 沪伦比/盈亏列表（同 ArbitrageAdapter）：自选模式不显示“更多”，排序切换涨跌/涨跌幅，标出变动行
 */
public class HlbListAdapter extends ArbitrageAdapter {

    public HlbListAdapter(ArrayList<Quotation_HLB_YKData> dataList, Context context) {
        super(dataList, context);
    }

    /**
     * Optional mode is the inverse of showing more, so true hides it.
     */
    public void setOptionalMode(boolean optional) {
        setShowMore(!optional);
    }

    /** 1 涨跌，2 涨跌幅 */
    public void setSortType(int sortType) {
        setChangeMode(sortType);
    }

    public void setChangedPosition(int position) {
        setSelectedPosition(position);
    }
}
