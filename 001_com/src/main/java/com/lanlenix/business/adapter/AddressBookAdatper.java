/*
 * Binds one address-book contact row: the cover image, name and company, then either an action
 * button or a status label chosen by the relationship code. Clicks on the action button go to the
 * adapter's child click listener.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;

public class AddressBookAdatper extends BaseQuickAdapter<CardDetailEasyBean,BaseViewHolder> {

    public AddressBookAdatper() {
        super(R.layout.item_address_book_01ec);
    }

    @Override
    public void convert(BaseViewHolder helper, CardDetailEasyBean item) {
        if (StringUtils.isNotEmpty(item.cover_img)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.iv), item.cover_img);
        } else {
            // Clearing the image when there is no cover stops a recycled row from showing the
            // previous contact's image.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv));
        }

        helper.setText(R.id.tv_name,item.name).setText(R.id.company_text_0b41,item.company);

        // relationship -1 shows the button as an invite, and 0 shows it with text that depends on
        // is_public. Any other code hides the button and shows a status label, where 3 reads as
        // waiting for confirmation.
        if (item.relationship == -1) {
            helper.setVisible(R.id.tv_pass_card,true).setVisible(R.id.tv_relationship,false).setText(R.id.tv_pass_card, "邀请");
        } else if (item.relationship == 0) {
            helper.setVisible(R.id.tv_pass_card,true).setVisible(R.id.tv_relationship,false);
            if (item.is_public == 1) {
                helper.setText(R.id.tv_pass_card, "存入名片夹");
            } else {
                helper.setText(R.id.tv_pass_card, "递名片");
            }
        } else {
            helper.setVisible(R.id.tv_pass_card,false).setVisible(R.id.tv_relationship,true);
            if (item.relationship == 3) {
                helper.setText(R.id.tv_relationship, "等待对方确认");
            } else {
                helper.setText(R.id.tv_relationship, "已添加");
            }
        }

        // Registered on every row, though the button is only visible when relationship is -1 or 0.
        helper.addOnClickListener(R.id.tv_pass_card);
    }

}
