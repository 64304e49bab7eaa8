/*
 * Binds each group card to a row showing name, job, company, avatar, and VIP and verified badges.
 * Taps on the more button go to the owning screen as a child click.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;

/**
 * 集团列表
 */

public class BusinessGroupCardAdapter extends BaseQuickAdapter<CardDetailEasyBean,BaseViewHolder> {

    public BusinessGroupCardAdapter() {
        super(R.layout.item_recycler_card_group);
    }

    @Override
    public void convert(BaseViewHolder helper, CardDetailEasyBean item) {

        // 基本信息
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_job, item.job);
        helper.setText(R.id.tv_company, item.company);
        // A missing avatar URL falls back to a local placeholder drawable.
        if(StringUtils.isNotEmpty(item.avatar)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.im_head), item.avatar);
        }else {
            ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.im_head), R.drawable.edttext_frame);
        }
        // Badges show only for vip_status 2 and is_auth 1; otherwise setGone removes them from
        // layout.
        helper.setGone(R.id.iv_vip, item.vip_status == 2);
        helper.setGone(R.id.iv_verify, item.is_auth == 1);

        helper.addOnClickListener(R.id.tv_more);
    }
}
