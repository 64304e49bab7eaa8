/*
 * Binds business card search results into the same member row layout as the live-member list, with
 * avatar, badges, relationship state, an anonymous override and up to two industry tags. Unlike
 * that list, it checks for the current user under relationship 0, and it hides unused tags with
 * setVisible, which keeps their space, instead of removing them.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessSearchCardAdapter
        extends BaseQuickAdapter<BusinessSearchCardResult.DataBean.ListBean, BaseViewHolder> {

    public BusinessSearchCardAdapter() {
        super(R.layout.item_recycler_business_list1);
    }

    @Override
    public void convert(BaseViewHolder helper, BusinessSearchCardResult.DataBean.ListBean item) {

        if(StringUtils.isNotEmpty(item.avatar)){
            Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
        }else{
            Glide.with(mContext).load(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
        }

        helper.setText(R.id.company_name_tv, item.company_name);
        helper.setText(R.id.name_tv, item.real_name);
        helper.setText(R.id.position_tv, item.position);
        helper.setGone(R.id.vip_icon_imgv, item.vip_status == 2);
        helper.setGone(R.id.auth_status_imgv, item.is_auth == 1);

        // Relationship 0 means no card has been sent: the current user's own result shows an empty
        // label, and anyone else shows the send-card button.
        if(item.relationship == 0){
            //未递过电子名片
            if(item.user_id == UserInfoManager.INS().getUserId()){
                //自己
                helper.setGone(R.id.business_card_tv, false);
                helper.setGone(R.id.relationship_tv, true);
                helper.setText(R.id.relationship_tv, "");
            }else{
                helper.setGone(R.id.business_card_tv, true);
                helper.setGone(R.id.relationship_tv, false);
            }

        }else{
            // Any non-zero relationship shows the label: 1 or 2 reads mutual friends when
            // relationship_him is 2 and friend otherwise, and 3 reads waiting for approval.
            helper.setGone(R.id.business_card_tv, false);
            helper.setGone(R.id.relationship_tv, true);

            if(item.relationship == 1 || item.relationship == 2){ //已是好友
                if(item.relationship_him == 2){
                    //双方互相为好友
                    helper.setText(R.id.relationship_tv, "互为好友");
                }else{
                    helper.setText(R.id.relationship_tv, "好友");
                }
            }else if(item.relationship == 3){ //等待对方同意
                helper.setText(R.id.relationship_tv, "等待对方同意");
            }

        }

        //匿名了
        if(item.id == 0){
            // A card id of 0 marks an anonymous user; this check runs last so it overrides the
            // name, company and both action views set above.
            helper.setText(R.id.name_tv, "匿名");
            helper.setText(R.id.company_name_tv, "对方还没有电子名片");
            helper.setGone(R.id.business_card_tv, false);
            helper.setGone(R.id.relationship_tv, false);
        }

        // setVisible with false makes a tag invisible but keeps its space in the row.
        if(ListUtils.isNotEmpty(item.industry_list)){
            helper.setVisible(R.id.tag1_tv, true);
            helper.setText(R.id.tag1_tv, item.industry_list.get(0).industry_name);

            if(item.industry_list.size() > 1){
                helper.setVisible(R.id.tag2_tv, true);
                helper.setText(R.id.tag2_tv, item.industry_list.get(1).industry_name);
            }else{
                helper.setVisible(R.id.tag2_tv, false);
            }
        }else{
            helper.setVisible(R.id.tag1_tv, false);
            helper.setVisible(R.id.tag2_tv, false);
        }

        helper.addOnClickListener(R.id.business_card_tv);
    }
}
