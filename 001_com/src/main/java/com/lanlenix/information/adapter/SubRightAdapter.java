/*
 * Shows a two-level expandable list of subscription choices: GroupItem headers of type 0 and
 * SubItem children of type 1, each child wrapping one block. A header shows its title, an "all"
 * toggle whose selected state mirrors the group's selected flag, and an arrow for its expanded
 * state. Tapping the header expands or collapses it at its current position. Child rows show a
 * block name and a marker selected from is_subscribe, and only sb_all taps reach the item-child
 * click listener.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.news.ZoneNewsItemResult;

public class SubRightAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SubRightAdapter() {
        // Null starts the adapter with an empty list, and groups and children are supplied later.
        super(null);
        addItemType(0, R.layout.item_sub_right_02a4);
        addItemType(1, R.layout.item_sub_right);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                GroupItem header = (GroupItem) item;
                helper.setText(R.id.anchor_view_0dcf, header.title);
                helper.getView(R.id.sb_all).setSelected(header.selected);
                ImageView imageView = helper.getView(R.id.iv_top);
                // The arrow reflects isExpanded each time the header is bound, and the header
                // listener is replaced on every bind.
                imageView.setImageResource(header.isExpanded() ? R.mipmap.jiantou_hui_xia : R.mipmap.jiantou_hui_right);
                helper.itemView.setOnClickListener(v -> toggleExpand(helper, header, v));
                helper.addOnClickListener(R.id.sb_all);
                break;
            case 1:
                SubItem child = (SubItem) item;
                // Setting the selected state on every bind keeps a recycled child row in step with
                // its own block.
                helper.getView(R.id.view_00da).setSelected(child.block.is_subscribe);
                helper.setText(R.id.text_0be0, child.block.block_name);
                break;
        }
    }

    private void toggleExpand(BaseViewHolder holder, GroupItem header, View view) {
        // The position is read at click time because expanding or collapsing a group above shifts
        // this header's position.
        int position = holder.getAdapterPosition();
        if (header.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    /**
     * Expandable header at level 0 whose children are SubItem rows. selected drives the sb_all
     * toggle's state.
     */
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

    /**
     * Leaf row that wraps one block and cannot expand.
     */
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
