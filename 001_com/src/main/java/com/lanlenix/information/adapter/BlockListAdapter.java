/*
 * Binds rows of a block list from BlockItem wrappers, each pairing a row type with one block bean.
 * The constructor maps types 0 and 1 to one row layout and types 2 and 3 to a second one, and
 * convert switches on the same type to fill the row. Types 0 and 1 show a block entry's title and
 * a "block name | MM-dd" line. Types 2 and 3 show only a fixed icon and label and read no block
 * fields.
 */
package com.lanlenix.information.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.R;
import com.lanlenix.model.news.ZoneSecondItemResultV2;

import java.util.Date;
import java.util.List;

import datetime.DateUtils;

public class BlockListAdapter extends BaseMultiItemQuickAdapter<BlockListAdapter.BlockItem, BaseViewHolder> {
    public BlockListAdapter(List<BlockItem> data) {
        super(data);
        // Types 0 and 1 share a layout and differ only in which of its views convert shows and
        // whether a child click is registered.
        addItemType(0, R.layout.item_block_list);
        addItemType(1, R.layout.item_block_list);
        addItemType(2, R.layout.item_block_list_0265);
        addItemType(3, R.layout.item_block_list_0265);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockItem item) {
        ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean bean = item.block;
        switch (item.getItemType()) {
            case 0:
                TextView titleView = helper.getView(R.id.tv_name);
                // The selected state is set on every bind, so a recycled row never keeps the read
                // status of its previous item.
                titleView.setSelected(bean.isNewsReaded);
                // setGone(id, true) shows a view and false hides it with GONE. view_0ba1 appears
                // only for entries that are neither hot nor have service_id 0. pub_time is in
                // seconds, and the 1000L factor turns it into milliseconds in long arithmetic
                // before "MM-dd" formatting.
                helper.setGone(R.id.iv_hot, bean.is_hot)
                        .setGone(R.id.view_0ba1, !bean.is_hot && bean.service_id == 0)
                        .setText(R.id.tv_name, bean.title)
                        .setGone(R.id.view_0c2f, true)
                        .setText(R.id.des, bean.block_name + "  |  " + DateUtils.formatDate("MM-dd", new Date(bean.pub_time * 1000L)));
                // Taps on view_0c2f go to the adapter's item-child click listener, and only type 0
                // rows register it.
                helper.addOnClickListener(R.id.view_0c2f);
                break;
            case 1:
                TextView titleTextView = helper.getView(R.id.tv_name);
                titleTextView.setSelected(bean.isNewsReaded);
                // Type 1 uses the same text as type 0, but the hot mark, view_0ba1 and view_0c2f
                // are all hidden, so these rows raise no child click.
                helper.setGone(R.id.iv_hot, false)
                        .setGone(R.id.view_0ba1, false)
                        .setText(R.id.tv_name, bean.title)
                        .setGone(R.id.view_0c2f, false)
                        .setText(R.id.des, bean.block_name + "  |  " + DateUtils.formatDate("MM-dd", new Date(bean.pub_time * 1000L)));
                break;
            // Types 2 and 3 are label rows with a fixed icon and text.
            case 2:
                helper.setImageResource(R.id.iv, R.mipmap.icon_look_new)
                        .setText(R.id.tv, "最新发布");
                break;
            case 3:
                helper.setImageResource(R.id.iv, R.mipmap.icon_look_history)
                        .setText(R.id.tv, "历史内容");
                break;
        }
    }

    /**
     * Pairs a row type with its block bean. The type is fixed at construction and picks both the
     * layout and the convert branch.
     */
    public static class BlockItem implements MultiItemEntity {
        public int itemType;
        public ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean block;

        public BlockItem(int type, ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean block) {
            itemType = type;
            this.block = block;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
