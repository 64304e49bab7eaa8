package com.lanlenix.business.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.BusinessCardClipResult;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;

/**
 * Business card clip rows showing the card image, VIP badge and name, position and company.
 */
public class BusinessCardClipAdapter extends BaseQuickAdapter<BusinessCardClipResult.DataBean.ListBean,BaseViewHolder> {

    public BusinessCardClipAdapter() {
        super(2131493366);
    }

    @Override
    public void convert(BaseViewHolder helper, BusinessCardClipResult.DataBean.ListBean item) {

        // With an empty card_url the recycled row's image is cleared.
        if (StringUtils.isNotEmpty(item.card_url)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(2131297108), item.card_url);
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(2131297108));
        }

        // The VIP badge is visible only for vip_status 2.
        if (item.vip_status == 2) {
            helper.setVisible(2131297258,true);
            if (item.vip_type == 2) {
                helper.setImageResource(2131297258,2131689558);
            } else {
                helper.setImageResource(2131297258,2131689558);
            }
        } else {
            helper.setVisible(2131297258,false);
        }

        helper.setText(2131299392, item.real_name);
        helper.setText( 2131299499, item.position);
        helper.setText(2131299128, item.company_name);

        // Clicks on this child view are reported through the adapter's child click listener.
        helper.addOnClickListener(2131297135);
    }
}
