/*
 * Shows category groups as rows, each with a title and a nested list of child categories flowed as
 * chips by a flexbox layout. A click on a child chip reaches the registered
 * CategoryPopup.CategorySelectListener with the full group list and that child's id. How a chip
 * looks comes only from each CategoryItem's selected flag, which nothing in this adapter changes
 * after construction.
 */
package com.lanlenix.quotation.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlenix.view.dialog.CategoryPopup;

import java.util.ArrayList;
import java.util.List;

public class SteelCategoryAdapter extends BaseQuickAdapter<SteelCategoryAdapter.CategoryGroup, BaseViewHolder> {

    public CategoryPopup.CategorySelectListener listener;

    public SteelCategoryAdapter(List<CategoryGroup> list) {
        super(R.layout.item_steel_category_group, list);
    }

    @Override
    public void convert(BaseViewHolder holder, CategoryGroup item) {
        // The library's setGone shows the view when its flag is true, so every group except the
        // first gets a divider above it.
        holder.setGone(R.id.topBorder, holder.getLayoutPosition() > 0);

        // A fresh child adapter and layout manager are built on every bind. A recycled row
        // therefore never keeps the previous group's children or click handler.
        ChildAdapter innerAdapter = new ChildAdapter(item.children);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        // Flex direction 0 lays the chips out in a row.
        layoutManager.setFlexDirection(0);
        RecyclerView rv = holder.getView(R.id.rv);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(innerAdapter);
        innerAdapter.setOnItemClickListener((adapter, view, position) -> onChildItemClicked(item, adapter, view, position));
        rv.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv, item.title);
        holder.itemView.setOnClickListener(SteelCategoryAdapter::onCategoryClick);
    }

    /**
     * The inner adapter has no header rows, so position indexes item.children directly. With no
     * listener set, the click is dropped.
     */
    private void onChildItemClicked(CategoryGroup item, BaseQuickAdapter adapter, View view, int position) {
        if (null != this.listener) {
            this.listener.onCategorySelected(mData, item.children.get(position).id);
        }
    }

    public static void onCategoryClick(View view) {

    }

    public void setListener(CategoryPopup.CategorySelectListener listener) {
        this.listener = listener;
    }

    public static class CategoryGroup {
        public String title;
        public List<CategoryItem> children = new ArrayList<>();
        public boolean expanded = true;

        public CategoryGroup(String title) {
            this.title = title;
        }
    }

    /**
     * selected decides the chip background and text state in ChildAdapter, and id is the value a
     * click reports to the listener.
     */
    public static class CategoryItem {
        public String id;
        public String name;
        public boolean selected;

        public CategoryItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }

    public class ChildAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

        public ChildAdapter(List<CategoryItem> list) {
            super(R.layout.item_steel_category_child, list);
        }

        @Override
        public void convert(BaseViewHolder holder, CategoryItem item) {
            TextView tv = holder.getView(R.id.tv);
            tv.setText(item.name);
            RelativeLayout rl = holder.getView(R.id.rl);
            // Background and text selection are set in both branches, so a recycled chip never
            // keeps the previous item's state.
            if (item.selected) {
                rl.setBackgroundResource(R.drawable.background_child_category_item_selected);
                tv.setSelected(true);
            } else {
                rl.setBackgroundResource(R.drawable.background_child_category_item);
                tv.setSelected(false);
            }
        }
    }
}
