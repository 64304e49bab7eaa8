/*
 * Renders an expandable category list of group rows and two kinds of child rows, choosing the
 * layout from each entity's item type. Plain children show one text on a selected or unselected
 * background. Special children show a left and a right text on one background that reflects which
 * side is selected. Clicks on either text go to the adapter's item-child click listener with the
 * row position. Groups extend the library's expandable item so their children can be expanded
 * beneath them.
 */
package com.lanlenix.quotation.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SteelExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SteelExpandAdapter(List<MultiItemEntity> list) {
        super(list);
        // Each type constant needs a layout registered here. The values come from getItemType of
        // GroupItem and ExpandChildItem, so a new type must be added in both places.
        addItemType(TYPE_GROUP, R.layout.item_steel_expand_group);
        addItemType(TYPE_CHILD, R.layout.item_steel_expand_child);
        addItemType(TYPE_CHILD_SPECIAL, R.layout.item_steel_expand_child_special);
    }

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_CHILD_SPECIAL = 3;

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                GroupItem group = (GroupItem) item;
                // A divider goes above every group but the first, and the img view is always
                // hidden for groups.
                holder.setGone(R.id.topBorder, holder.getLayoutPosition() > 0);
                holder.setText(R.id.tv, group.title);
                holder.setGone(R.id.img, false);
                break;
            case TYPE_CHILD_SPECIAL:
                ExpandChildItem special = (ExpandChildItem) item;
                TextView leftTv = holder.getView(R.id.leftTv);
                LinearLayout container = holder.getView(R.id.rl);
                TextView rightTv = holder.getView(R.id.rightTv);
                // selected picks the right-item background and otherwise the left-item one, so
                // this single flag encodes which side is active.
                if (special.selected) {
                    container.setBackgroundResource(R.drawable.background_child_category_special_right_item);
                } else {
                    container.setBackgroundResource(R.drawable.background_child_category_special_left_item);
                }
                leftTv.setText(special.leftText);
                rightTv.setText(special.rightText);
                // Listeners are set anew on each bind and read the holder's layout position at
                // click time, so they follow the row as it moves. That position also counts any
                // header rows.
                leftTv.setOnClickListener(v -> onLeftClick(holder, v));
                rightTv.setOnClickListener(v -> onRightClick(holder, v));
                break;
            case TYPE_CHILD:
                ExpandChildItem child = (ExpandChildItem) item;
                TextView tv = holder.getView(R.id.tv);
                tv.setText(child.text);
                RelativeLayout rl = holder.getView(R.id.rl);
                if (child.selected) {
                    rl.setBackgroundResource(R.drawable.background_child_category_item_selected);
                    tv.setSelected(true);
                } else {
                    rl.setBackgroundResource(R.drawable.background_child_category_item);
                    tv.setSelected(false);
                }
                break;
        }
    }

    private void onLeftClick(BaseViewHolder holder, View v) {
        getOnItemChildClickListener().onItemChildClick(this, v, holder.getLayoutPosition());
    }

    private void onRightClick(BaseViewHolder holder, View v) {
        getOnItemChildClickListener().onItemChildClick(this, v, holder.getLayoutPosition());
    }

    public static class ExpandChildItem implements MultiItemEntity {
        public String text;
        public boolean selected;
        public String leftText;
        public String rightText;
        /**
         * special alone chooses TYPE_CHILD_SPECIAL over TYPE_CHILD. leftText and rightText are
         * only shown for special items, and text only for plain ones.
         */
        public boolean special;

        public ExpandChildItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public ExpandChildItem(String text, boolean selected, String leftText, String rightText, boolean special) {
            this.text = text;
            this.selected = selected;
            this.leftText = leftText;
            this.rightText = rightText;
            this.special = special;
        }

        @Override
        public int getItemType() {
            return special ? TYPE_CHILD_SPECIAL : TYPE_CHILD;
        }
    }

    public static class GroupItem extends AbstractExpandableItem<ExpandChildItem> implements MultiItemEntity {
        public String title;

        public GroupItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_GROUP;
        }

        /**
         * Level 0 marks groups as top level for the library's expand and collapse handling.
         */
        @Override
        public int getLevel() {
            return 0;
        }
    }
}
