/*
 * Lists classification tags as single text chips. The chip whose id equals selectedId is marked
 * selected, so its selector-based look changes.
 */
package com.lanlenix.quotation.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.model.app.ClassifyType;

import java.util.List;

public class NewsMetalAdapter extends BaseQuickAdapter<ClassifyType, BaseViewHolder> {

    public String selectedId = "";

    public NewsMetalAdapter(List<ClassifyType> list) {
        super(R.layout.item_news_metal, list);
    }

    @Override
    public void convert(BaseViewHolder holder, ClassifyType item) {
        TextView tv = holder.getView(R.id.tv);
        // Names of five or more characters drop to 10sp and shorter ones use 12sp, so long names
        // still fit the chip.
        if (item.getName().length() >= 5) {
            tv.setTextSize(10);
        } else {
            tv.setTextSize(12);
        }
        tv.setText(item.getName());
        tv.setSelected(item.getId().equals(selectedId));
    }

    public void setSelectedId(String id) {
        // Redraws only when the id differs from the current one, so repeated calls with the same
        // id cost nothing.
        if (!selectedId.equals(id)) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }
}
