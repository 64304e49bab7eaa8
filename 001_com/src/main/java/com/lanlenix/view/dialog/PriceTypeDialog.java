package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlenix.R;

import java.util.List;

/**
 * Bottom list of items (e.g. a market's varieties) with the current one in bold. A tapped item
 * goes to the listener, which returns true to close the dialog.
 */
public class PriceTypeDialog extends Dialog {
    public final LinearLayout container;
    public OnItemSelectedListener listener;

    public PriceTypeDialog(Context context) {
        super(context, R.style.BaseFullHeightDialog);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(container);
        setContentView(scroll);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
    }

    public void setData(List<String> items, String selected) {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            item.setTypeface(null, items.get(i).equals(selected) ? Typeface.BOLD : Typeface.NORMAL);
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener == null || listener.onItemSelected(position)) dismiss();
            });
            container.addView(item);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        boolean onItemSelected(int position);
    }
}
