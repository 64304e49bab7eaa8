/*
 * Shows plain strings page by page, with a loading footer.
 */
package com.lanlenix.mall.adapter.shops;

import com.lanlenix.mall.adapter.FooterListAdapter;

import java.util.List;

/** Plain text rows, page by page. */
public class StringListAdapter extends FooterListAdapter<String> {
    public StringListAdapter(List<String> items) {
        // No context is passed; inflation uses the parent's context.
        super(null, items);
    }

    @Override
    public String getText(String item) {
        return item;
    }
}
