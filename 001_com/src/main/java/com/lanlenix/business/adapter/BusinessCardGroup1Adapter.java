/*
 * Lists card groups in sections: header rows carry a section title, and content rows carry a
 * GroupItem with a name and card count. Rows are built either from a user's saved group, with
 * selectable and checked flags chosen by the caller, or from an automatic group, which is always
 * selectable, starts unchecked and keeps its group type. The adapter itself only draws the header
 * text and each group's name with its count.
 */
package com.lanlenix.business.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.luck.picture.lib.R;
import com.lanlenix.model.card.AutoGroupResult;
import com.lanlenix.model.card.group.CardGroupBean;

public class BusinessCardGroup1Adapter extends BaseSectionQuickAdapter<BusinessCardGroup1Adapter.CardGroup1Bean, BaseViewHolder> {

    /**
     * Row model for one group; selectable and checked are stored here but not read by this
     * adapter.
     */
    public static class GroupItem {
        public String groupType;
        public long id;
        public String name;
        public int cardNum;
        public boolean selectable;
        public boolean checked;

        public GroupItem(CardGroupBean cardGroupBean, boolean selectable, boolean checked) {
            this.id = cardGroupBean.id;
            this.name = cardGroupBean.name;
            this.cardNum = cardGroupBean.card_num;
            this.selectable = selectable;
            this.checked = checked;
        }

        /**
         * id stays 0 for automatic groups, and groupType stays null for saved groups built by the
         * other constructor.
         */
        public GroupItem(AutoGroupResult.DataBean autoGroup) {
            name = autoGroup.group;
            cardNum = autoGroup.count;
            selectable = true;
            checked = false;
            groupType = autoGroup.group_type;
        }
    }

    /**
     * Header rows keep the title in header and leave t unset; content rows keep the GroupItem in
     * t.
     */
    public static class CardGroup1Bean extends SectionEntity<GroupItem> {

        public CardGroup1Bean(GroupItem groupItem) {
            super(groupItem);
        }

        public CardGroup1Bean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public static CardGroup1Bean newData(CardGroupBean group, boolean checkVisible, boolean checked) {
            return new CardGroup1Bean(new GroupItem(group, checkVisible, checked));
        }

        public static CardGroup1Bean newData(AutoGroupResult.DataBean group) {
            return new CardGroup1Bean(new GroupItem(group));
        }

        public static CardGroup1Bean newHeader(String groupType) {
            return new CardGroup1Bean(true, groupType);
        }
    }

    public BusinessCardGroup1Adapter() {
        // The first layout draws content rows and the second draws section headers.
        super(R.layout.item_business_card_group1, R.layout.item_business_card_group1_0209, null);
    }

    @Override
    public void convertHead(BaseViewHolder helper, CardGroup1Bean item) {
        helper.setText(R.id.tv, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, CardGroup1Bean item) {
        helper.setText(R.id.text_0bb4, item.t.name);
        // The count is shown in full-width brackets, e.g. a card count of 12 reads "（12）".
        helper.setText(R.id.text_0bb5, "（" + item.t.cardNum + "）");
    }
}
