package com.lanlenix.business.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;

/**
 * Address book rows. The button or the status text is chosen from the relationship value.
 */
public class AddressBookAdatper extends BaseQuickAdapter<CardDetailEasyBean,BaseViewHolder> {

    public AddressBookAdatper() {
        super(2131493356);
    }

    @Override
    public void convert(BaseViewHolder helper, CardDetailEasyBean item) {
        if (StringUtils.isNotEmpty(item.cover_img)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(2131296872), item.cover_img);
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(2131296872));
        }

        helper.setText(2131299392,item.name).setText(2131299137,item.company);

        // -1 shows an invite button. 0 shows a button whose text depends on is_public. Every other
        // value hides the button and shows status text, with 3 as the waiting case.
        if (item.relationship == -1) {
            helper.setVisible(2131299482,true).setVisible(2131299676,false).setText(2131299482, "邀请");
        } else if (item.relationship == 0) {
            helper.setVisible(2131299482,true).setVisible(2131299676,false);
            if (item.is_public == 1) {
                helper.setText(2131299482, "存入名片夹");
            } else {
                helper.setText(2131299482, "递名片");
            }
        } else {
            helper.setVisible(2131299482,false).setVisible(2131299676,true);
            if (item.relationship == 3) {
                helper.setText(2131299676, "等待对方确认");
            } else {
                helper.setText(2131299676, "已添加");
            }
        }

        // Only the action button reports clicks to the adapter's child click listener.
        helper.addOnClickListener(2131299482);
    }

}
