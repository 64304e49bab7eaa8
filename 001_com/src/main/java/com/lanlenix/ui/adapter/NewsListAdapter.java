package com.lanlenix.ui.adapter;

import android.view.View;

import com.lanlenix.model.express.ExpressNewsList;

import java.util.List;

import app.express.ui.ExpressNewsAdapter;

/**
 * The analysis list of the express settings (two items a row). A tap on an item goes to the
 * select listener with the item as the tapped view's tag.
 */
public class NewsListAdapter extends ExpressNewsAdapter {

    public NewsListAdapter(List<ExpressNewsList.DataBean> items) {
        super(items);
    }

    public void setOnItemSelectListener(View.OnClickListener listener) {
        setClickListener(listener);
    }
}
