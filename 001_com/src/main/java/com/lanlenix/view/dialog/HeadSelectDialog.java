/*
 * Builds a bottom sheet with a title and one tappable row per entry of labels, each row reading
 * the chosen head followed by its label in parentheses. The head is the title of the first info
 * marked is_default, else of the first info, else empty. Tapping a row closes the dialog and then
 * passes the head and the row's index to the listener, if one is set; tapping outside cancels.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.mallCenter.ReceiptTitleList;

import java.util.Arrays;
import java.util.List;

/**
 * Picks how the company head shows on a quotation: row i is the default (else first) invoice title
 * with labels.get(i) (0 anonymous, 1 named); the listener gets the title and the row.
 */
public class HeadSelectDialog extends Dialog {
    public final List<String> labels = Arrays.asList("匿名", "实名");
    public OnHeadSelectedListener listener;

    public HeadSelectDialog(Context context, List<ReceiptTitleList.ReceiptTitle.Info> infos, String title) {
        super(context, R.style.BaseFullHeightDialog);
        // Empty infos leave the head as "", so the rows read just "(匿名)" and "(实名)".
        String head = infos.isEmpty() ? "" : infos.get(0).title;
        for (ReceiptTitleList.ReceiptTitle.Info info : infos) {
            if (info.is_default) {
                head = info.title;
                break;
            }
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 30, 0, 30);
        root.addView(titleView);
        for (int i = 0; i < labels.size(); i++) {
            TextView row = new TextView(context);
            row.setText(head + "(" + labels.get(i) + ")");
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 30, 0, 30);
            // These are copies for the lambda: head is reassigned above, so it cannot be captured
            // directly, and i changes on each pass.
            final int pos = i;
            final String item = head;
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemSelected(item, pos);
            });
            root.addView(row);
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void setOnHeadSelectedListener(OnHeadSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnHeadSelectedListener {
        void onItemSelected(String item, int pos);
    }
}
