/*
 * Binds each club member to a card row showing avatar, name, job, company, badges, a friend state
 * and up to two industries. The relationship block runs first and the anonymous-member block runs
 * after it. For a record whose id is 0, the anonymous texts and hidden buttons therefore override
 * whatever the relationship block set. Taps on the add button go to the owning screen as child
 * clicks.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.ClubMembersResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 名片圈成员
 */
public class BusinessClubMembersAdapter extends BaseQuickAdapter<ClubMembersResult.DataBean.MembersBean, BaseViewHolder> {

    public BusinessClubMembersAdapter() {
        super(R.layout.item_recycler_card_lib);
    }

    @Override
    public void convert(BaseViewHolder helper, ClubMembersResult.DataBean.MembersBean item) {

        if (StringUtils.isNotEmpty(item.avatar))
            Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.im_head));
        else
            Glide.with(mContext).load(R.drawable.edttext_frame).into((ImageView) helper.getView(R.id.im_head));

        helper.setText(R.id.tv_company, item.company_name);
        helper.setText(R.id.tv_name, item.real_name);
        helper.setText(R.id.tv_job, item.position);

        helper.setGone(R.id.iv_vip, item.vip_status == 2);
        helper.setGone(R.id.iv_verify, item.is_auth == 1);

        // Relationship 0 offers the add button; other values show the friend label, with 3 meaning
        // a request still waiting for approval.
        if(item.relationship == 0){
            helper.setGone(R.id.tv_add, true);
            helper.setGone(R.id.tv_friend, false);
        }else{
            helper.setGone(R.id.tv_add, false);
            helper.setGone(R.id.tv_friend, true);

            switch (item.relationship){
                case 1:
                case 2:
                    // A row for the signed-in user gets an empty label instead of a friend state;
                    // the current id is unboxed with intValue for the comparison.
                    if(item.user_id == UserInfoManager.INS().getUserId().intValue()){
                        helper.setText(R.id.tv_friend, "");
                    }else {
                        helper.setText(R.id.tv_friend, item.relationship_him == 2 ? "互为好友" : "好友");
                    }
                    break;
                case 3:
                    helper.setText(R.id.tv_friend, "等待对方同意");
                    break;
            }
        }

        // 匿名用户
        if(item.id == 0){
            helper.setText(R.id.tv_name, "匿名");
            helper.setText(R.id.tv_company, "对方还没有电子名片");
            helper.setGone(R.id.tv_add, false);
            helper.setGone(R.id.tv_friend, false);
        }

        // 行业list
        if(ListUtils.isNotEmpty(item.industry_list)) {
            helper.setGone(R.id.tv_industry_left, true);
            helper.setText(R.id.tv_industry_left, item.industry_list.get(0).industry_name);
            if(item.industry_list.size() > 1) {
                helper.setGone(R.id.tv_industry_right, true);
                helper.setText(R.id.tv_industry_right, item.industry_list.get(1).industry_name);
            }else {
                helper.setGone(R.id.tv_industry_right, false);
            }
        }else {
            helper.setGone(R.id.tv_industry_left, false);
            helper.setGone(R.id.tv_industry_right, false);
        }

        helper.addOnClickListener(R.id.tv_add);
    }
}
