/*
 * Shows the user's clubs as logo-and-name tiles from a list given to the constructor. A null entry
 * in that list becomes a join-club tile with an empty name, no logo and the join background shown.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.ClubListResult;

import java.util.List;
import com.lanlenix.utils.StringUtils;

public class BusinessMyClubAdapter extends BaseQuickAdapter<ClubListResult.DataBean.ClubListBean, BaseViewHolder> {

    public BusinessMyClubAdapter(List<ClubListResult.DataBean.ClubListBean> data) {
        super(R.layout.item_business_my_club, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ClubListResult.DataBean.ClubListBean item) {

        // Null items are allowed and get the join tile; each view set in one branch is reset in
        // the other, so recycled tiles switch between the two cleanly.
        if(item == null){
            helper.setText(R.id.name_tv, "");
            helper.setGone(R.id.avatar_imgv, false);
            helper.setGone(R.id.join_club_bg, true);
        }else{
            helper.setText(R.id.name_tv, item.name);
            helper.setGone(R.id.avatar_imgv, true);
            helper.setGone(R.id.join_club_bg, false);

            // Without a logo, the default image is loaded so a recycled tile drops the previous
            // club's logo.
            if(StringUtils.isNotEmpty(item.logo)){
                Glide.with(mContext).load(item.logo).into((ImageView) helper.getView(R.id.avatar_imgv));
            }else {
                Glide.with(mContext).load(R.mipmap.default_img).into((ImageView) helper.getView(R.id.avatar_imgv));
            }
        }
    }
}
