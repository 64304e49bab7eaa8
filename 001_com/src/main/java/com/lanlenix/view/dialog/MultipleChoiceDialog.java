/*
 * Shows a list of text items as checkable rows and caps how many can be checked at maxSelectable.
 * selectedCount is seeded by setItems and then kept in step by onItemChecked as rows are toggled.
 * Confirm passes the checked items to the OnSelectedListener, and either button closes the dialog.
 * setItems must be called before the user interacts, because selectedItems is null until then.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.mine.adapter.MultipleChoiceAdapter;
import com.lanlenix.model.other.StrSelectItem;
import com.lanlenix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字多选框
 */
public class MultipleChoiceDialog extends Dialog implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TextView cancelButton, confirmButton, title;
    /**
     * Defaults to no practical limit; a value of 0 or less refuses every new check.
     */
    public int maxSelectable = Integer.MAX_VALUE;
    /**
     * Counts items whose isSelected is true; if setItems receives more preselected items than the
     * cap, further checks are refused until some are cleared.
     */
    public int selectedCount;
    /**
     * A new list holding the same item objects passed to setItems, so toggling isSelected also
     * changes the caller's objects.
     */
    public List<StrSelectItem> selectedItems;
    public MultipleChoiceAdapter adapter;
    public OnSelectedListener callback;

    public MultipleChoiceDialog(@NonNull Context context) {
        super(context, R.style.NewCDialogStyle);
        setContentView(R.layout.multiple_choice_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public static void onChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Does nothing when the state is unchanged. Over the cap it shows a toast and leaves the item
     * unselected. The row is still refreshed so it redraws as unchecked. For example, with a cap
     * of 3, 3 items already checked and a tap on a fourth, a toast is shown and the count stays 3.
     */
    private void onItemChecked(int position, boolean selectedNew) {
        StrSelectItem bean = adapter.getItem(position);
        boolean selectedOld = bean.isSelected;
        if (selectedOld == selectedNew) {
            return;
        }
        if (selectedNew) {//选择
            if (selectedCount >= maxSelectable) {
                ToastUtils.show("最多只能选" + maxSelectable + "项");
            } else {
                selectedCount++;
                bean.isSelected = true;
            }
        } else {//取消选择
            selectedCount--;
            bean.isSelected = false;
        }

        //刷新该项显示
        recyclerView.post(() -> refreshItem(position));
    }

    public final void initViews() {
        title = findViewById(R.id.title);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        recyclerView = findViewById(R.id.recyclerview);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultipleChoiceAdapter();
        adapter.bindToRecyclerView(recyclerView);

        //点击事件
        adapter.setOnItemChildClickListener(MultipleChoiceDialog::onChildClick);

        //选择点击,回调位置和选中状态
        adapter.setOnItemCheckedListener(this::onItemChecked);
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public MultipleChoiceDialog setItems(List<StrSelectItem> items) {
        selectedCount = 0;
        for (StrSelectItem item : items) {
            if (item.isSelected) {
                selectedCount++;
            }
        }
        selectedItems = new ArrayList<>();
        selectedItems.addAll(items);
        adapter.setNewData(selectedItems);
        return this;
    }

    public MultipleChoiceDialog setMaxSelectable(int count) {
        maxSelectable = count;
        return this;
    }

    public MultipleChoiceDialog setOnSelectedListener(OnSelectedListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Checked items are collected in list order; with no setItems call the listener receives
        // an empty list.
        if (v.getId() == R.id.confirm_button) {//确认
            List<StrSelectItem> selectedItems = new ArrayList<>();
            if (this.selectedItems != null) {
                for (StrSelectItem item : this.selectedItems) {
                    if (item.isSelected) {
                        selectedItems.add(item);
                    }
                }
            }
            if (callback != null) {
                callback.onSelected(selectedItems);
            }
        }
        //关闭
        dismiss();
    }

    /** The selection listener under another name. */
    public interface SelectionListener extends OnSelectedListener {
    }

    public interface OnSelectedListener {
        void onSelected(List<StrSelectItem> selectedItems);
    }

}
