/*
 * Lists clubs for selection, each row showing the club logo or a default image, the club name, its
 * introduction, and a line combining member count and post count.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.StringUtils;

/**
 * 俱乐部列表
 */
public class BusinessSelectClubAdapter extends BaseQuickAdapter<ClubListResult.DataBean.ClubListBean, BaseViewHolder> {

    public BusinessSelectClubAdapter() {
        super(R.layout.item_product_club);
    }

    @Override
    public void convert(BaseViewHolder helper, ClubListResult.DataBean.ClubListBean item) {

        helper.setText(R.id.name_tv, item.name);
        if(StringUtils.isNotEmpty(item.logo)){
            Glide.with(mContext).load(item.logo).into((ImageView) helper.getView(R.id.avatar_imgv));
        }else {
            Glide.with(mContext).load(R.mipmap.default_img).into((ImageView) helper.getView(R.id.avatar_imgv));
        }
        helper.setText(R.id.content_txt_tv, item.introduction);
        // For example, 12 members and 5 posts give a count text holding 12 and 5, joined by a
        // middle dot.
        helper.setText(R.id.members_amount_tv, "人数" + item.members_amount + " · " + item.post_amount + "条帖子");
    }
}
