/*
 * Shows each club in the club list: its logo (or a local fallback image), name, introduction,
 * member count and up to two category names. Rows are reused, so every branch sets the visibility
 * of both category labels.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 名片圈列表adapter
 */
public class BusinessClubAdapter extends BaseQuickAdapter<ClubListResult.DataBean.ClubListBean, BaseViewHolder> {

    public BusinessClubAdapter() {
        super(R.layout.item_recycler_business_club);
    }

    @Override
    public void convert(BaseViewHolder helper, ClubListResult.DataBean.ClubListBean item) {

        if (StringUtils.isNotEmpty(item.logo))
            Glide.with(mContext).load(item.logo).into((ImageView) helper.getView(R.id.im_head));
        else
            Glide.with(mContext).load(R.drawable.default_btn_failure_p).into((ImageView) helper.getView(R.id.im_head));


        helper.setText(R.id.tv_club_name, item.name);
        helper.setText(R.id.tv_sign, item.introduction);
        // The count is turned into a string so that setText receives text rather than a value it
        // could treat as a resource id.
        helper.setText(R.id.tv_number, String.valueOf(item.members_amount));

        // setVisible makes unused category labels INVISIBLE, so they keep their space; with one
        // category, only the right label is hidden.
        if (ListUtils.isNotEmpty(item.category_list)) {
            helper.setVisible(R.id.tv_industry_left, true);
            helper.setText(R.id.tv_industry_left, item.category_list.get(0).name_cn);
            if (item.category_list.size() > 1) {
                helper.setVisible(R.id.tv_industry_right, true);
                helper.setText(R.id.tv_industry_right, item.category_list.get(1).name_cn);
            } else {
                helper.setVisible(R.id.tv_industry_right, false);
            }
        } else {
            helper.setVisible(R.id.tv_industry_left, false);
            helper.setVisible(R.id.tv_industry_right, false);
        }
    }
}
