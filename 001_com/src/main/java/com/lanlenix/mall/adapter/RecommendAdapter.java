/*
 * Shows recommended brand shops by name in a horizontal text strip.
 */
package com.lanlenix.mall.adapter;

import android.content.Context;

import com.lanlenix.model.mallCenter.brand.BrandTopList;

import java.util.List;

/** The brand hall's horizontal strip of recommended shops, by name. */
public class RecommendAdapter extends TextListAdapter<Object> {
    public RecommendAdapter(Context context, List recommends) {
        super(context, recommends);
    }

    @Override
    public String getText(Object item) {
        // Items must be BrandTopList RecommendBean objects, because the raw list is cast row by
        // row.
        return ((BrandTopList.DataBean.RecommendBean) item).getName();
    }

    /**
     * Adds nothing to TextListAdapter's item listener; it is a type name only.
     */
    public interface OnRecommendClickListener extends OnItemClickListener {
    }
}
