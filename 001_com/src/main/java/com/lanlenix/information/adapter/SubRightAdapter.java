package com.lanlenix.information.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.news.ZoneNewsItemResult;

/**
 * Two-level subscription list. GroupItem headers (type 0) expand to SubItem blocks (type 1).
 */
public class SubRightAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SubRightAdapter() {
        super(null);
        addItemType(0, 2131493540);
        addItemType(1, 2131493539);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                GroupItem header = (GroupItem) item;
                helper.setText(2131299791, header.title);
                // Group selection and child subscription come from the items and are set on every
                // bind, so recycled rows show current data.
                helper.getView(2131296477).setSelected(header.selected);
                ImageView imageView = helper.getView(2131297251);
                imageView.setImageResource(header.isExpanded() ? 2131690079 : 2131690077);
                // A tap on the whole header toggles expansion. The inner view registered below
                // reports its own taps through the child click listener instead.
                helper.itemView.setOnClickListener(v -> toggleExpand(helper, header, v));
                helper.addOnClickListener(2131296477);
                break;
            case 1:
                SubItem child = (SubItem) item;
                helper.getView(2131296474).setSelected(child.block.is_subscribe);
                helper.setText(2131299296, child.block.block_name);
                break;
        }
    }

    private void toggleExpand(BaseViewHolder holder, GroupItem header, View view) {
        // The position is read at click time because expanding or collapsing earlier groups shifts
        // later rows.
        int position = holder.getAdapterPosition();
        if (header.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    public static class GroupItem extends AbstractExpandableItem<SubItem> implements MultiItemEntity {
        public String title;
        public boolean selected;
        public int count;

        public GroupItem(String title) {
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

    public static class SubItem implements MultiItemEntity {
        public ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean.BlockInfo block;

        public SubItem(ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean.BlockInfo block) {
            this.block = block;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
