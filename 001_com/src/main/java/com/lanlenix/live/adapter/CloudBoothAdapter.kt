/*
 * Binds company booth rows for BaseQuickAdapter. Each row shows the company name, a
 * registered-capital tag, up to three product thumbnails with titles, and a two-line product
 * count. Tapping the count or the card opens the company shop. Tapping a thumbnail goes through
 * openProduct to the product detail screen. Because holders are recycled, every slot's visibility
 * is set again on each bind.
 */
package com.lanlenix.live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.business.activity.BusinessProductDetailActivity
import com.lanlenix.business.activity.BusinessShopActivity
import com.lanlenix.live.R
import com.lanlenix.model.club.BusinessShopListResult
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.SpanBuilder

class CloudBoothAdapter : BaseQuickAdapter<BusinessShopListResult.DataBean, BaseViewHolder>(R.layout.live_item_cloud_booth) {
    override fun convert(helper: BaseViewHolder, item: BusinessShopListResult.DataBean) {
        helper.setText(R.id.tv_title, item.company_name)
        // Under BaseViewHolder.setGone, the title is VISIBLE only when vip_year is above zero and
        // GONE otherwise.
        helper.setGone(R.id.tv_title, item.vip_year > 0)
        // An empty reg_capital shows the fixed "capital kept private" text; any other value is
        // shown after the "registered capital" prefix.
        if (item.reg_capital == "") {
            helper.setText(R.id.tv_tag, "注册资金保密")
        } else {
            helper.setText(R.id.tv_tag, "注册资金" + item.reg_capital)
        }

        // Index i in both lists refers to the same product slot, so image i and title i always
        // show the same product.
        val imageViews = mutableListOf<View>()
        val textViews = mutableListOf<View>()
        imageViews.add(helper.getView(R.id.iv_1))
        imageViews.add(helper.getView(R.id.iv_2))
        imageViews.add(helper.getView(R.id.iv_3))
        textViews.add(helper.getView(R.id.tv_product_1))
        textViews.add(helper.getView(R.id.tv_product_2))
        textViews.add(helper.getView(R.id.tv_product_3))
        var i = 0
        // Products fill the slots in list order, and each thumbnail's click listener captures that
        // product's post_id.
        for (product in item.product_post_list) {
            (textViews[i] as TextView).visibility = View.VISIBLE
            (imageViews[i] as ImageView).visibility = View.VISIBLE
            (textViews[i] as TextView).text = product.title
            ImageLoader.loadRoundedImageUrl(
                    mContext, imageViews[i] as ImageView,
                    product.cover_pic, 10
            )
            (imageViews[i] as ImageView).setOnClickListener {
                openProduct(mContext, product.post_id)
            }
            i++
        }
        // The slots left unused are made INVISIBLE rather than GONE, so they keep their space. For
        // example, with two products, slot 3 is hidden. This also clears anything shown in that
        // slot by an earlier bind of the recycled holder.
        while (i < imageViews.size) {
            textViews[i].visibility = View.INVISIBLE
            imageViews[i].visibility = View.INVISIBLE
            i++
        }

        helper.getView<TextView>(R.id.tv_count).setOnClickListener {
            BusinessShopActivity.start(mContext, item.company_id)
        }

        helper.getView<ConstraintLayout>(R.id.cl_booth).setOnClickListener {
            BusinessShopActivity.start(mContext, item.company_id)
        }

        // Builds the count as two lines: the number at size 16 in orange, then "件商品" at size 12 in
        // gray.
        helper.getView<TextView>(R.id.tv_count)
            .setText(
                    SpanBuilder.create(item.product_count.toString() + "\n件商品")
                            .setSize(16, true, item.product_count.toString())
                            .setColor(mContext.resources.getColor(R.color.orange1), item.product_count.toString())
                            .setSize(12, true, "件商品")
                            .setColor(mContext.resources.getColor(R.color.gray6), "件商品")
                            .build()
            )
    }

    /**
     * Opens the product detail screen for postId; thumbnail clicks call this.
     */
    fun openProduct(context: Context, postId: Long) {
        BusinessProductDetailActivity.start(context, postId)
    }
}
