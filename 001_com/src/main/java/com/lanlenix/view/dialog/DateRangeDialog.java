/*
 * Builds a white vertical layout of a title, a DatePicker and an OK button. Months enter and leave
 * as 1..12, while DatePicker counts 0..11, hence the -1 and +1. startMode only changes the title;
 * the listener gets the same call in both modes.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Picks the start or end date of a range, opened on the given date (month 1..12). Confirming hands
 * year, month (1..12) and day to the listener.
 */
public class DateRangeDialog extends Dialog {
    public final DatePicker datePicker;
    public final TextView titleView;
    public boolean startMode;
    public OnDateSelectedListener listener;

    public DateRangeDialog(Context context, int year, int month, int day) {
        super(context, R.style.Dialog);
        titleView = new TextView(context);
        titleView.setText("结束日期");
        datePicker = new DatePicker(context);
        // For example, month 3 becomes 2, which DatePicker shows as March.
        datePicker.updateDate(year, month - 1, day);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dismiss();
            // The dialog closes first, then the listener, read at click time, receives the picked
            // date with its month shifted back to 1..12.
            if (listener != null) listener.onDateSelected(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(titleView);
        root.addView(datePicker);
        root.addView(ok);
        setContentView(root);
    }

    public void setStartMode(boolean startMode) {
        this.startMode = startMode;
        // The title starts in end mode; this switches it to match the mode.
        titleView.setText(startMode ? "开始日期" : "结束日期");
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }
}
