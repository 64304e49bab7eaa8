package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Bottom "more" menu of a quotation: 0 add to / remove from the favourites (自选), 1 price alert,
 * 2 share. A tapped item closes the menu and is reported by its position.
 */
public class MoreDialog extends Dialog {
    public final TextView[] items = new TextView[3];
    public OnItemClickListener itemClickListener;
    public OnOptionSelectListener optionSelectListener;

    public MoreDialog(Context context) {
        super(context, R.style.BaseFullHeightDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        String[] titles = {"加自选", "预警", "分享"};
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 36, 0, 36);
            final int position = i;
            item.setOnClickListener(v -> onItemClick(position));
            items[i] = item;
            root.addView(item);
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
    }

    private void onItemClick(int position) {
        dismiss();
        if (itemClickListener != null) itemClickListener.onItemClick(position);
        if (optionSelectListener != null) optionSelectListener.onOptionSelected(position);
    }

    /** Whether the item shows "remove from favourites" (the quotation is one) or "add". */
    public void setOptionChecked(boolean checked) {
        items[0].setText(checked ? "删自选" : "加自选");
    }

    public void setOptionVisible(boolean visible) {
        items[0].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the favourites item. */
    public void setOptionEnabled(boolean enabled) {
        setOptionVisible(enabled);
    }

    public void setAlarmVisible(boolean visible) {
        items[1].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.optionSelectListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnOptionSelectListener {
        void onOptionSelected(int position);
    }
}
