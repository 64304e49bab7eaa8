/*
 * Binds selectable string items to check boxes and reports each toggle to an optional listener as
 * a position and its new state. The adapter does not write that state back into the item, so the
 * listener's owner must update isSelected.
 */
package com.lanlenix.mine.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.R;
import com.lanlenix.model.other.StrSelectItem;

public class MultipleChoiceAdapter extends BaseQuickAdapter<StrSelectItem, MultipleChoiceAdapter.CheckBoxViewHolder> {

    public OnItemCheckedListener listener;

    public MultipleChoiceAdapter() {
        super(R.layout.item_multiple_choice);
    }


    @Override
    public void convert(CheckBoxViewHolder helper, StrSelectItem item) {
        CheckBox checkBox = helper.checkBox;
        checkBox.setChecked(item.isSelected);
        checkBox.setText(item.name);
        checkBox.setOnCheckedChangeListener((c, b) -> {
            if (listener != null) {
                // The position is read at toggle time, not bind time, so it follows the holder's
                // current place in the list.
                listener.onCheckedChanged(helper.getAdapterPosition(), b);
            }
        });
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }


    public static class CheckBoxViewHolder extends BaseViewHolder {
        public CheckBox checkBox;
        public CheckBoxViewHolder(View view) {
            super(view);
            checkBox = (CheckBox)view;
        }
    }

    public interface OnItemCheckedListener {
        void onCheckedChanged(int position, boolean isChecked);
    }
}
