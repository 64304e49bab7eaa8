package com.lanlenix.found.question.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.proto.Newscenter;

import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * Lists news titles with an optional profile line, using one fixed layout.
 */
public class SubansPeopleNewsAdapter extends BaseQuickAdapter<Newscenter.NewsProfile, BaseViewHolder> {

    public SubansPeopleNewsAdapter(@Nullable List<Newscenter.NewsProfile> data) {
        super(2131494039, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Newscenter.NewsProfile item) {
        helper.setText(2131300719, item.getTitle());

        String proFile = item.getProfile();
        // When StringUtils.isEmpty reports the profile empty, the profile view is gone.
        // Otherwise it is shown with that text.
        if (StringUtils.isEmpty(proFile)) {
            helper.setGone(2131300718, false);
        } else {
            helper.setGone(2131300718, true);
            helper.setText(2131300718, proFile);
        }
    }
}
