/*
 * Renders card groups as "name（N张）" rows in two modes. With editMode on, each row shows a checkbox
 * and a drag handle, with checks read from selections. With allSelected on, a single-choice marker
 * is shown for selectedPosition. Pressing a drag handle asks DragListener to start dragging that
 * holder. setEditMode redraws all rows, while setSelectedPosition redraws only the old and new
 * rows.
 */
package com.lanlenix.mine.card.adapter;

import com.lanlenix.R;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.group.CardGroupBean;

import java.util.List;

public class CardGroupAdapter extends BaseQuickAdapter<CardGroupBean, CardGroupAdapter.ViewHolder> {

    public boolean editMode;
    public boolean allSelected;
    public List<Boolean> selections;// 多选的集合
    /**
     * Starts at -2, so no row's adapter position matches until a selection is made.
     */
    public int selectedPosition;// 单选，选中的位置

    public DragListener dragListener;

    public CardGroupAdapter(int layoutResId, List<CardGroupBean> data) {
        super(layoutResId, data);
        this.editMode = false;
        this.allSelected = false;
        this.selectedPosition = -2;
    }

    @Override
    public void convert(ViewHolder holder, CardGroupBean item) {
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.dragView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.selectView.setVisibility(allSelected ? View.VISIBLE : View.GONE);

        // allSelected takes priority: when it is on, the edit-mode checkbox state is not
        // refreshed.
        if (allSelected) {
            holder.selectView.setSelected(holder.getAdapterPosition() == selectedPosition);
        } else if (editMode) {
            // Checks are offset by one: position 3 reads selections.get(2). Positions past the end
            // of selections show unchecked.
            holder.checkView.setSelected(selections != null && holder.getAdapterPosition() - 1 < selections.size() ? selections.get(holder.getAdapterPosition() - 1) : false);
        }

        holder.nameView.setText(item.name + "（" + item.card_num + "张）");

        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag, so dragListener must be set before a handle can
                // be pressed in edit mode. Returning false lets other handlers still receive the
                // event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragListener.onDragStart(holder);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * This does not notify the adapter; the caller must refresh the rows for the change to show.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;

        this.selectedPosition = selectedPosition;

        // Only positive positions are redrawn, so clearing the selection with -2 refreshes just
        // the old row.
        if (selectedPosition > 0) {
            notifyItemChanged(selectedPosition);
        }

        if (oldPosition > 0) {
            notifyItemChanged(oldPosition);
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setSelections(List<Boolean> selections) {
        this.selections = selections;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        notifyDataSetChanged();
    }

    public interface DragListener {
        void onDragStart(ViewHolder holder);
    }

    public class ViewHolder extends BaseViewHolder {
        public TextView nameView;
        public ImageView checkView;
        public ImageView selectView;
        public ImageView dragView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name_view_0af3);
            checkView = view.findViewById(R.id.iv_card_group_adapter_choose);
            selectView = view.findViewById(R.id.iv_card_group_adapter_choose2);
            dragView = view.findViewById(R.id.iv_card_group_adapter_sort);
        }
    }
}
