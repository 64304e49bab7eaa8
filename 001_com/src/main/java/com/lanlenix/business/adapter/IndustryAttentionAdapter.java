/*
 * Renders industries to pick from, each row showing a tappable select label or a selected icon by
 * its selected flag.
 */
package com.lanlenix.business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.club.IndustryResult;

/**
 * 请选择要关注的行业
 */

public class IndustryAttentionAdapter extends BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder> {

    public IndustryAttentionAdapter() {
        super(R.layout.item_industry_0);
    }

    @Override
    public void convert(BaseViewHolder helper, IndustryResult.DataBean item) {
        helper.setText(com.luck.picture.lib.R.id.tv, item.industry_name);

        // Exactly one of the pair is visible, and only selected_text reports taps to the
        // child-click listener.
        helper.setGone(R.id.selected_text, !item.selected);
        helper.setGone(R.id.selected_img, item.selected);
        helper.addOnClickListener(R.id.selected_text);
    }
}
