/*
 * Binds rows of a multi-type news list: type 0 is a date header, while types 1 and 2 are news or
 * ad rows built on the same panel views. For a news row, convert first hands the item to
 * bindAdInfo when item_type is "ad", or to bindCommonInfo otherwise; these fill the shared title,
 * time and tag views. The type-specific branch then sets the set label, the thumbnail and the
 * pinned-title views. On each news-row bind, the title, tag and label views have their visibility
 * set explicitly, so a recycled row does not keep the previous item's state.
 */
package com.lanlenix.information.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beizi.fusion.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.information.SiftNewsBean
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.blankToSpace
import com.view.text.view.TagTextView
import datetime.DateUtils
import theme.ThemeUtils

class NewInfoNewsAdapter protected constructor() :
    BaseMultiItemQuickAdapter<SiftNewsBean.SiftNewsInfo, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: SiftNewsBean.SiftNewsInfo) {
        // Branches on the view type that the base adapter reports for this row. A type other than
        // 0, 1 or 2 leaves the row unbound.
        when (helper.itemViewType) {
            1 -> {
                // setPadding takes pixels: 30 on the left and right, 28 on top and 0 at the
                // bottom. It is reapplied on every bind.
                helper.getView<ConstraintLayout>(R.id.cv_panel)
                    .setPadding(30, 28, 30, 0)
                if (item.item_type == "ad") {
                    bindAdInfo(helper, item)
                } else {
                    bindCommonInfo(helper, item)
                    val tv_view_is_set = helper.getView<TextView>(R.id.tv_view_is_set)
                    // The label has three outcomes. A non-set item hides it. A charged set item
                    // shows one of two escaped literals, chosen by is_purchase(), in white on a
                    // solid colour. A free set item shows a third literal in brown on the theme
                    // icon background.
                    if (item.is_set()) {
                        tv_view_is_set.visibility = View.VISIBLE
                        if (item.is_charge()) {
                            if (item.is_purchase()) {
                                tv_view_is_set.text = "\u5df2\u8d2d"
                                tv_view_is_set.setTextColor(ColorUtils2.getColor2(R.color.white))
                                tv_view_is_set.setBackgroundColor(mContext.resources.getColor(R.color.choose_nav_quotation))
                            } else {
                                tv_view_is_set.text = "\u4ed8\u8d39"
                                tv_view_is_set.setTextColor(ColorUtils2.getColor2(R.color.white))
                                tv_view_is_set.setBackgroundColor(mContext.resources.getColor(R.color.text_blue))
                            }
                        } else {
                            tv_view_is_set.text = "\u4e13\u9898"
                            tv_view_is_set.setTextColor(ColorUtils2.parseColor("#8D5325"))
                            tv_view_is_set.setBackgroundResource(R.mipmap.icon_theme)
                        }
                    } else {
                        tv_view_is_set.visibility = View.GONE
                    }
                    // The placeholder image is shown until the thumbnail has loaded.
                    Glide.with(mContext).load(item.thumb).placeholder(R.mipmap.newinfo_tu).into(
                        helper.getView<ImageView>(
                            R.id.iv_thumb
                        )
                    )
                    // By default the plain title line is shown and the tag-capable tvFixed is
                    // hidden. Only a pinned item swaps them.
                    val tvFixed = helper.getView<TagTextView>(R.id.tv_fixed)
                    val tvTopInfo = helper.getView<TextView>(R.id.tv_top_info)
                    tvFixed.setTextColor(ThemeUtils.getColor(mContext, R.color.text_info_color))
                    tvFixed.visibility = View.GONE
                    tvTopInfo.visibility = View.VISIBLE
                    // The pin check runs after the set-label logic, so a pinned item always ends
                    // with its label hidden, even if it is a set item.
                    if (item.is_top()) {
                        tvFixed.text = item.title.blankToSpace()
                        // The tag layout is inflated with no parent and then handed to
                        // tvFixed.addTagView.
                        val tagView = LayoutInflater.from(mContext).inflate(R.layout.item_new_info_news_tag_view, null)
                        tvFixed.addTagView(tagView)
                        tv_view_is_set.visibility = View.GONE
                        tvTopInfo.visibility = View.GONE
                        tvFixed.visibility = View.VISIBLE
                    }
                }
            }

            2 -> {
                    helper.getView<ConstraintLayout>(R.id.cv_panel)
                        .setPadding(30, 28, 30, 0)
                    if (item.item_type == "ad") {
                    bindAdInfo(helper, item)
                } else {
                    bindCommonInfo(helper, item)
                    val tvFixed = helper.getView<TagTextView>(R.id.tv_fixed)
                    val tvTopInfo = helper.getView<TextView>(R.id.tv_top_info)
                    val tv_view_is_set = helper.getView<TextView>(R.id.tv_view_is_set)
                    tvFixed.setVisibility(View.GONE)
                    tvTopInfo.visibility = View.VISIBLE
                    tvFixed.setTextColor(ThemeUtils.getColor(mContext, R.color.text_info_color))
                    // Unlike type 1, a charged set item here changes only the label text and keeps
                    // the colours it already has. A free set item shows its title in tvFixed with
                    // a different tag layout instead of showing the label.
                    if (item.is_set()) {
                        tv_view_is_set.visibility = View.VISIBLE
                        if (item.is_charge()) {
                            if (item.is_purchase()) {
                                tv_view_is_set.text = "\u5df2\u8d2d"
                            } else {
                                tv_view_is_set.text = "\u4ed8\u8d39"
                            }
                        } else {
                            tvFixed.text = item.title.blankToSpace()
                            val tagView = LayoutInflater.from(mContext).inflate(R.layout.item_news_list_03e7, null)
                            tvFixed.addTagView(tagView)
                            tv_view_is_set.visibility = View.GONE
                            tvTopInfo.visibility = View.GONE
                            tvFixed.visibility = View.VISIBLE
                        }
                    } else {
                        tv_view_is_set.visibility = View.GONE
                    }
                    // This is applied last. A pinned item therefore ends with tvFixed shown and
                    // both the label and the plain title hidden, whatever the set branch did
                    // before.
                    if (item.is_top()) {
                        tvFixed.text = item.title.blankToSpace()
                        val tagView = LayoutInflater.from(mContext).inflate(R.layout.item_new_info_news_tag_view, null)
                        tvFixed.addTagView(tagView)
                        tv_view_is_set.visibility = View.GONE
                        tvTopInfo.visibility = View.GONE
                        tvFixed.visibility = View.VISIBLE
                    }
                }
            }

            0 -> {
                // The header is built only from pub_date_str, using the "MM-dd" and "yyyy-MM-dd"
                // patterns, and its weekday goes on the line below.
                helper.setText(
                    R.id.tv_month,
                    DateUtils.reformatDate("MM-dd", "yyyy-MM-dd", item.pub_date_str)
                )
                helper.setText(R.id.tv_week, DateUtils.getWeekdayOfDateString(item.pub_date_str))
            }
        }
    }

    /**
     * Ad rows share their views with news rows. This method therefore hides the pinned title, the
     * time and the set label, shows the plain title and the ad tag, and clears the time text. This
     * undoes anything a previous news bind left on a recycled row.
     */
    fun bindAdInfo(helper: BaseViewHolder, item: SiftNewsBean.SiftNewsInfo) {
        val tv_view_is_set = helper.getView<TextView>(R.id.tv_view_is_set)
        val tv_un_top_info_ad_tag = helper.getView<TextView>(R.id.tv_un_top_info_ad_tag)
        val tv_un_top_info_top_tag = helper.getView<TextView>(R.id.tv_un_top_info_top_tag)
        val tv_fixed = helper.getView<TagTextView>(R.id.tv_fixed)
        val tv_top_info = helper.getView<TextView>(R.id.tv_top_info)
        val tv_shorttime = helper.getView<TextView>(R.id.tv_shorttime)
        tv_fixed.setTextColor(ThemeUtils.getColor(mContext, R.color.text_info_color))
        tv_fixed.visibility = View.GONE
        tv_shorttime.visibility = View.GONE
        tv_top_info.visibility = View.VISIBLE
        tv_un_top_info_ad_tag.visibility = View.VISIBLE
        tv_un_top_info_top_tag.visibility = View.GONE
        tv_view_is_set.visibility = View.GONE
        tv_top_info.text = item.title
        tv_un_top_info_ad_tag.text = "广告"
        tv_shorttime.text = ""
        // The padding is set after the background because a background drawable can bring its own
        // padding.
        tv_un_top_info_ad_tag.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.view_conner))
        tv_un_top_info_ad_tag.setPadding(4, 0, 4, 0)
        // The thumbnail is loaded only when thumb is non-null; otherwise a recycled row's image is
        // cleared.
        if (item.thumb != null) {
            Glide.with(mContext).load(item.thumb).placeholder(R.mipmap.newinfo_tu).into(
                helper.getView<ImageView>(
                    R.id.iv_thumb
                )
            )
        } else {
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.iv_thumb))
        }
    }

    /**
     * Fills the title and the relative time from pub_date. If type_name equals the focus literal,
     * the top tag is shown instead of the ad tag. Any other type name is shown in the ad tag on
     * info_Bg_color, and an empty name hides that tag again.
     */
    fun bindCommonInfo(helper: BaseViewHolder, item: SiftNewsBean.SiftNewsInfo) {
        val tv_un_top_info_ad_tag = helper.getView<TextView>(R.id.tv_un_top_info_ad_tag)
        val tv_un_top_info_top_tag = helper.getView<TextView>(R.id.tv_un_top_info_top_tag)
        val tv_top_info = helper.getView<TextView>(R.id.tv_top_info)
        val tv_shorttime = helper.getView<TextView>(R.id.tv_shorttime)
        tv_top_info.text = item.title
        tv_shorttime.text = DateUtils.formatTimeAgoOrDate(item.pub_date)
        tv_shorttime.visibility = View.VISIBLE
        if ("聚焦" == item.type_name) {
            tv_un_top_info_ad_tag.visibility = View.GONE
            tv_un_top_info_top_tag.visibility = View.VISIBLE
        } else {
            tv_un_top_info_ad_tag.visibility = View.VISIBLE
            tv_un_top_info_top_tag.visibility = View.GONE
            tv_un_top_info_ad_tag.text = item.type_name
            tv_un_top_info_ad_tag.setBackgroundColor(mContext.resources.getColor(R.color.info_Bg_color))
            // This overrides the VISIBLE set just above, so an empty type_name never leaves an
            // empty coloured tag on screen.
            if (item.type_name == "") {
                tv_un_top_info_ad_tag.visibility = View.GONE
            } else {
                tv_un_top_info_ad_tag.visibility = View.VISIBLE
            }
        }
    }
}
