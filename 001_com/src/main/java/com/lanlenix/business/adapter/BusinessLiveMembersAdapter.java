/*
 * Binds each live-room member's business card into a member row: avatar, name, company, position,
 * VIP and verified badges, a relationship label or send-card button, and up to two industry tags.
 * Anonymous entries, marked by a card id of 0, override the name and company and hide both
 * actions, so that check must run after the relationship logic.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.ClubMembersResult;
import com.lanlenix.model.club.LiveMembersResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessLiveMembersAdapter extends BaseQuickAdapter<LiveMembersResult.DataBean, BaseViewHolder> {

    public BusinessLiveMembersAdapter() {
        super(R.layout.item_recycler_business_list1);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveMembersResult.DataBean item) {

        // Each entry is expected to carry a user_card, and its fields drive the whole row.
        ClubMembersResult.DataBean.MembersBean userCard = item.user_card;

        if (StringUtils.isNotEmpty(userCard.avatar)) {
            Glide.with(mContext).load(userCard.avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
        } else {
            Glide.with(mContext).load(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
        }

        helper.setText(R.id.company_name_tv, userCard.company_name);
        helper.setText(R.id.name_tv, userCard.real_name);
        helper.setText(R.id.position_tv, userCard.position);
        helper.setGone(R.id.vip_icon_imgv, userCard.vip_status == 2);
        helper.setGone(R.id.auth_status_imgv, userCard.is_auth == 1);

        // Relationship 0 shows only the send-card button; any other value shows only the
        // relationship label.
        if(userCard.relationship == 0){
            //未递过电子名片
            helper.setGone(R.id.business_card_tv, true);
            helper.setGone(R.id.relationship_tv, false);
        }else{
            helper.setGone(R.id.business_card_tv, false);
            helper.setGone(R.id.relationship_tv, true);

            // For relationships 1 and 2, the label is empty on the current user's own card and
            // otherwise reads mutual friends when relationship_him is 2, or friend.
            if(userCard.relationship == 1 || userCard.relationship == 2){ //已是好友
                if(userCard.user_id == UserInfoManager.INS().getUserId()){
                    //自己
                    helper.setText(R.id.relationship_tv, "");
                }else{
                    if(userCard.relationship_him == 2){
                        //双方互相为好友
                        helper.setText(R.id.relationship_tv, "互为好友");
                    }else{
                        helper.setText(R.id.relationship_tv, "好友");
                    }
                }
            }else if(userCard.relationship == 3){ //等待对方同意
                helper.setText(R.id.relationship_tv, "等待对方同意");
            }

        }

        //匿名了
        if(userCard.id == 0){
            helper.setText(R.id.name_tv, "匿名");
            helper.setText(R.id.company_name_tv, "对方还没有电子名片");
            helper.setGone(R.id.business_card_tv, false);
            helper.setGone(R.id.relationship_tv, false);
        }

        // Tags come from the first two industry entries; a single entry removes the second tag and
        // an empty list removes both.
        if(ListUtils.isNotEmpty(userCard.industry_list)){
            helper.setGone(R.id.tag1_tv, true);
            helper.setText(R.id.tag1_tv, userCard.industry_list.get(0).industry_name);

            if(userCard.industry_list.size() > 1){
                helper.setGone(R.id.tag2_tv, true);
                helper.setText(R.id.tag2_tv, userCard.industry_list.get(1).industry_name);
            }else{
                helper.setGone(R.id.tag2_tv, false);
            }
        }else{
            helper.setGone(R.id.tag1_tv, false);
            helper.setGone(R.id.tag2_tv, false);
        }

        // The host receives send-card taps through its child click listener.
        helper.addOnClickListener(R.id.business_card_tv);
    }
}
