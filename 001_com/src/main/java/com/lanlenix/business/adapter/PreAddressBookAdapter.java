/*
 * Lists address-book contacts to choose from for saving into the card folder. PreAddressBookItem
 * flattens either a server result or a card detail into the name, phone and selected flag that
 * convert binds.
 */
package com.lanlenix.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.club.PreAddressBookResult;

/**
 *  已存到名片夹的通讯录成员
 */

public class PreAddressBookAdapter extends BaseQuickAdapter<PreAddressBookAdapter.PreAddressBookItem, BaseViewHolder> {

    public PreAddressBookAdapter() {
        super(R.layout.item_address_book);
    }

    @Override
    public void convert(BaseViewHolder helper, PreAddressBookItem item) {
        helper.setText(R.id.real_name_text, item.name);
        helper.setText(R.id.phone_text, item.cellphone);

        // Selected rows show selected_img and others show selected_text, which alone forwards taps
        // to the child-click listener.
        helper.setGone(R.id.selected_text, !item.selected);
        helper.setGone(R.id.selected_img, item.selected);
        helper.addOnClickListener(R.id.selected_text);
    }

    public static class PreAddressBookItem {
        public PreAddressBookResult.DataBean result;
        public CardDetail.CardBean cardBean;

        public String name;
        public String cellphone;
        public boolean selected;

        public PreAddressBookItem(PreAddressBookResult.DataBean result) {
            this.result = result;

            PreAddressBookResult.DataBean.AddressBookBean addressBook = result.address_book;
            // A non-zero address-book id marks the row selected from the start.
            selected = addressBook.id != 0;

            PreAddressBookResult.DataBean.ClubCardBean clubCard = result.club_card;
            // The club card's name and phone take priority over the address-book entry. When both
            // ids are 0, name and cellphone stay null.
            if (clubCard.id != 0) {
                name = clubCard.real_name;
                cellphone = clubCard.cellphone;
            } else if (addressBook.id != 0) {
                name = addressBook.name;
                cellphone = addressBook.cellphone;
            }
        }

        public PreAddressBookItem(CardDetail.CardBean cardBean) {
            // A null card leaves every field at its default: no name or phone, and unselected.
            if (cardBean != null) {
                this.cardBean = cardBean;
                name = cardBean.getName();
                cellphone = cardBean.getCellphone();
                selected = false;
            }
        }
    }
}
