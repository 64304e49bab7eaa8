/*
 * Binds each viewer in a club's who-viewed-me list to a card row with avatar, name, job, company,
 * badges and a friend state. The anonymous check for id 0 runs after the relationship block and
 * overrides its result. Taps on the add button go to the owning screen as child clicks.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.BusinessWhoseemeResult;
import com.lanlenix.utils.StringUtils;

/**
 * 名片圈详情 谁看过我
 */
public class BusinessClubWhoseemeAdapter extends BaseQuickAdapter<BusinessWhoseemeResult.DataBean.ListBean, BaseViewHolder> {

    public BusinessClubWhoseemeAdapter() {
        super(R.layout.item_recycler_card_lib);
    }

    @Override
    public void convert(BaseViewHolder helper, BusinessWhoseemeResult.DataBean.ListBean item) {

        if (StringUtils.isNotEmpty(item.avatar))
            Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.im_head));
        else
            Glide.with(mContext).load(R.drawable.edttext_frame).into((ImageView) helper.getView(R.id.im_head));

        helper.setText(R.id.tv_company, item.company_name);
        helper.setText(R.id.tv_name, item.real_name);
        helper.setText(R.id.tv_job, item.position);

        helper.setGone(R.id.iv_vip, item.vip_status == 2);
        helper.setGone(R.id.iv_verify, item.is_auth == 1);

        // Relationship 0 shows the add button; 1 or 2 shows a friend label, marked mutual when
        // relationship_him is 2; 3 shows a waiting-for-approval text.
        if(item.relationship == 0){
            helper.setGone(R.id.tv_add, true);
            helper.setGone(R.id.tv_friend, false);
        }else{
            helper.setGone(R.id.tv_add, false);
            helper.setGone(R.id.tv_friend, true);

            switch (item.relationship){
                case 1:
                case 2:
                        helper.setText(R.id.tv_friend, item.relationship_him == 2 ? "互为好友" : "好友");
                    break;
                case 3:
                    helper.setText(R.id.tv_friend, "等待对方同意");
                    break;
            }
        }

        // 匿名用户
        if(item.id == 0){
            helper.setText(R.id.tv_company, "对方还没有电子名片");
            helper.setText(R.id.tv_name, "匿名");
            helper.setGone(R.id.tv_add, false);
            helper.setGone(R.id.tv_friend, false);
        }

        helper.addOnClickListener(R.id.tv_add);
    }
}
