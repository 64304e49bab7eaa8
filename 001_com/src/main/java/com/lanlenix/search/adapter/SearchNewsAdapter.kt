/*
 * Binds news search results into three row layouts, chosen by each item's type (0, 1 or 2).
 * convert handles types 0 and 1 itself and hands type 2 rows to bindNewsItem, which fills in the
 * title, colour, profile text, VIP gating, up to three pictures and an optional link span.
 * Expand/collapse state lives in each item's hidden flag and is applied as maxLines on every bind.
 * toggleExpanded flips that flag and rebinds all rows. It also records, in expandedPositions,
 * which rows get dimmed to 0.7 alpha. SpanClickTouchListener turns short taps on a link span in
 * the profile into that span's click.
 */
package com.lanlenix.search.adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.information.adapter.NewInfoFastNewsAdapter
import com.lanlenix.mall.activity.PhotoViewPagerActivity
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.clipview.RadiusImageView
import com.lanlenix.view.clipview.RadiusTextView
import com.view.text.view.TagTextView
import theme.ThemeUtils
import app.news.adapter.NewsListAdapter.NewsListItem
import datetime.DateUtils as PubDateUtils
import androidx.core.content.ContextCompat as ContextColors
import search.HighlightFormatter
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.StringUtils

/**
 * 搜索结果中的「快讯」列表适配器。
 */
class SearchNewsAdapter(data: ArrayList<NewsListItem>) :
    BaseMultiItemQuickAdapter<NewsListItem, BaseViewHolder>(data) {

    /** 当前搜索关键词 */
    var keyword: String = ""

    /**
     * Layout positions whose profile TextView showed no ellipsis when toggleExpanded checked it.
     * The shown code only ever adds to this set, and bindNewsItem dims any row whose position is
     * in it.
     */
    private val expandedPositions = HashSet<Int>()

    /**
     * Maps each item type value to a layout; BaseMultiItemQuickAdapter inflates the layout that
     * matches the item type each NewsListItem reports.
     */
    init {
        addItemType(0, R.layout.item_newsinfolist_topic)
        addItemType(1, R.layout.item_newsinfolist_three_pic)
        addItemType(
            2,
            R.layout.item_newsinfolist_news
        )
    }

    /**
     * Flips hidden and sets maxLines on the current view right away, then notifyDataSetChanged
     * rebinds every row so bindNewsItem applies the same maxLines from hidden. The posted ellipsis
     * check runs later on the view's message queue, after this method has returned.
     */
    fun toggleExpanded(pos: Int, tvNewsProfile: TextView) {
        tvNewsProfile.post {
            if (!isEllipsized(tvNewsProfile)) {
                expandedPositions.add(pos)
            }
        }
        mData[pos].hidden = !mData[pos].hidden
        if (mData[pos].hidden) {
            tvNewsProfile.maxLines = Int.MAX_VALUE
        } else {
            tvNewsProfile.maxLines = 3
        }
        notifyDataSetChanged()
    }

    /**
     * Returns false when the view has not been laid out yet (null layout) or has no lines.
     * Otherwise only the last laid-out line is checked; for example, a 5-line text clamped to 3
     * lines with end ellipsizing has an ellipsis count above 0 on line index 2.
     */
    fun isEllipsized(textView: TextView): Boolean {
        val layout = textView.layout ?: return false
        val lineCount = layout.lineCount
        if (lineCount <= 0) return false
        return layout.getEllipsisCount(lineCount - 1) > 0
    }

    /**
     * Type 2 rows go to bindNewsItem; everything after the early return binds only type 0 and type
     * 1 rows.
     */
    override fun convert(holder: BaseViewHolder, item: NewsListItem) {
        if (holder.itemViewType == 2) {
            holder.setGone(R.id.layout_user, true)
            holder.setGone(R.id.layout_follow, true)
            bindNewsItem(holder, item)
            return
        }
        val newsProfile: Newscenter.NewsProfile = item.news

        val tvTitle2 = holder.getView<TextView>(R.id.tv_title2)
        val tvTag: TextView = holder.getView(R.id.tv_news_tag)
        val tvTime: TextView = holder.getView(R.id.tv_time)
        val tvNewViewpoint: TextView = holder.getView(R.id.tv_newviewpoint)
        val valuation: TextView = holder.getView(R.id.layout_inner_valuation)
        val layout_topic_name: TextView = holder.getView(R.id.layout_topic_name)
        val tongjiTagView: TagTextView = holder.getView(R.id.tongji_tag_view)

        // Appending an empty string turns the formatter result into a String before it is
        // assigned.
        tvTime.text = PubDateUtils.formatTimeAgoOrDate(newsProfile.pubDate) + ""
        tvTag.text = newsProfile.typeName
        val title = newsProfile.title
        val title2 = HighlightFormatter.highlight(title, ContextColors.getColor(mContext, R.color.text_color), false)
        tvTitle2.text = title2
        tvTitle2.visibility = View.VISIBLE
        tongjiTagView.visibility = View.GONE
        // Items with isSet either label a charged item "已购" or "付费", depending on purchase, or,
        // when free, move the title into tongjiTagView and hide both the plain title and the
        // label.
        if (newsProfile.isSet) {
            tvNewViewpoint.visibility = View.VISIBLE
            if (newsProfile.isCharge) {
                if (newsProfile.isPurchase) {
                    tvNewViewpoint.text = "已购"
                } else {
                    tvNewViewpoint.text = "付费"
                }
            } else {
                tongjiTagView.text = title2
                tvNewViewpoint.visibility = View.GONE
                tvTitle2.visibility = View.GONE
                tongjiTagView.visibility = View.VISIBLE
            }
        } else {
            tvNewViewpoint.visibility = View.GONE
        }

        // 聚焦资讯
        if ("聚焦" == newsProfile.typeName) {
            tvTag.visibility = View.GONE
            valuation.visibility = View.VISIBLE
        } else {
            tvTag.visibility = View.VISIBLE
            valuation.visibility = View.GONE
            tvTag.text = newsProfile.typeName
            tvTag.setBackgroundColor(mContext.resources.getColor(R.color.ceylon))
            if (newsProfile.typeName == "") {
                tvTag.visibility = View.GONE
            } else {
                tvTag.visibility = View.VISIBLE
            }
        }

        // newsKind 1 replaces the tag text and forces the tag visible, even for "聚焦" rows. Text
        // longer than 12 characters is cut, so a 15-character "first  |  block" becomes its first
        // 12 characters plus "...".
        if (newsProfile.newsKind == 1) {
            layout_topic_name.visibility = View.VISIBLE
            tvTag.visibility = View.VISIBLE
            tvTag.text = newsProfile.firstItemName + "  |  " + newsProfile.blockName
            if (tvTag.text.length > 12) {
                val text = tvTag.text
                tvTag.text = text.subSequence(0, 12).toString() + "..."
            }
        } else {
            layout_topic_name.visibility = View.GONE
        }

        tvTitle2.isSelected = item.selected
        // Only type 0 loads a thumbnail, with a placeholder drawable while Glide fetches it.
        if (holder.itemViewType == 0) {
            val ivPic: ImageView = holder.getView(R.id.iv_url_pic)
            Glide.with(mContext).load(newsProfile.thumb).placeholder(R.drawable.ic_newsinfo_span_bg).into(ivPic)
        }
    }

    /**
     * Fills a type 2 row. The profile text is set several times, and the last assignment near the
     * end decides what is shown.
     */
    fun bindNewsItem(holder: BaseViewHolder, item: NewsListItem) {
        val newsProfile: Newscenter.NewsProfile = item.news

        val tvTitle2 = holder.getView<TextView>(R.id.tv_fast_title)
        val deLayout2 = holder.getView<RelativeLayout>(R.id.secide_layout2)
        val tongjiTagView = holder.getView<TagTextView>(R.id.tongji_tag_view)
        val tvNewsprofile = holder.getView<TextView>(R.id.tv_newsprofile)

        val tvTime: TextView = holder.getView(R.id.tv_fast_time)
        tvTime.text = PubDateUtils.formatTimeAgoOrDate(newsProfile.pubDate)
        var title = newsProfile.title
        // An empty title hides the whole title area, including tongjiTagView.
        if (title.length == 0) {
            deLayout2.visibility = View.GONE
        } else {
            deLayout2.visibility = View.VISIBLE
            title = newsProfile.title
            val title2 = HighlightFormatter.highlight(title, ContextColors.getColor(mContext, R.color.text_color), false)
            tvTitle2.text = title2
            tongjiTagView.text = title2
            // Original items show the title inside tongjiTagView with an inflated origin tag
            // added; other items show the plain title view.
            if (newsProfile.isOrigin) {
                val origin = LayoutInflater.from(mContext).inflate(R.layout.view_tongji_tag_origin, null)
                tongjiTagView.addTagView(origin)
                tongjiTagView.visibility = View.VISIBLE
                tvTitle2.visibility = View.GONE
            } else {
                tongjiTagView.visibility = View.GONE
                tvTitle2.visibility = View.VISIBLE
            }
        }


        // 快讯带有 DisplayColor 字段时按该颜色设置标题
        if (newsProfile.liveDisplayColor != null && "" != newsProfile.liveDisplayColor) {
            var color = ColorUtils2.getColor2(R.color.text_color)
            if (newsProfile.liveDisplayColor != "FF0000")                                      //判断字符串是否是红色
            {
                color = Color.parseColor("#" + newsProfile.liveDisplayColor)              //转换为int型
            }
            tvTitle2.setTextColor(color)
            tongjiTagView.setTextColor(color)
        } else {
            val localcolor = ThemeUtils.getThemeColor(mContext, R.color.main_bg_color_night)
            tvNewsprofile.setTextColor(localcolor)
            tvTitle2.setTextColor(localcolor)
            tongjiTagView.setTextColor(localcolor)
        }

        // Interim profile text. The VIP check may replace it with a truncated version, and the
        // "详情)" check below reads whichever is shown.
        var tvNewsProfile2 = newsProfile.profile

        tvNewsProfile2 = tvNewsProfile2.trim()
        tvNewsprofile.text = tvNewsProfile2

        //修改透明度为半透明
        if (expandedPositions.contains(holder.getLayoutPosition())) {
            tvTitle2.alpha = 0.7f
            tongjiTagView.alpha = 0.7f
            tvNewsprofile.alpha = 0.7f
        } else {
            tvTitle2.alpha = 1f
            tongjiTagView.alpha = 1f
            tvNewsprofile.alpha = 1f
        }

        //长按复制
        tvNewsprofile.setOnLongClickListener {
            if (StringUtils.isNotEmpty(newsProfile.profile)) {
                val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText(
                    "sample_fast_news",
                    newsProfile.profile + "（来自示例资讯应用）"
                )
                cm.setPrimaryClip(clipData)
                ToastUtils.show("复制成功")
            }
            true
        }

        val iv_vip: View = holder.getView(R.id.iv_vip)
        val iv_tag_vip: TextView = holder.getView(R.id.iv_tag_vip)
        val btnVipOpenTop: TextView = holder.getView(R.id.btn_vip_open_top)
        val tv_vip_tip: TextView = holder.getView(R.id.tv_vip_tip)
        val tv_remaining: TextView = holder.getView(R.id.tv_remaining)

        // A VIP item viewed by a non-VIP user hides the VIP buttons and cuts the profile to 30
        // characters. For example, a 45-character profile shows its first 30 plus "..." and " ·
        // 剩余15字". A VIP user, or a non-VIP item, gets the tip and open buttons; non-VIP items keep
        // iv_vip's space by using INVISIBLE.
        if (newsProfile.isVip) {
            iv_vip.visibility = View.VISIBLE
            if (!SpUtils.isVip()) {
                iv_tag_vip.visibility = View.GONE
                btnVipOpenTop.visibility = View.GONE
                tv_vip_tip.visibility = View.GONE
                                //文章截断限制字数
                if (newsProfile.getProfile().length > 30) {
                    tv_remaining.visibility = View.VISIBLE
                    tv_remaining.setText(" · 剩余" + (newsProfile.getProfile().length - 30) + "字")
                    val tvNewsProfile = newsProfile.getProfile()
                    val substring = tvNewsProfile.substring(0, 30)
                    tvNewsprofile.setText(substring + "...")
                } else {
                    tv_remaining.visibility = View.GONE
                }
            } else {
                tv_remaining.visibility = View.GONE
                iv_tag_vip.visibility = View.GONE

                btnVipOpenTop.visibility = View.VISIBLE
                tv_vip_tip.visibility = View.VISIBLE
            }
        } else {
            tv_remaining.visibility = View.GONE
            iv_vip.visibility = View.INVISIBLE
            iv_tag_vip.visibility = View.GONE

            btnVipOpenTop.visibility = View.VISIBLE
            tv_vip_tip.visibility = View.VISIBLE
        }

        // Pics
        val ivPic1 = holder.getView<RadiusImageView>(R.id.iv_pic1)
        val ivPic2 = holder.getView<RadiusImageView>(R.id.iv_pic2)
        val ivPic3 = holder.getView<RadiusImageView>(R.id.iv_pic3)
        val layoutPics1 = holder.getView<LinearLayout>(R.id.layout_pics1)
        val layoutPics2 = holder.getView<RelativeLayout>(R.id.layout_pics2)
        val tvPicNums = holder.getView<RadiusTextView>(R.id.tv_pic_nums)
        val partPhotos: View = holder.getView(R.id.part_photos)

        // VIP 快讯在无权限时不显示图片
        if (newsProfile.isVip && !SpUtils.isVip()) {
            partPhotos.visibility = View.GONE
        } else {
            if (StringUtils.isNotEmpty(newsProfile.picUrls)) {
                val urls = newsProfile.picUrls
                // The comma-separated URLs decide how many slots show, and every slot is reset to
                // GONE first because holders are reused. For example, "a,b,c,d,e" gives 5 entries:
                // three images load and the counter reads "+2张".
                val piclist = urls.split(",")
                val length = piclist.size
                ivPic2.visibility = View.GONE
                ivPic3.visibility = View.GONE
                layoutPics1.visibility = View.GONE
                layoutPics2.visibility = View.GONE
                tvPicNums.visibility = View.GONE
                if (length > 0) {
                    partPhotos.visibility = View.VISIBLE
                    Glide.with(mContext).load(piclist[0]).into(ivPic1)
                    if (length > 1) {
                        Glide.with(mContext).load(piclist[1]).into(ivPic2)
                        ivPic2.visibility = View.VISIBLE
                        layoutPics1.visibility = View.VISIBLE
                    }
                    if (length > 2) {
                        Glide.with(mContext).load(piclist[2]).into(ivPic3)
                        ivPic3.visibility = View.VISIBLE
                        layoutPics2.visibility = View.VISIBLE
                    }
                    if (length > 3) {
                        tvPicNums.visibility = View.VISIBLE
                        tvPicNums.text = "+" + (length - 3) + "张"
                    }
                } else {
                    partPhotos.visibility = View.GONE
                }
                // Each image opens the viewer on the full URL list, starting at that image's index
                // (0, 1 or 2).
                ivPic1.setOnClickListener { v: View? ->
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        piclist,
                        "资讯图片",
                        0
                    )
                }
                ivPic2.setOnClickListener { v: View? ->
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        piclist,
                        "资讯图片",
                        1
                    )
                }
                ivPic3.setOnClickListener { v: View? ->
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        piclist,
                        "资讯图片",
                        2
                    )
                }
            } else {
                partPhotos.visibility = View.GONE
            }
        }

        // hidden true means unlimited lines; false clamps the profile to 3 lines.
        if (item.hidden) {
            tvNewsprofile.maxLines = Int.MAX_VALUE
        } else {
            tvNewsprofile.maxLines = 3
        }

        // The touch listener returns true only when it handles a link tap. In that case the click
        // listener below does not fire; otherwise the tap toggles expansion.
        tvNewsprofile.setOnTouchListener(SpanClickTouchListener())

        // All three views toggle the same profile view. The position is read at click time, not
        // bind time, so it follows later moves.
        tvNewsprofile.setOnClickListener { v ->
            toggleExpanded(holder.getLayoutPosition(), tvNewsprofile)
        }
        tvTitle2.setOnClickListener { v ->
            toggleExpanded(holder.getLayoutPosition(), tvNewsprofile)
        }
        tongjiTagView.setOnClickListener { v ->
            toggleExpanded(holder.getLayoutPosition(), tvNewsprofile)
        }

        // Registers these children with the adapter's item-child click callback.
        holder.addOnClickListener(R.id.tv_vip_tip)
        holder.addOnClickListener(R.id.btn_vip_open_top)

        var tvNewsProfile = newsProfile.profile

        // Highlights the full, untrimmed profile, so this final text drops the 30-character
        // truncation set above.
        val newsProfile1 = HighlightFormatter.highlight(tvNewsProfile, ContextColors.getColor(mContext, R.color.text_color), false)

        // The link is added only for a non-empty url when the text currently shown does not end
        // with "详情)".
        if (newsProfile.url != null && newsProfile.url != ""
            && !tvNewsprofile.text.toString().endsWith("详情)")
        ) {
            // 在快讯的正文后面拼接字符串 (相关资讯)
            newsProfile1.append("(相关资讯)")
            // indexOf finds the first match, so if the profile already contains "(相关资讯)", the span
            // goes on that earlier copy rather than on the appended one.
            val startIndex2 = newsProfile1.indexOf("(相关资讯)")
            if (startIndex2 != -1) {
                // The span gets the url, the trimmed profile and the news id as a string.
                val url = NewInfoFastNewsAdapter.NewsLinkSpan(
                    mContext,
                    newsProfile.url,
                    newsProfile.profile.trim(),
                    newsProfile.newsId.toString()
                )
                // 给 (相关资讯) 设置可点击的链接
                newsProfile1.setSpan(
                    url, startIndex2, startIndex2 + "(相关资讯)".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // This assignment replaces every earlier profile text set in this method.
        tvNewsprofile.text = newsProfile1
    }

    /** 点击摘要中的链接文字时触发对应链接 */
    class SpanClickTouchListener : View.OnTouchListener {
        /**
         * Set on ACTION_DOWN and compared on ACTION_UP of the same gesture.
         */
        private var downTime = 0L

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis()
            }
            val view = v as TextView
            val text = view.text
            // Only an up event on SpannedString text is checked for spans; every other event
            // returns false so normal click handling continues.
            if (text is SpannedString && action == MotionEvent.ACTION_UP) {
                // 按下超过 300ms 不作为点击处理
                if (System.currentTimeMillis() - downTime > 300L) {
                    return false
                }
                // Converts touch coordinates into text-layout coordinates by removing padding and
                // adding scroll; for example, x 120 with left padding 16 and scrollX 0 gives 104.
                var x = event.x
                var y = event.y
                x -= view.totalPaddingLeft
                y -= view.totalPaddingTop
                x += view.scrollX
                y += view.scrollY
                val layout = view.layout
                // Finds the line at y, then the character offset at x on that line. A zero-width
                // getSpans range returns the link spans that cover that character, and the first
                // one found handles the click.
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y.toInt()), x)
                val spans = text.getSpans(offset, offset, NewInfoFastNewsAdapter.NewsLinkSpan::class.java)
                if (spans.isNotEmpty()) {
                    spans[0].onClick(view)
                    return true
                }
            }
            return false
        }
    }
}
