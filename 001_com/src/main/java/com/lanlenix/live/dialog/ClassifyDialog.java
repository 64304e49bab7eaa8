/*
 * Shows two grids of `ClassifyType` items in a bottom-anchored dialog that spans the screen width
 * and half its height. Each grid is backed by its own `ClassifyAdapter` over a list the dialog
 * holds. `updateData` refills both lists and gives both adapters the selected id, while
 * `showWithSelected` updates only the primary adapter before showing. A primary tap records the
 * id, reports it with its position to the `ClassifyListener` and closes the dialog; a secondary
 * tap only records the id and closes. Views are built in the constructor, so the dialog can be
 * filled as soon as it exists.
 */
package com.lanlenix.live.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanlenix.model.app.ClassifyType;
import com.lanlenix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import adapter.ClassifyAdapter;

/**
 * 功能：在 直播间顶部选择一二级分类
 */
public class ClassifyDialog extends Dialog {

    public GridView primaryGrid;
    public GridView secondaryGrid;
    //一级分类数据
    public List<ClassifyType> primaryItems = new ArrayList<>();
    //二级分类数据
    public List<ClassifyType> secondaryItems = new ArrayList<>();
    //当前选中的分类
    public String selectedId = "";
    public ClassifyListener listener;
    //primaryAdapter是一级的适配器
    public ClassifyAdapter primaryAdapter;
    public ClassifyAdapter secondaryAdapter;

    //创建 Classify 的接口
    public interface ClassifyListener {
        void onSelect(String id, int pos);
    }

    public ClassifyDialog(Context context, ClassifyListener listener) {
        // Size is read from `ScreenUtils` once, at construction. For example, a 1080x2340 screen
        // gives a 1080x1170 window pinned to the bottom, and it is not recomputed on later shows.
        super(context, R.style.InfoDetailBuyDialog);
        setContentView(R.layout.dialog_classify);
        Window window = getWindow();//窗口设置 趴到页面 一半
        int mScreenWidth = ScreenUtils.getScreenWidth();//获取当前APP的屏幕宽度
        int mScreenHeight = ScreenUtils.getScreenHeight();//获取当前APP的屏幕高度
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = mScreenWidth;
        attributes.height = mScreenHeight / 2;
        attributes.gravity = Gravity.BOTTOM; //这里代表底部
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);

        this.listener = listener;
        // `initViews` runs right after `setContentView`, so the views and adapters exist before
        // `onCreate` and before any `updateData` call.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化界面控件
     */
    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCancelClicked(v));//点击屏幕其他部分关闭Dialog
        findViewById(R.id.view_0e58).setOnClickListener(v -> onConfirmClicked(v));//确定按钮
        primaryGrid = findViewById(R.id.gvSpecial);
        secondaryGrid = findViewById(R.id.gv);
        primaryItems = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        primaryAdapter = new ClassifyAdapter(primaryItems);
        primaryAdapter.setSelectedId(selectedId);
        primaryGrid.setAdapter(primaryAdapter);
        primaryGrid.setOnItemClickListener((parent, view, position, rowId) -> onPrimaryItemClick(parent, view, position, rowId));
        secondaryAdapter = new ClassifyAdapter(secondaryItems);
        secondaryAdapter.setSelectedId(selectedId);
        secondaryGrid.setAdapter(secondaryAdapter);
        secondaryGrid.setOnItemClickListener((parent, view, position, rowId) -> onSecondaryItemClick(parent, view, position, rowId));
    }

    /**
     * 取消Dialog按钮
     *
     * @param v 取消按钮
     */
    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * 确定按钮
     */
    private void onConfirmClicked(View v) {

        dismiss();
    }

    /**
     * 一级分类的item点击事件
     */
    private void onPrimaryItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // `position` indexes `primaryItems` directly. `getId` must not return null, and the
        // listener must be non-null because it is called without a check. The listener receives
        // the tapped id even when that id was already selected.
        String id = primaryItems.get(position).getId();
        if (!id.equals(selectedId)) {
            selectedId = id;
        }
        listener.onSelect(selectedId, position);
        dismiss();//这里不需要选二级
    }

    /**
     * 二级分类的点击事件
     */
    private void onSecondaryItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Here only `selectedId` changes before dismissing. The listener is not called and neither
        // adapter is refreshed.
        String id = secondaryItems.get(position).getId();
        if (!id.equals(selectedId)) {
            selectedId = id;

        }
        dismiss();
    }

    /**
     * 刷新数据
     *
     * @param secondary   二级类
     * @param primary     一级类
     * @param selectedPos id
     */
    public void updateData(List<ClassifyType> secondary, List<ClassifyType> primary, String selectedPos) {
        // Both lists are cleared and refilled in place, secondary first; passing a null list makes
        // `addAll` throw after the clear.
        secondaryItems.clear();
        secondaryItems.addAll(secondary);
        primaryItems.clear();
        primaryItems.addAll(primary);
        selectedId = selectedPos;
        if (secondaryAdapter != null) {
            secondaryAdapter.setSelectedId(selectedPos);
            secondaryAdapter.notifyDataSetChanged();
        }
        if (primaryAdapter != null) {
            primaryAdapter.setSelectedId(selectedPos);
            primaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中指定分类并显示
     *
     * @param selectedPos id
     */
    public void showWithSelected(String selectedPos) {
        // Only the primary adapter gets the new id, so the secondary grid keeps whatever selection
        // `updateData` last gave it.
        selectedId = selectedPos;
        primaryAdapter.setSelectedId(selectedId);
        primaryAdapter.notifyDataSetChanged();
        show();
    }
}
