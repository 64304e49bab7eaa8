package com.lanlenix.mall.adapter.shops;

import android.content.Context;
import android.view.View;

import com.lanlenix.mall.adapter.TextListAdapter;
import com.lanlenix.model.mallCenter.ShopAllCategoryList;

import java.util.List;

/** The horizontal category menu of a shop's quotations. */
public class CategoryAdapter extends TextListAdapter<ShopAllCategoryList.DataBean.ListBean> {
    public CategoryAdapter(Context context, List<ShopAllCategoryList.DataBean.ListBean> categories) {
        super(context, categories);
    }

    @Override
    public String getText(ShopAllCategoryList.DataBean.ListBean item) {
        return item.name;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        setOnItemClickListener(listener::onCategoryClick);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }
}
