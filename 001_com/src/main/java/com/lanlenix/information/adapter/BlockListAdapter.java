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

/**
 * Flat list of block rows. Types 0 and 1 are news rows that share one layout, and types 2 and 3
 * are section headers that share another.
 */
public class BlockListAdapter extends BaseMultiItemQuickAdapter<BlockListAdapter.BlockItem, BaseViewHolder> {
    public BlockListAdapter(List<BlockItem> data) {
        super(data);
        addItemType(0, 2131493476);
        addItemType(1, 2131493476);
        addItemType(2, 2131493477);
        addItemType(3, 2131493477);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockItem item) {
        // Only the news types read block, so header items of type 2 or 3 may carry a null block.
        ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean bean = item.block;
        switch (item.getItemType()) {
            case 0:
                TextView titleView = helper.getView(2131299392);
                // Selection is set on every bind because recycled holders would otherwise keep the
                // previous row's state.
                titleView.setSelected(bean.isNewsReaded);
                // Type 0 shows the hot view only for hot rows and the second marker only for
                // non-hot rows with service_id 0. pub_time is in seconds and is scaled as a long,
                // so 1700000000 becomes 1700000000000 ms without int overflow.
                helper.setGone(2131297102, bean.is_hot)
                        .setGone(2131299233, !bean.is_hot && bean.service_id == 0)
                        .setText(2131299392, bean.title)
                        .setGone(2131299375, true)
                        .setText(2131299177, bean.block_name + "  |  " + DateUtils.formatDate("MM-dd", new Date(bean.pub_time * 1000L)));
                // Taps on this view reach the child click listener. Type 1 hides it and registers
                // nothing.
                helper.addOnClickListener(2131299375);
                break;
            case 1:
                TextView titleTextView = helper.getView(2131299392);
                titleTextView.setSelected(bean.isNewsReaded);
                helper.setGone(2131297102, false)
                        .setGone(2131299233, false)
                        .setText(2131299392, bean.title)
                        .setGone(2131299375, false)
                        .setText(2131299177, bean.block_name + "  |  " + DateUtils.formatDate("MM-dd", new Date(bean.pub_time * 1000L)));
                break;
            case 2:
                // Header rows differ only in icon and label: "最新发布" for type 2 and "历史内容" for type
                // 3.
                helper.setImageResource(2131296872, 2131689919)
                        .setText(R.id.tv, "最新发布");
                break;
            case 3:
                helper.setImageResource(2131296872, 2131689918)
                        .setText(R.id.tv, "历史内容");
                break;
        }
    }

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
