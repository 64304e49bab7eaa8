/*
 * Draggable list of editable entries, each showing a title and a checkbox bound to its checked
 * flag. Clicks on the checkbox and the up view go to the adapter's item-child click listener. The
 * adapter itself never writes checked, so the listener must update the item and redraw it.
 */
package com.lanlenix.quotation.adapter;

import com.lanlenix.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZixuanEditAdapter extends BaseItemDraggableAdapter<ZixuanEditAdapter.EditItem, BaseViewHolder> {

    public ZixuanEditAdapter(List data) {
        super(R.layout.item_metal_zixuan_delete, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ZixuanEditAdapter.EditItem item) {
        // The checkbox is reset from the item on every bind, so a recycled row shows the correct
        // state.
        helper.setChecked(R.id.cb_product_select, item.checked);
        helper.setText(R.id.title, item.name);
        helper.addOnClickListener(R.id.tv_zixuan_up);
        helper.addOnClickListener(R.id.cb_product_select);
    }

    public static class EditItem {
        public String name;
        public String code;
        public boolean checked;

        public EditItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

}
