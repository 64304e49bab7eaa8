/*
 * Drops down a full-width popup that lists steel categories in an expandable SteelCategoryAdapter.
 * It reuses a shared selection layout and hides its tab and search sections. The constructor
 * inflates the layout, sets the window flags and then builds the adapter. Selections reach the
 * caller through the CategorySelectListener, which setOnCategorySelectListener hands to the
 * adapter. setCategories swaps the list after the popup has been created.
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

public class SteelCategoryPopup extends PopupWindow {

    public View contentView;
    public RecyclerView recyclerView;
    public SteelCategoryAdapter adapter;
    public CategorySelectListener listener;
    public List<Object> dataList = new ArrayList<>();
    public String title;

    public List<SteelCategoryAdapter.CategoryItem> categories;
    public Context context;


    public SteelCategoryPopup(Context context, List<SteelCategoryAdapter.CategoryItem> categories, String title) {
        this.context = context;
        this.categories = categories;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_select, null);
        setContentView(contentView);
        this.title = title;
        // Focus, outside touch and a non-null transparent background together let taps outside the
        // popup close it.
        setFocusable(true);        //获取焦点
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));  //背景透明
        setOutsideTouchable(true); //外部可以点击
        // Spans the full width, and its height follows the list content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //宽度铺满
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //自适应高度
        setAnimationStyle(R.style.dropDownAnim);
        initViews();
    }

    /**
     * Needs contentView to be set first. Only the list and the cancel button stay visible.
     */
    public final void initViews() {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        contentView.findViewById(R.id.tabLayout).setVisibility(View.GONE);
        contentView.findViewById(R.id.searchLayout).setVisibility(View.GONE);
        contentView.findViewById(R.id.searchLayout2).setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this::dismissOnClick);
        adapter = new SteelCategoryAdapter(categories);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Called after the adapter is set so every parent category shows its children the first
        // time the popup opens.
        adapter.expandAll();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Stores the listener and also passes it to the adapter, which reports the selections. This
     * only works after construction, because the adapter is created in initViews.
     */
    public SteelCategoryPopup setOnCategorySelectListener(CategorySelectListener listener) {
        this.listener = listener;
        adapter.setCategorySelectListener(listener);
        return this;
    }

    public interface CategorySelectListener {
        /**
         * selectedNames is built by the adapter. Its format is not set here.
         */
        void onCategorySelected(List<SteelCategoryAdapter.CategoryItem> selectedParents, String selectedNames);
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    public static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Replaces both the field and the adapter data. expandAll is not called again here, so new
     * parents keep whatever expansion state the adapter gives them.
     */
    public void setCategories(List<SteelCategoryAdapter.CategoryItem> categories) {
        this.categories = categories;
        adapter.setNewData(categories);
    }

}
