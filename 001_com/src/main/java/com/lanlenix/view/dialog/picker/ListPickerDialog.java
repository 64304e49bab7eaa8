/*
 * Builds a bottom sheet with a confirm button over two wheels, options on the left and values on
 * the right. The static wheel and setItems helpers are shared with the other pickers in this
 * package, and setItems hides any wheel whose list is empty. onConfirm reports the option wheel's
 * index and the value at the value wheel's index, or "" when values is empty, and then always
 * closes.
 */
package com.lanlenix.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanlenix.R;

import java.util.List;

/**
 * Bottom dialog with two wheels: the options (e.g. price types) and the contracts. Confirming
 * reports the chosen option's position and the chosen contract ("" when there is none).
 */
public class ListPickerDialog extends Dialog {
    public final NumberPicker optionPicker;
    public final NumberPicker valuePicker;
    public final List<String> values;
    public OnItemSelectedListener listener;

    public ListPickerDialog(Context context, List<String> options, List<String> values) {
        super(context, R.style.BaseFullHeightDialog);
        this.values = values;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout wheels = new LinearLayout(context);
        optionPicker = wheel(context, options);
        valuePicker = wheel(context, values);
        wheels.addView(optionPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        wheels.addView(valuePicker, new LinearLayout.LayoutParams(0, -2, 1f));
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> onConfirm());
        root.addView(ok);
        root.addView(wheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Focus on the inner text field is blocked, so the wheel can only be turned, not typed into.
     */
    static NumberPicker wheel(Context context, List<String> items) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setItems(picker, items);
        return picker;
    }

    static void setItems(NumberPicker picker, List<String> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Labels are cleared first so the old array never has to cover the new range; an empty
        // list still leaves one position, 0, which the next line hides.
        picker.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setVisibility(items.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public void onConfirm() {
        String value = values.isEmpty() ? "" : values.get(valuePicker.getValue());
        // The option index is reported even when options is empty, in which case it is 0.
        if (listener != null) listener.onItemSelected(optionPicker.getValue(), value);
        dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String value);
    }
}
