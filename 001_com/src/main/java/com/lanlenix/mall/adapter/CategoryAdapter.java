/*
 * Shows first-level mall categories by name in a selectable text list and lets callers listen with
 * a category-specific callback.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;
import android.view.View;

import com.lanlenix.model.mallCenter.MallCategoryList;

import java.util.List;

/** First-level categories of the category screen; the selected one is highlighted. */
public class CategoryAdapter extends TextListAdapter<MallCategoryList.DataBean.CategoriesBean> {
    public CategoryAdapter(Context context, List<MallCategoryList.DataBean.CategoriesBean> categories) {
        super(context, categories);
    }

    @Override
    public String getText(MallCategoryList.DataBean.CategoriesBean item) {
        return item.name;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        // Wraps the category listener as the base item listener, so it replaces any listener set
        // earlier through setOnItemClickListener.
        setOnItemClickListener(listener::onCategoryClick);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }
}
