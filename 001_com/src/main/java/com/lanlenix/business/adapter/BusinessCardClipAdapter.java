/*
 * Binds a saved business card row: the card image, a VIP badge, name, position and company. Taps
 * on the menu icon go to the adapter's child click listener.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.BusinessCardClipResult;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;

public class BusinessCardClipAdapter extends BaseQuickAdapter<BusinessCardClipResult.DataBean.ListBean,BaseViewHolder> {

    public BusinessCardClipAdapter() {
        super(R.layout.item_business_card_clip);
    }

    @Override
    public void convert(BaseViewHolder helper, BusinessCardClipResult.DataBean.ListBean item) {

        // With an empty card_url the recycled row's image is cleared.
        if (StringUtils.isNotEmpty(item.card_url)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.iv_img), item.card_url);
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_img));
        }

        // vip_status 2 shows the badge. Any other value hides it with setVisible false, which
        // keeps its space in the layout.
        if (item.vip_status == 2) {
            helper.setVisible(R.id.iv_vip,true);
            if (item.vip_type == 2) {
                helper.setImageResource(R.id.iv_vip,R.mipmap.business_vip);
            } else {
                helper.setImageResource(R.id.iv_vip,R.mipmap.business_vip);
            }
        } else {
            helper.setVisible(R.id.iv_vip,false);
        }

        helper.setText(R.id.tv_name, item.real_name);
        helper.setText( R.id.tv_position, item.position);
        helper.setText(R.id.text_view_d_0b38, item.company_name);

        // The menu icon is the only child view registered for clicks.
        helper.addOnClickListener(R.id.iv_menu);
    }
}
