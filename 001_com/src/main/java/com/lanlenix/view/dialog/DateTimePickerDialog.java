/*
 * Builds a bottom sheet with a confirm button over a DatePicker and two hour wheels side by side,
 * with start defaulting to 09:00 and end to 10:00. Tapping confirm calls onConfirm. It formats the
 * picker values into "yyyy-MM-dd" and two "HH:00" strings, passes them to the listener if one is
 * set, and then closes the dialog.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanlenix.R;

import java.util.Locale;

/**
 * Picks a date ("yyyy-MM-dd") and a start and end time ("HH:mm", on the hour); confirming hands
 * the three to the listener.
 */
public class DateTimePickerDialog extends Dialog {
    public final DatePicker datePicker;
    public final NumberPicker startPicker;
    public final NumberPicker endPicker;
    public OnTimeSelectedListener listener;

    public DateTimePickerDialog(Context context) {
        super(context, R.style.BaseFullHeightDialog);
        datePicker = new DatePicker(context);
        startPicker = hours(context, 9);
        endPicker = hours(context, 10);
        LinearLayout times = new LinearLayout(context);
        // Width 0 with weight 1 (height -2, wrap content) gives each of the two wheels an equal
        // half of the row.
        times.addView(startPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        times.addView(endPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> onConfirm());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(ok);
        root.addView(datePicker);
        root.addView(times);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The wheel values are the hours 0..23 themselves, shown through labels so that value 9 reads
     * "09:00"; value sets the initial hour.
     */
    private static NumberPicker hours(Context context, int value) {
        NumberPicker picker = new NumberPicker(context);
        String[] labels = new String[24];
        for (int i = 0; i < 24; i++) labels[i] = String.format(Locale.CHINA, "%02d:00", i);
        picker.setMinValue(0);
        picker.setMaxValue(23);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        return picker;
    }

    public void onConfirm() {
        if (listener != null) {
            // DatePicker months start at 0, hence the +1: month 0 with day 5 formats as "01" and
            // "05".
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            listener.onTimeSelected(date, String.format(Locale.CHINA, "%02d:00", startPicker.getValue()),
                    String.format(Locale.CHINA, "%02d:00", endPicker.getValue()));
        }
        // Dismisses whether or not a listener was set, and only after the listener has read the
        // pickers.
        dismiss();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String date, String start, String end);
    }
}
