/*
 * Shows a two-level expandable list in which HeaderItem rows of type 0 hold ChoiceBlockItem
 * children of type 1. Tapping a header calls the library's expand or collapse at the header's
 * current adapter position, which inserts or removes its children from the list data. Child rows
 * show a block title and a "block name | MM-dd" line, with a leading icon for hot blocks, and
 * route view_0c2f taps to the item-child click listener.
 */
package com.lanlenix.information.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.R;
import com.lanlenix.model.news.ZoneSecondItemResult;

import java.util.Date;

import datetime.DateUtils;

public class ChoiceMetalBlockAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ChoiceMetalBlockAdapter() {
        // Null data makes the base adapter start with an empty list, so rows must be supplied
        // later.
        super(null);
        addItemType(0, R.layout.item_choice_metal_block);
        addItemType(1, R.layout.item_block_list);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                HeaderItem header = (HeaderItem) item;
                helper.setText(R.id.tv, header.title);
                ImageView imageView = helper.getView(R.id.iv);
                // The arrow icon is chosen from isExpanded each time the header is bound.
                imageView.setImageResource(header.isExpanded() ? R.mipmap.jiantou_hui_xia : R.mipmap.jiantou_hui_right);
                // The listener is set on every bind and replaces the one left by the row's
                // previous item.
                helper.itemView.setOnClickListener(v -> toggleExpand(helper, header, v));
                break;
            case 1:
                ChoiceBlockItem choiceBlockItem = (ChoiceBlockItem) item;
                TextView titleView = helper.getView(R.id.des);
                // The else branch clears the drawable, so a recycled row for a non-hot block does
                // not keep the hot icon.
                if (choiceBlockItem.block.is_hot) {
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.info_focus);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                helper.setText(R.id.tv_name, choiceBlockItem.block.title)
                        .setText(R.id.des, choiceBlockItem.block.block_name + "  |  " + DateUtils.formatDate("MM-dd", new Date(choiceBlockItem.block.pub_time * 1000L)));
                helper.addOnClickListener(R.id.view_0c2f);
                break;
        }
    }

    private void toggleExpand(BaseViewHolder holder, HeaderItem header, View view) {
        // The position is read at click time, not bind time, because expanding or collapsing an
        // earlier header shifts the rows after it.
        int position = holder.getAdapterPosition();
        if (header.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    /**
     * Expandable header at level 0. Its sub items are ChoiceBlockItem rows, which expand inserts
     * below it.
     */
    public static class HeaderItem extends AbstractExpandableItem<ChoiceBlockItem> implements MultiItemEntity {
        public String title;


        public HeaderItem(String title) {
            this.title = title;
        }


        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Leaf row that wraps one block bean and cannot expand.
     */
    public static class ChoiceBlockItem implements MultiItemEntity {
        public ZoneSecondItemResult.DataBean.SecondItemListBean.BlockListBean block;

        public ChoiceBlockItem(ZoneSecondItemResult.DataBean.SecondItemListBean.BlockListBean block) {
            this.block = block;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
