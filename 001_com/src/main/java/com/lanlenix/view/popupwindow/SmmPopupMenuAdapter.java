/*
 * Binds each model's name into a row and makes bold the row whose name equals selectedName.
 * setSelectedName rebinds all rows, so both the old and the new selection redraw.
 */
package com.lanlenix.view.popupwindow;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.other.WvBaseModel;

import java.util.List;

/**
 * Rows of a popup menu, each showing its model's name; the selected name is bold.
 */
public class SmmPopupMenuAdapter<T extends WvBaseModel> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Matched by string equality against item names; null matches no row.
     */
    public String selectedName;

    public SmmPopupMenuAdapter(List<T> data, String selectedName) {
        super(R.layout.layout_basedialog_selectdialog_item, data);
        this.selectedName = selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        // Both the old and the new bold row change, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.tv, item.getName());
        TextView text = helper.getView(R.id.tv);
        // A null name is never bold, and every row whose name equals selectedName is bold.
        text.setTypeface(null, item.getName() != null && item.getName().equals(selectedName) ? Typeface.BOLD : Typeface.NORMAL);
    }
}
