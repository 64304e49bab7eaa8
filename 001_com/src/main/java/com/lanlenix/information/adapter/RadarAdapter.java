package com.lanlenix.information.adapter;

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
     * Each pair is a background/border color and a text color. All three pairs are equal, so every
     * tag looks the same whatever its index.
     */
    public int[][] tagColors = new int[][]{{ColorUtils2.getColor2(2131099775), ColorUtils2.parseColor("#E48E13")}, {ColorUtils2.getColor2(2131099775), ColorUtils2.parseColor("#E48E13")}, {ColorUtils2.getColor2(2131099775), ColorUtils2.parseColor("#E48E13")}};

    public RadarAdapter() {
        super(2131493506);
    }

    @Override
    public void convert(BaseViewHolder helper, RadarListResult.DataBean.Radar bean) {
        // A placeholder is loaded when the avatar URL is empty, so a recycled row never shows the
        // previous image.
        if (StringUtils.isNotEmpty(bean.avatar)) {
            ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(2131296990), bean.avatar);
        } else {
            ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(2131296990), 2131689596);
        }
        // The vip badge shows only when vip_status is 2, and the auth mark only when is_auth is 1.
        helper.setText(2131299392, bean.real_name)
                .setText(2131299499, bean.position)
                .setGone(2131297258, bean.vip_status == 2)
                .setGone(2131296986, bean.is_auth == 1)
                .setText(2131299128, bean.company_name);

        // Only the first two industries are shown. Any further entries are ignored.
        if (ListUtils.isNotEmpty(bean.industry_list)) {
            helper.setGone(2131299310, true)
                    .setText(2131299310, bean.industry_list.get(0).industry_name);

            if (bean.industry_list.size() > 1) {
                helper.setGone(2131299311, true)
                        .setText(2131299311, bean.industry_list.get(1).industry_name);
            } else {
                helper.setGone(2131299311, false);
            }
        } else {
            helper.setGone(2131299310, false)
                    .setGone(2131299311, false);
        }

        // The tag area is hidden only when there are neither tags nor connections.
        if (!StringUtils.isNotEmpty(bean.tags) && !ListUtils.isNotEmpty(bean.connection_list)) {
            helper.setGone(2131298442, false)
                    .setGone(2131300013, false);
        } else {
            helper.setGone(2131300013, true);
            if (StringUtils.isNotEmpty(bean.tags)) {
                String tagsString = bean.tags;
                // Splitting on ";" drops trailing empty parts but keeps inner ones, so "a;;b"
                // yields an empty tag.
                String[] tags = tagsString.split(";");
                TagContainerLayout tagContainerLayout = helper.getView(2131298442);
                List<String> tagList = new ArrayList<>();
                List<int[]> colorList = new ArrayList<>();
                for (int index = 0; index < tags.length; ++index) {
                    // The modulo wraps the index, so any number of tags maps to a color pair.
                    int[] tagColor = tagColors[index % tagColors.length];
                    tagList.add(tags[index]);
                    // background, border, text and selected background colors of one tag
                    colorList.add(new int[]{tagColor[0], tagColor[0], tagColor[1], tagColor[0]});
                }
                tagContainerLayout.setTags(tagList, colorList);
                tagContainerLayout.setVisibility(View.VISIBLE);
            } else {
                helper.setGone(2131298442, false);
            }
            if (ListUtils.isNotEmpty(bean.connection_list)) {
                helper.setText(2131299660, bean.getConnectionStr())
                        .setGone(2131299660, true);
            } else {
                helper.setGone(2131299660, false);
            }
        }
        // Connection text taps go to the child click listener, even while the text is hidden.
        helper.addOnClickListener(2131299660);
    }
}
