/*
 * Lists business cards under group titles. TitleItem rows of type 0 show a label, and CardItem
 * rows of type 1 show one card bean. A card row shows an avatar (a default image when none is
 * given), name, job, company, vip and verified marks, up to two profession labels, a "who added
 * it" line, a tag strip and a connection line. The menu button and the connection text raise
 * item-child clicks. Null data gives an empty starting list, and rows are supplied afterwards.
 */
package com.lanlenix.information.adapter;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class CompanyCardsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CompanyCardsAdapter() {
        super(null);
        addItemType(0, R.layout.item_card_00ff);
        addItemType(1, R.layout.item_company_cards);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                CompanyCardsAdapter.TitleItem title = (CompanyCardsAdapter.TitleItem) item;
                helper.setText(R.id.group_label, title.title);
                break;
            case 1:
                CompanyCardsAdapter.CardItem cardItem = (CompanyCardsAdapter.CardItem) item;
                CompanyCardsResult.DataBean.ListBean bean = cardItem.card;
                // Without an avatar URL the default image is loaded, which also replaces an
                // earlier card's avatar on a recycled row.
                if (StringUtils.isNotEmpty(bean.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.iv_avatar), bean.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.iv_avatar), R.mipmap.card_default_avatar);
                }
                // The vip mark shows only for vip_status 2 and the verified mark only for is_auth
                // 1. Any other value hides them with GONE.
                helper.setText(R.id.tv_name, bean.name)
                        .setText(R.id.tv_position, bean.job)
                        .setGone(R.id.iv_vip, bean.getVip_status() == 2)
                        .setGone(R.id.iv_auth, bean.getIs_auth() == 1)
                        .setText(R.id.text_view_d_0b38, bean.company);

                if (StringUtils.isNotEmpty(bean.profession)) {
                    // Only the first two "/"-separated parts are shown, so "A/B/C" gives labels A
                    // and B. String.split drops trailing empty parts, so "A/" yields one part and
                    // the second label is hidden.
                    String[] tagArray = bean.profession.split("/");
                    helper.setGone(R.id.text_0bee, true)
                            .setText(R.id.text_0bee, tagArray[0]);

                    if (tagArray.length > 1) {
                        helper.setGone(R.id.text_0bef, true)
                                .setText(R.id.text_0bef, tagArray[1]);
                    } else {
                        helper.setGone(R.id.text_0bef, false);
                    }
                } else {
                    helper.setGone(R.id.text_0bee, false)
                            .setGone(R.id.text_0bef, false);
                }
                // An empty creator name leaves the line blank instead of showing the suffix alone.
                helper.setText(R.id.text_0aae, StringUtils.isEmpty(bean.create_user_name) ? "" : bean.create_user_name + "添加");
                // With neither tags nor connections, the tag strip and its divider view_0ead are
                // hidden. Otherwise the divider is shown, and the tag strip and the connection
                // line each show only if their own data exists.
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
                            // Colors cycle through AppConstants.tagColors by tag index, so with
                            // three entries the fourth tag reuses the first one's colors. In each
                            // entry, [0] fills three of the four color slots and [1] fills the
                            // text slot.
                            int[] tagColor = AppConstants.tagColors[index % AppConstants.tagColors.length];
                            tagList.add(tags[index]);
                            // background, border, text and selected background colors of one tag
                            colorList.add(new int[]{tagColor[0], tagColor[0], tagColor[1], tagColor[0]});
                        }
                        // tagList and colorList are paired by position, so the loop adds to both
                        // in step.
                        tagContainerLayout.setTags(tagList, colorList);
                        tagContainerLayout.setVisibility(View.VISIBLE);
                    } else {
                        helper.setGone(R.id.tag_layout_088a, false);
                    }
                    if (ListUtils.isNotEmpty(bean.connection_list)) {
                        helper.setText(R.id.tv_radar, bean.getConnectionStr())
                                .setGone(R.id.tv_radar, true);
                    } else {
                        helper.setGone(R.id.tv_radar, false);
                    }
                }
                // Both child clicks are registered on every card row, even when tv_radar is
                // hidden.
                helper.addOnClickListener(R.id.iv_menu);
                helper.addOnClickListener(R.id.tv_radar);
                break;
        }
    }

    public static class TitleItem implements MultiItemEntity {
        public String title;

        public TitleItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * Wraps one card bean as a type 1 row.
     */
    public static class CardItem implements MultiItemEntity {
        public CompanyCardsResult.DataBean.ListBean card;
        public String unusedText;

        public CardItem(CompanyCardsResult.DataBean.ListBean card) {
            this.card = card;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
