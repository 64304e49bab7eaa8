/*
 * Binds radar contact rows from a Radar bean: avatar, name, position, company, vip and verified
 * marks, up to two industry labels, and a tag area made of tags plus a connection line. The tag
 * and connection logic follows the card rows in CompanyCardsAdapter, but colors come from this
 * adapter's own tagColors table and industries come from a list instead of a split string. Taps on
 * the connection text go to the item-child click listener.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.RadarListResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class RadarAdapter extends BaseQuickAdapter<RadarListResult.DataBean.Radar, BaseViewHolder> {

    /**
     * The table holds three identical color pairs, so every tag looks the same. [0] comes from the
     * c_e48e13_12 resource and [1] is parsed from the hex string. The table is built once for each
     * adapter instance.
     */
    public int[][] tagColors = new int[][]{{ColorUtils2.getColor2(R.color.c_e48e13_12), ColorUtils2.parseColor("#E48E13")}, {ColorUtils2.getColor2(R.color.c_e48e13_12), ColorUtils2.parseColor("#E48E13")}, {ColorUtils2.getColor2(R.color.c_e48e13_12), ColorUtils2.parseColor("#E48E13")}};

    public RadarAdapter() {
        super(R.layout.item_radar);
    }

    @Override
    public void convert(BaseViewHolder helper, RadarListResult.DataBean.Radar bean) {
        // An empty avatar loads the default image, so a recycled row never keeps another person's
        // picture.
        if (StringUtils.isNotEmpty(bean.avatar)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.iv_avatar), bean.avatar);
        } else {
            ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.iv_avatar), R.mipmap.card_default_avatar);
        }
        // vip_status 2 and is_auth 1 are the only values that show their marks, and setGone(false)
        // removes the views from the layout.
        helper.setText(R.id.tv_name, bean.real_name)
                .setText(R.id.tv_position, bean.position)
                .setGone(R.id.iv_vip, bean.vip_status == 2)
                .setGone(R.id.iv_auth, bean.is_auth == 1)
                .setText(R.id.text_view_d_0b38, bean.company_name);

        // Only the first two industries are shown. A list of one hides the second label, and an
        // empty list hides both.
        if (ListUtils.isNotEmpty(bean.industry_list)) {
            helper.setGone(R.id.text_0bee, true)
                    .setText(R.id.text_0bee, bean.industry_list.get(0).industry_name);

            if (bean.industry_list.size() > 1) {
                helper.setGone(R.id.text_0bef, true)
                        .setText(R.id.text_0bef, bean.industry_list.get(1).industry_name);
            } else {
                helper.setGone(R.id.text_0bef, false);
            }
        } else {
            helper.setGone(R.id.text_0bee, false)
                    .setGone(R.id.text_0bef, false);
        }

        // Nothing in the tag area is shown when both tags and connections are empty. Otherwise the
        // divider shows and each part depends on its own data.
        if (!StringUtils.isNotEmpty(bean.tags) && !ListUtils.isNotEmpty(bean.connection_list)) {
            helper.setGone(R.id.tag_layout_088a, false)
                    .setGone(R.id.view_0ead, false);
        } else {
            helper.setGone(R.id.view_0ead, true);
            if (StringUtils.isNotEmpty(bean.tags)) {
                String tagsString = bean.tags;
                String[] tags = tagsString.split(";");
                TagContainerLayout tagContainerLayout = helper.getView(R.id.tag_layout_088a);
                List<String> tagList = new ArrayList<>();
                List<int[]> colorList = new ArrayList<>();
                for (int index = 0; index < tags.length; ++index) {
                    // index % 3 cycles through the table, so the fourth tag reuses entry 0. Since
                    // all entries match, every tag ends up with the same color set.
                    int[] tagColor = tagColors[index % tagColors.length];
                    tagList.add(tags[index]);
                    // background, border, text and selected background colors of one tag
                    colorList.add(new int[]{tagColor[0], tagColor[0], tagColor[1], tagColor[0]});
                }
                tagContainerLayout.setTags(tagList, colorList);
                tagContainerLayout.setVisibility(View.VISIBLE);
            } else {
                helper.setGone(R.id.tag_layout_088a, false);
            }
            if (ListUtils.isNotEmpty(bean.connection_list)) {
                // getConnectionStr is called only when connection_list has entries.
                helper.setText(R.id.tv_radar, bean.getConnectionStr())
                        .setGone(R.id.tv_radar, true);
            } else {
                helper.setGone(R.id.tv_radar, false);
            }
        }
        helper.addOnClickListener(R.id.tv_radar);
    }
}
