/*
 * Shows spot price categories as a collapsible list. The SpotListInfo groups are kept in
 * categories. buildItems flattens them into rows: one category header per group, followed by its
 * price rows only when the group is expanded. updateCategories and toggleCategory both rebuild the
 * whole row list through buildItems and pass it to setNewData, so the shown rows come from
 * categories rather than being edited in place. convert sends each row to bindCategory or bindSpot
 * by its sealed type, and these report taps through itemClickListener and spotClickListener. Some
 * query methods read adapter positions in data, while others read category indexes in categories.
 */
package com.lanlenix.price.adapter

import com.lanlenix.R
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.model.price.SpotListInfo
import com.lanlenix.model.price.SpotPriceInfo
import com.lanlenix.view.SpotNameView

class SpotListAdapter(data: ArrayList<SpotListInfo>) :
    BaseMultiItemQuickAdapter<SpotListAdapter.SpotListItem, BaseViewHolder>(ArrayList()) {

    // 直接维护 categories 列表，仅在需要时展平 items
    private val categories = ArrayList<SpotListInfo>()

    /**
     * When true, price rows show changeRate in the change column, otherwise change; setting it
     * does not refresh bound rows by itself.
     */
    var changeRateMode: Boolean = false
    /**
     * Receives the tapped header's category index and its current adapter position.
     */
    var itemClickListener: ((Int, Int) -> Unit)? = null
    /**
     * Receives the tapped price row's PriceItem.position, the spot's ordinal across all
     * categories.
     */
    var spotClickListener: ((Int) -> Unit)? = null

    companion object {
        const val ITEM_TYPE_CATEGORY = 0
        const val ITEM_TYPE_SPOT = 1
    }

    // ✅ 定义强类型
    sealed class SpotListItem(
        val index: Int,
        private val itemType: Int
    ) : MultiItemEntity {
        override fun getItemType(): Int = itemType

        class CategoryItem(
            index: Int,
            val name: String,
            val expanded: Boolean
        ) : SpotListItem(index, ITEM_TYPE_CATEGORY)

        /**
         * position counts spots across every category, collapsed ones included, so a spot keeps
         * the same position whichever group is expanded.
         */
        class PriceItem(
            categoryIndex: Int,
            val price: SpotPriceInfo,
            val position: Int
        ) : SpotListItem(categoryIndex, ITEM_TYPE_SPOT)  // index 存 categoryIndex，用于定位分组
    }

    init {
        addItemType(ITEM_TYPE_CATEGORY, R.layout.item_spot_category_ex)
        addItemType(ITEM_TYPE_SPOT, R.layout.item_spot_grid_ex)
        updateCategories(data)  // ✅ 初始数据走 setNewData
    }

    /**
     * The isExpend flags carried by the new SpotListInfo objects decide which groups start open.
     */
    fun updateCategories(newCategories: ArrayList<SpotListInfo>) {
        categories.clear()
        categories.addAll(newCategories)
        setNewData(buildItems())
    }

    // 展开所选分组，其余分组全部收起
    fun toggleCategory(position: Int) {
        // Out-of-range positions are ignored and no rebuild happens.
        if (position < 0 || position >= categories.size) return
        categories[position].isExpend = !categories[position].isExpend
        // Keeps at most one group open: tapping the open group closes it and leaves every group
        // closed.
        categories.forEachIndexed { i, c -> if (i != position) c.isExpend = false }
        setNewData(buildItems())
    }

    // ✅ 这才是真正执行展平的地方
    private fun buildItems(): ArrayList<SpotListItem> {
        val result = ArrayList<SpotListItem>()
        // index counts categories and spotIndex counts every spot. Example: group A with 2
        // collapsed spots and group B with 3 expanded spots give Category(0), Category(1), then
        // PriceItem(1) rows with positions 2, 3 and 4.
        var index = 0
        var spotIndex = 0
        categories.forEach { spotCat ->
            result.add(SpotListItem.CategoryItem(index, spotCat.name, spotCat.isExpend))
            spotCat.spotData.forEach { price ->
                if (spotCat.isExpend) {
                    result.add(SpotListItem.PriceItem(index, price, spotIndex))
                }
                // Incremented even when the group is collapsed, so positions stay global.
                spotIndex++
            }
            index++
        }
        return result
    }

    override fun convert(helper: BaseViewHolder, item: SpotListItem) {
        when (item) {
            is SpotListItem.CategoryItem -> bindCategory(helper, item)
            is SpotListItem.PriceItem -> bindSpot(helper, item)
        }
    }

    private fun bindCategory(helper: BaseViewHolder, item: SpotListItem.CategoryItem) {
        // The header block is visible only on the row at layout position 0.
        helper.setGone(R.id.group_item_spot_spot_list_header, helper.layoutPosition != 0)
        helper.setGone(R.id.group_item_spot_spot_list_footer, false)
        helper.setText(R.id.tv_item_spot_grid_category_name, item.name)
        helper.setImageResource(
            R.id.iv_item_spot_grid_category_expend_icon,
            if (item.expanded) R.mipmap.icon_expend else R.mipmap.icon_not_expend
        )
        // The listener is reattached on every bind, so a recycled view reports the category it
        // currently shows.
        helper.getView<LinearLayout>(R.id.ll_item_spot_grid_body).setOnClickListener {
            itemClickListener?.invoke(item.index, helper.layoutPosition)
        }
        helper.getView<View>(R.id.view_item_spot_grid_category_header_line).visibility = View.GONE
    }

    private fun bindSpot(helper: BaseViewHolder, item: SpotListItem.PriceItem) {
        val spot = item.price
        val snName = helper.getView<SpotNameView>(R.id.snv_item_spot_grid_name)
        snName.setSpotName(spot.name)
        snName.setUnit(spot.unit)
        snName.setSpec(spot.desc)
        helper.setText(R.id.tv_item_spot_grid_price, spot.average)
        helper.setText(
            R.id.tv_item_spot_grid_change,
            if (changeRateMode) spot.changeRate else spot.change
        )
        helper.setText(R.id.tv_item_spot_grid_range, "${spot.low}~${spot.high}")
        var color = Color.parseColor("#FF979BA5")
        helper.setTextColor(R.id.tv_item_spot_grid_change, color)
        helper.setTextColor(R.id.tv_item_spot_grid_price, color)
        helper.setTextColor(R.id.tv_item_spot_grid_range, color)
        // An empty change is written back to the model as "0", so it parses as zero and keeps the
        // neutral color.
        if (spot.change == "") spot.change = "0"
        // Premium items and a change of "—" keep the neutral color unless isSteel is set.
        // Otherwise a parsed change of 1.5 picks the positive color and -2 the negative one, while
        // 0 or text that fails toFloatOrNull stays neutral.
        if ((!spot.isPremium && spot.change != "—") || spot.isSteel) {
            val numChange = spot.change.toFloatOrNull()
            if (numChange != null) {
                if (numChange > 0) {
                    color = Color.parseColor("#FFE94556")
                } else if (numChange != 0f) {
                    color = Color.parseColor("#FF41B158")
                }
            }
            helper.setTextColor(R.id.tv_item_spot_grid_change, color)
            helper.setTextColor(R.id.tv_item_spot_grid_price, color)
            helper.setTextColor(R.id.tv_item_spot_grid_range, color)
        }
        helper.setText(R.id.tv_item_spot_grid_renew_time, spot.time)
        helper.getView<LinearLayout>(R.id.ll_item_spot_grid_body).setOnClickListener {
            spotClickListener?.invoke(item.position)
        }
    }

    /**
     * Scans the flat rows for the header whose index equals categoryIndex, and returns -1 when no
     * such header is present.
     */
    fun findCategoryPosition(categoryIndex: Int): Int {
        data.forEachIndexed { index, item ->
            if (item is SpotListItem.CategoryItem && item.index == categoryIndex) {
                return index
            }
        }
        return -1
    }

    // ✅ 公开 categoryCount 给外部用，不暴露 data
    fun getCategoryCount(): Int = categories.size

    // ✅ 基于 data 计算，和 items 完全同步
    fun getCategoryIndexAt(position: Int): Int {
        // Works on any row because PriceItem also stores its category in index, and returns -1
        // past the end.
        return data.getOrNull(position)?.index ?: -1
    }

    /**
     * Takes a category index, not an adapter position, and returns an empty string when it is out
     * of range.
     */
    fun getCategoryName(position: Int): String {
        return categories.getOrNull(position)?.name ?: ""
    }

    /**
     * Also indexed by category, and returns false when out of range.
     */
    fun isCategoryExpanded(position: Int): Boolean {
        return categories.getOrNull(position)?.isExpend ?: false
    }

    /**
     * Unlike the two methods above, this one takes an adapter position in data.
     */
    fun isCategoryAt(position: Int): Boolean {
        return data.getOrNull(position) is SpotListItem.CategoryItem
    }
}
