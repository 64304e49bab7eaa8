package com.lanlenix.view.dialog.list;

import android.content.Context;

import java.util.List;

/**
 * The option list dialog under the name the quotation screens import.
 */
public class ListDialog extends com.lanlenix.view.dialog.picker.ListDialog {
    public ListDialog(Context context, List<String> options, String title) {
        super(context, options, title);
    }
}
