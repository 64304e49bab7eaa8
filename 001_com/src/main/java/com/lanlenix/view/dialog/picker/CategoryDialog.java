/*
 * Builds a bottom sheet with a confirm button over one wheel of the enabled leaf categories,
 * listed in data's order. Names and leaves are filled together, so the wheel value indexes leaves
 * directly; onConfirm looks up the leaf and passes its name and id to the listener. Confirming
 * always closes the sheet, and reports nothing when no listener is set or no leaf is enabled.
 */
package com.lanlenix.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanlenix.R;
import com.lanlenix.model.mallCenter.MallCategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a wheel of the shop's leaf categories; confirming reports the chosen one's
 * name and id.
 */
public class CategoryDialog extends Dialog {
    public final List<MallCategoryList.DataBean.LeafCategoryListBean> leaves = new ArrayList<>();
    public final NumberPicker picker;
    public OnCategorySelectedListener listener;

    public CategoryDialog(Context context, MallCategoryList.DataBean data) {
        super(context, R.style.BaseFullHeightDialog);
        List<String> names = new ArrayList<>();
        // A null leaf list is treated as empty.
        if (data.leaf_category_list != null) {
            for (MallCategoryList.DataBean.LeafCategoryListBean leaf : data.leaf_category_list) {
                // Only leaves whose disabled equals 0 are offered; any other value hides the leaf.
                if (leaf.disabled == 0) {
                    leaves.add(leaf);
                    names.add(leaf.name);
                }
            }
        }
        // The shared wheel hides itself when names is empty, leaving just the confirm button.
        picker = ListPickerDialog.wheel(context, names);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> onConfirm());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(ok);
        root.addView(picker);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void onConfirm() {
        if (listener != null && !leaves.isEmpty()) {
            MallCategoryList.DataBean.LeafCategoryListBean leaf = leaves.get(picker.getValue());
            listener.onCategorySelected(leaf.name, leaf.id);
        }
        dismiss();
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String title, int categoryId);
    }
}
