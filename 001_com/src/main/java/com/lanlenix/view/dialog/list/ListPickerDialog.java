package com.lanlenix.view.dialog.list;

import android.content.Context;

import java.util.List;

/**
 * The two-wheel picker under the name the quotation screens import.
 */
public class ListPickerDialog extends com.lanlenix.view.dialog.picker.ListPickerDialog {
    public ListPickerDialog(Context context, List<String> options, List<String> values) {
        super(context, options, values);
    }
}
