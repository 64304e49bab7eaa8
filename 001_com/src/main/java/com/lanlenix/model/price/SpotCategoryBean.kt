/*
 * Top-level category item for an expandable list, with SpotCategoryInfo entries as its children.
 */
package com.lanlenix.model.price

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class SpotCategoryBean : AbstractExpandableItem<SpotCategoryInfo>(), MultiItemEntity {
    var category_id = 0
    var category_name = ""
    var isExpend = false
    /**
     * Type 0 here and 1 in SpotCategoryInfo let a multi-item adapter tell them apart.
     */
    override fun getItemType(): Int {
         return 0
    }

    /**
     * Level 0 marks the outermost expandable level.
     */
    override fun getLevel(): Int {
        return 0
    }
}
