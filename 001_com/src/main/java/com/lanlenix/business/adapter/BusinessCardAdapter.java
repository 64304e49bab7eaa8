/*
 * Binds one business card in a list: avatar, name, position, company, industry, main products and
 * the VIP and verified badges. relationship decides between a pass-card button and a friend status
 * label. A footer section shows only when the card has business tags or connections. Taps on the
 * pass-card button and the connection text go to the adapter's child click listener.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class BusinessCardAdapter extends BaseQuickAdapter<CardWallListResult.DataBean.ListBean,BaseViewHolder> {

    public BusinessCardAdapter() {
        super(R.layout.item_business_card);
    }

    @Override
    public void convert(BaseViewHolder helper, CardWallListResult.DataBean.ListBean item) {

        // Without an avatar a bundled default is loaded, so a recycled row never keeps another
        // card's photo.
        if (StringUtils.isNotEmpty(item.avatar)) {
            Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            Glide.with(mContext).load(R.mipmap.card_default_avatar).into((ImageView) helper.getView(R.id.iv_img));
        }

        helper.setText(R.id.tv_name, item.real_name);
        helper.setText(R.id.tv_position, item.position);
        helper.setText(R.id.text_view_d_0b38, item.company_name);
        helper.setText(R.id.profession_detail_text, "所属行业：" + item.getIndustryStr());
        helper.setText(R.id.tv_products, "主营产品：" + item.main_product);
        // setGone shows the view when the flag is true and removes it from the layout otherwise.
        helper.setGone(R.id.iv_vip, item.vip_status == 2);
        helper.setGone(R.id.iv_auth, item.is_auth == 1);

        // 0 means no relation yet, so only the pass-card button shows. Otherwise the label shows
        // instead: 1 or 2 read as friends, mutual when relationship_him is 2, and 3 as waiting for
        // the other side.
        if (item.relationship == 0) {

            helper.setGone(R.id.tv_pass_card, true);
            helper.setGone(R.id.tv_relationship, false);
        } else {

            helper.setGone(R.id.tv_pass_card, false);
            helper.setGone(R.id.tv_relationship, true);
            if (item.relationship == 1 || item.relationship == 2) {
                String hufu = item.relationship_him == 2 ? "互为好友" : "好友";
                helper.setText(R.id.tv_relationship, hufu);
            } else if (item.relationship == 3) {//等待对方通过
                helper.setText(R.id.tv_relationship, "等待对方同意");
            }
        }

        // The footer block shows when either part has content, and each part then sets its own
        // visibility.
        if (StringUtils.isNotEmpty(item.company_business_tags) || ListUtils.isNotEmpty(item.connection_list)) {
            helper.setGone(R.id.view_0ead, true);
            if (StringUtils.isNotEmpty(item.company_business_tags)) {
                // Tags are split on semicolons, so "a;b;c" gives three tags.
                String[] business = item.company_business_tags.split(";");
                TagContainerLayout tagContainerLayout = helper.getView(R.id.tag_layout_088a);

                List<String> list = new ArrayList<>();
                List<int[]> colorList = new ArrayList<>();
                for (int i = 0; i < business.length; i++) {
                    // Palette entries repeat by index modulo the palette size, so with 4 entries
                    // the fifth tag reuses the first entry's colors.
                    int[] colors = AppConstants.tagColors[i%AppConstants.tagColors.length];
                    list.add(business[i]);
                    // Each tag gets four colors: slot 2 takes the palette entry's second color,
                    // and the other three take its first.
                    int[] color = new int[4];
                    color[0] = colors[0];
                    color[1] = colors[0];
                    color[2] = colors[1];
                    color[3] = colors[0];

                    colorList.add(color);
                }
                tagContainerLayout.setTags(list, colorList);
                tagContainerLayout.setVisibility(View.VISIBLE);
            } else {
                helper.setGone(R.id.tag_layout_088a, false);
            }

            // The connection text shows only when the list has items.
            if (ListUtils.isNotEmpty(item.connection_list)) {
                helper.setText(R.id.tv_radar, item.getConnectionStr());
                helper.setGone(R.id.tv_radar, true);
            } else {
                helper.setGone(R.id.tv_radar, false);
            }
        } else {
            helper.setGone(R.id.view_0ead, false);
            helper.setGone(R.id.tag_layout_088a, false);
        }

        helper.addOnClickListener(R.id.tv_pass_card);
        helper.addOnClickListener(R.id.tv_radar);
    }
}
