/*
 * Binds each potential-customer record to a list row: avatar, name, job, company, industry line
 * and recommendation note, plus badges, a friend state and optional tags. convert runs for every
 * row the list shows. Rows are reused, so most branches set a view's visibility both ways instead
 * of relying on layout defaults. Taps on the add button and the connection line are registered as
 * child clicks, so the screen that owns the adapter handles them.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 潜在客户adapter
 */
public class BusinessCardPotentialAdapter extends BaseQuickAdapter<PotentialCustomersResult.DataBean, BaseViewHolder> {

    public BusinessCardPotentialAdapter() {
        super(R.layout.item_recycler_business_card);
    }

    @Override
    public void convert(BaseViewHolder helper, PotentialCustomersResult.DataBean item) {

        // With no avatar URL, a local drawable is loaded instead, which also replaces any image
        // left from a reused row.
        if (StringUtils.isNotEmpty(item.avatar))
            Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.im_head));
        else
            Glide.with(mContext).load(R.drawable.edttext_frame).into((ImageView) helper.getView(R.id.im_head));

        helper.setText(R.id.tv_name, item.real_name);
        helper.setText(R.id.tv_job, item.position);
        helper.setText(R.id.tv_company, item.company_name);
        helper.setText(R.id.tv_industry, "所属行业：" + item.getIndustryStr());
        helper.setText(R.id.tv_note, item.recommend_desc);
        // Relationship 0 shows the add button; any other value shows the friend label instead.
        // Values 1 and 2 read as mutual when relationship_him is 2, 3 means waiting for approval,
        // and for any other value this method does not set the label's text.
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

        // setGone shows a view when the flag is true and removes it from layout otherwise, so the
        // VIP mark shows only for vip_status 2 and the verified mark only for is_auth 1.
        helper.setGone(R.id.iv_vip, item.vip_status == 2);
        helper.setGone(R.id.iv_verify, item.is_auth == 1);
        helper.setGone(R.id.iv_new, item.is_new);

        //设置行业标签
        if(StringUtils.isNotEmpty(item.company_business_tags) || ListUtils.isNotEmpty(item.connection_list)) {
            helper.setGone(R.id.ll_tags, true);

            if(StringUtils.isNotEmpty(item.company_business_tags)){
                // Tags are split on semicolons and colored by cycling through
                // AppConstants.tagColors. With three color pairs, the fourth tag (i = 3) takes
                // pair 0 again. Each pair's first value fills positions 0, 1 and 3 of the array
                // passed to setTags, and its second value fills position 2.
                String[] companyTags = item.company_business_tags.split(";");
                TagContainerLayout tagContainerLayout = helper.getView(R.id.tags_industry);

                List<String> lstTag = new ArrayList<>();
                List<int[]> lstTagColor = new ArrayList<>();
                for (int i = 0; i < companyTags.length; i++) {
                    int[] tagColor = AppConstants.tagColors[i % AppConstants.tagColors.length];
                    lstTag.add(companyTags[i]);
                    lstTagColor.add(new int[]{tagColor[0], tagColor[0], tagColor[1], tagColor[0]});
                }
                tagContainerLayout.setTags(lstTag,lstTagColor);
                // Made visible explicitly because a reused row may have hidden it in the branch
                // below.
                tagContainerLayout.setVisibility(View.VISIBLE);
            }else {
                helper.setGone(R.id.tags_industry, false);
            }
            if (ListUtils.isNotEmpty(item.connection_list)) {
                helper.setText(R.id.tv_activation_main, item.getConnectionStr());
                helper.setGone(R.id.tv_activation_main, true);
            } else{
                helper.setGone(R.id.tv_activation_main, false);
            }
        } else {
            helper.setGone(R.id.tags_industry, false);
            helper.setGone(R.id.ll_tags, false);
        }

        helper.addOnClickListener(R.id.tv_add);
        helper.addOnClickListener(R.id.tv_activation_main);
    }
}
