/*
 * List item that bundles product attributes, current price details and a min/max price range.
 */
package com.lanlenix.model.price

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.model.BaseEntity

class SpotCategoryInfo : BaseEntity(), MultiItemEntity {
    var product_info =  SpotCategoryProductInfo()
    var price_detail = SpotCategoryPriceInfo()
    var min_max_price = MinMaxPrice()
    /**
     * Returns 1, unlike SpotCategoryBean's 0, so both can share one multi-item list.
     */
    override fun getItemType(): Int {
        return 1
    }
}
