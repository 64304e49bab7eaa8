/*
 * Renders card-exchange requests grouped by section. Header rows show a section title, and item
 * rows show the requester's card, read from each section entry's t field. Rows with relationship 1
 * or 2 swap the add controls for a friend label. Taps on the add button and the avatar go to the
 * owning screen as child clicks.
 */
package com.lanlenix.business.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessCardRequestActivity;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;

import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 交换名片 请求添加
 */

public class BusinessCardRequestAdapter extends BaseSectionQuickAdapter<BusinessCardRequestActivity.CardRequestSectionData, BaseViewHolder> {

    public BusinessCardRequestAdapter(List<BusinessCardRequestActivity.CardRequestSectionData> data) {
        // The first layout is used for request rows and the second for section headers, following
        // the section adapter's constructor order.
        super(R.layout.item_request_emails, R.layout.item_request_date, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, BusinessCardRequestActivity.CardRequestSectionData item) {
        helper.setText(R.id.tv, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, BusinessCardRequestActivity.CardRequestSectionData item) {
        // 请求名片
        if(StringUtils.isNotEmpty(item.t.avatar)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.im_head), item.t.avatar);
        }else {
            // Clearing the image keeps a reused row from showing the previous requester's avatar.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.im_head));
        }
        helper.setText(R.id.tv_name, item.t.real_name);
        helper.setText(R.id.tv_job, item.t.position);
        helper.setText(R.id.tv_company, item.t.company_name);
        helper.setGone(R.id.iv_vip, item.t.vip_status == 2);
        helper.setGone(R.id.iv_verify, item.t.is_auth == 1);
        // setVisible hides with INVISIBLE, so the add area and the friend label keep their space
        // in the row.
        if(item.t.relationship == 1 || item.t.relationship == 2){
            helper.setVisible(R.id.ll_add, false);
            helper.setVisible(R.id.tv_friend, true);
            helper.setText(R.id.tv_friend, item.t.relationship_him == 2 ? "互为好友" : "好友");
        }else{
            helper.setVisible(R.id.ll_add, true);
            helper.setVisible(R.id.tv_friend, false);
        }
        // 行业list
        if(ListUtils.isNotEmpty(item.t.industry_list)) {
            helper.setGone(R.id.tv_industry_left, true);
            helper.setText(R.id.tv_industry_left, item.t.industry_list.get(0).industry_name);
            if(item.t.industry_list.size() > 1) {
                helper.setGone(R.id.tv_industry_right, true);
                helper.setText(R.id.tv_industry_right, item.t.industry_list.get(1).industry_name);
            }else {
                helper.setGone(R.id.tv_industry_right, false);
            }
        }else {
            helper.setGone(R.id.tv_industry_left, false);
            helper.setGone(R.id.tv_industry_right, false);
        }

        // 留言
        if(StringUtils.isEmpty(item.t.leave_message)) {
            helper.setText(R.id.tv_message, "请求添加你的电子名片");
        }else {
            helper.setText(R.id.tv_message, item.t.leave_message);
        }

        helper.addOnClickListener(R.id.tv_add);
        helper.addOnClickListener(R.id.im_head);


    }



}
