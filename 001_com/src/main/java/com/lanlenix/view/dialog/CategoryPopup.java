/*
 * A full-width drop-down popup listing grouped categories through SteelCategoryAdapter, with all
 * groups expanded when it is built. The constructor inflates the layout, sets how the popup
 * behaves and binds the list. setSelectListener hands the caller's listener to the adapter, and
 * updateCategories swaps the groups shown.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.quotation.adapter.SteelCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分类
 */
public class CategoryPopup extends PopupWindow {
    public Context context;
    public View contentView;
    public RecyclerView categoryList;
    public SteelCategoryAdapter adapter;
    public List<Object> extraItems = new ArrayList<>();
    public CategorySelectListener listener;
    public List<SteelCategoryAdapter.CategoryGroup> categories;
    public String title;

    /**
     * The content view is inflated with no parent, so the width and height set below decide the
     * size. Being focusable and outside-touchable with a transparent background drawable lets a
     * tap outside dismiss the popup.
     */
    public CategoryPopup(Context context, List<SteelCategoryAdapter.CategoryGroup> categories, String title) {
        this.context = context;
        this.categories = categories;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_category, null);
        this.setContentView(contentView);
        this.title = title;

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出梯屏效果
        this.setAnimationStyle(R.style.PopupDropAnim);
        bindViews();
    }

    /**
     * Hides three parts of the shared layout and wires the close area. expandAll runs after
     * setAdapter, so the groups start open.
     */
    public final void bindViews() {
        categoryList = contentView.findViewById(R.id.rcv);
        contentView.findViewById(R.id.rcvType).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_0e6c).setVisibility(View.GONE);
        contentView.findViewById(R.id.selected_bar).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_0e58).setOnClickListener(v -> onCloseClicked(v));

        adapter = new SteelCategoryAdapter(categories);
        categoryList.setAdapter(adapter);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        adapter.expandAll();
        adapter.setOnItemClickListener((a,v,p) -> onItemClicked(a,v,p));
    }

    private void onCloseClicked(View v){
        dismiss();
    }

    public static void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The adapter already exists once the constructor returns, so this can be chained straight
     * onto it; it returns this.
     */
    public CategoryPopup setSelectListener(CategorySelectListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
        return this;
    }

    /**
     * Keeps the field and the adapter on the same list; setNewData replaces the groups shown.
     */
    public void updateCategories(List<SteelCategoryAdapter.CategoryGroup> categories) {
        this.categories = categories;
        adapter.setNewData(categories);
    }

    /**
     * The listener is passed to the adapter by setSelectListener and receives a list of groups and
     * a title.
     */
    public interface CategorySelectListener {
        void onCategorySelected(List<SteelCategoryAdapter.CategoryGroup> datas, String title);
    }
}
