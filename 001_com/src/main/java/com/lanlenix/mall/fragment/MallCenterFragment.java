package com.lanlenix.mall.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * The shop centre of one category: the quotation list loaded with the "thirdCategoryId"
 * argument, else with "categoryId".
 */
public class MallCenterFragment extends MallCenterContentFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int category = args.getInt("thirdCategoryId", args.getInt("categoryId", 0));
        reload(category > 0 ? String.valueOf(category) : "", "", "");
    }
}
