/*
 * Shows plain strings in a selectable text list.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import java.util.List;

/** Plain text items to pick one from. */
public class SingleItemAdapter extends TextListAdapter<String> {
    public SingleItemAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public String getText(String item) {
        // The string is shown as it is.
        return item;
    }
}
