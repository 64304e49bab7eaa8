/*
 * Shows a shop's categories as a horizontal menu where each entry is only as wide as its text.
 */
package com.lanlenix.mall.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
        // An item with id 0 shows the fixed "全部" label instead of its own name.
        return item.id == 0 ? "全部" : item.name;
    }

    /** Side by side in the menu's row: each item as wide as its word. */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row keeps the parent's layout params, so they exist here to change.
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // Without this, each entry would take the row layout's full width instead of its text's
        // width.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        // Replaces any listener set earlier with setOnItemClickListener.
        setOnItemClickListener(listener::onCategoryClick);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }
}
