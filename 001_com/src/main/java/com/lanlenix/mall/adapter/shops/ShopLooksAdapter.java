/*
 * Lists a shop's photo albums by name, page by page, with a loading footer.
 */
package com.lanlenix.mall.adapter.shops;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.FooterListAdapter;
import com.lanlenix.model.mallCenter.ShopsLookResult;

import java.util.List;

/** The photo albums (looks) of a shop, page by page. */
public class ShopLooksAdapter extends FooterListAdapter<ShopsLookResult.ShopsLook> {
    public ShopLooksAdapter(BaseActivity activity, List<ShopsLookResult.ShopsLook> looks) {
        super(activity, looks);
    }

    @Override
    public String getText(ShopsLookResult.ShopsLook item) {
        // Only the album name is shown.
        return item.getName();
    }
}
