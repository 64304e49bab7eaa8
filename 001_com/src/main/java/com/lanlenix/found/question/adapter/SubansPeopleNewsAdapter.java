/*
 * Binds news-center profile items into the fixed `item_subans_people_news` layout. Each row always
 * shows the item's title. The profile line is shown with its text only when the profile has
 * content, and it is hidden as GONE otherwise.
 */
package com.lanlenix.found.question.adapter;

import com.lanlenix.R;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.proto.Newscenter;

import java.util.List;
import com.lanlenix.utils.StringUtils;

public class SubansPeopleNewsAdapter extends BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder> {

    public SubansPeopleNewsAdapter(@Nullable List<Newscenter.NewsProfile> data) {
        // The layout is fixed here, so callers supply only the data list.
        super(R.layout.item_subans_people_news, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Newscenter.NewsProfile item) {
        // The title is set on every bind, so a recycled row never shows an older title.
        helper.setText(R.id.text_116f, item.getTitle());

        String proFile = item.getProfile();
        // When StringUtils.isEmpty reports the profile empty, the profile view is gone.
        // Otherwise it is shown with that text.
        if (StringUtils.isEmpty(proFile)) {
            helper.setGone(R.id.text_116e, false);
        } else {
            helper.setGone(R.id.text_116e, true);
            helper.setText(R.id.text_116e, proFile);
        }
    }
}
