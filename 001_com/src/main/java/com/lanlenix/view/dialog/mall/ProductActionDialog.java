/*
 * Builds a bottom sheet with the title of the chosen service and a contact button; tapping outside
 * closes it. Tapping the button closes the sheet and then forwards the click, with the button as
 * the view, to contactListener if one was given.
 */
package com.lanlenix.view.dialog.mall;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Explains a goods service (0 安惠达 guaranteed trade, 1 欢乐购, 2 the price notes) with a button to
 * contact customer service.
 */
public class ProductActionDialog extends Dialog {
    public static final String[] TITLES = {"安惠达", "欢乐购", "价格说明"};

    public ProductActionDialog(Context context, int type, View.OnClickListener contactListener) {
        super(context, R.style.BaseFullHeightDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        TextView title = new TextView(context);
        // type is clamped into 0..2 so any int picks a title: -1 shows 安惠达 and 5 shows 价格说明.
        title.setText(TITLES[Math.max(0, Math.min(type, TITLES.length - 1))]);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button contact = new Button(context);
        contact.setText("联系客服");
        contact.setOnClickListener(v -> {
            dismiss();
            // The button view is passed on, so the caller receives the click as if it had set the
            // listener itself.
            if (contactListener != null) contactListener.onClick(v);
        });
        root.addView(contact);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
