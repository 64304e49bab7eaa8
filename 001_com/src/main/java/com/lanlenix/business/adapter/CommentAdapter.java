/*
 * Binds each row of a business-card comment list: avatar, name, company, position, badges, friend
 * state, up to two industries, comment text, and a date reformatted from yyyy-MM-dd HH:mm:ss to
 * yyyy/MM/dd. BaseQuickAdapter calls convert once per visible row. Each item-dependent view is set
 * on both branches, because recycled rows keep whatever the previous item left.
 */
package com.lanlenix.business.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.club.CardCommentListResult;
import com.lanlenix.utils.ListUtils;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 名片-评论列表
 */
public class CommentAdapter extends BaseQuickAdapter<CardCommentListResult.DataBean.ListBean, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_card_comment_list);
    }

    @Override
    public void convert(BaseViewHolder helper, CardCommentListResult.DataBean.ListBean item) {
        ImageView headImg = helper.getView(R.id.head_img);
        if (StringUtils.isNotEmpty(item.avatar)) {
            Glide.with(mContext).load(item.avatar).into(headImg);
        } else {
            Glide.with(mContext).load(R.mipmap.head).into(headImg);
        }

        helper.setText(R.id.company_name_text, item.company_name);
        helper.setText(R.id.real_name_text, item.real_name);
        helper.setText(R.id.position_text, item.position);
        // setGone shows the view when its flag is true, so the VIP badge shows only for vip_status
        // 2 and the auth badge only for is_auth 1.
        helper.setGone(R.id.vip_img, item.vip_status == 2);
        helper.setGone(R.id.auth_flag_img, item.is_auth == 1);

        // relationship 0 shows the add-friend icon. Values 1 and 2 show a friend label chosen by
        // relationship_him, and 3 shows a label saying the other side has to accept.
        if (item.relationship == 0) {
            helper.setGone(R.id.add_friend_img, true);
            helper.setGone(R.id.friend_text, false);
        } else {
            helper.setGone(R.id.add_friend_img, false);
            helper.setGone(R.id.friend_text, true);
            switch (item.relationship) {
                case 1:
                case 2:
                    helper.setText(R.id.friend_text, item.relationship_him == 2 ? "互为好友" : "好友");
                    break;
                case 3:
                    helper.setText(R.id.friend_text, "等待对方同意");
                    break;
            }
        }

        // 没有名片时按匿名显示
        if (item.card_id == 0) {
            // This block runs after the relationship block and overrides it: with card_id 0, both
            // the add-friend icon and the friend label are hidden, and the name and company set
            // above are replaced.
            helper.setText(R.id.real_name_text, "匿名");
            helper.setText(R.id.company_name_text, "对方还没有电子名片");
            helper.setGone(R.id.add_friend_img, false);
            helper.setGone(R.id.friend_text, false);
        }

        // 行业
        if (ListUtils.isNotEmpty(item.industry_list)) {
            // Only the first two industries show. A list of three shows entries 0 and 1, and a
            // list of one hides the second label.
            helper.setGone(R.id.industry_0_text, true);
            helper.setText(R.id.industry_0_text, item.industry_list.get(0).industry_name);
            if (item.industry_list.size() > 1) {
                helper.setGone(R.id.industry_1_text, true);
                helper.setText(R.id.industry_1_text, item.industry_list.get(1).industry_name);
            } else {
                helper.setGone(R.id.industry_1_text, false);
            }
        } else {
            helper.setGone(R.id.industry_0_text, false);
            helper.setGone(R.id.industry_1_text, false);
        }

        // 评论内容
        helper.setText(R.id.comment_text, item.content);
        // 时间
        helper.setText(R.id.time_text, DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", item.created_time_str)));
        helper.addOnClickListener(R.id.add_friend_img);
    }
}
