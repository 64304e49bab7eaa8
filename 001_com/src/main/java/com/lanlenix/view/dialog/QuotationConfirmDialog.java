/*
 * Builds a centred card with one "label：value" line per field in a fixed order, then cancel and
 * confirm buttons sharing the bottom row. Cancel just closes the card. Confirm does nothing until
 * setOnConfirmClickListener gives it a listener, and it does not close the card by itself, so that
 * listener decides whether to dismiss.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Summary of a sell quotation before it is published: product, warehouse, company, price,
 * quantity and delivery date, with cancel and confirm.
 */
public class QuotationConfirmDialog extends Dialog {
    public final Button confirmButton;

    public QuotationConfirmDialog(Context context, String product, String warehouse, String company,
                                  String price, String count, String deliveryDate) {
        super(context, R.style.Dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        String[][] rows = {{"产品", product}, {"仓库", warehouse}, {"公司", company}, {"价格", price},
                {"数量", count}, {"交货日期", deliveryDate}};
        for (String[] row : rows) {
            TextView text = new TextView(context);
            // A null value prints as empty, so a missing delivery date reads "交货日期：" rather than
            // "交货日期：null".
            text.setText(row[0] + "：" + (row[1] == null ? "" : row[1]));
            text.setPadding(0, 8, 0, 8);
            root.addView(text);
        }
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        confirmButton = new Button(context);
        confirmButton.setText("确认");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons);
        setContentView(root);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Replaces any earlier confirm listener; a null listener leaves the button with no action.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
