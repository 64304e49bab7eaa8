/*
 * Binds a list of flash-news rows for a RecyclerView. The list uses two item layouts: date header
 * rows whose data is a String, and news rows whose data is a NewsProfile with a title, tag,
 * content, VIP lock and up to three thumbnails. Taps on the content, title or tag call
 * toggleExpand. It flips the item's isExpend flag, switches between 5 lines and no limit, and
 * later records the position if its text is no longer cut off, so the next bind dims it. A touch
 * on the "(相关资讯)" suffix is routed by SpanTouchListener to NewsLinkSpan, which opens a detail
 * screen, a block screen or a web view depending on the URL. Changing vipUnlocked rebinds every
 * row, because the lock controls text, links, copying and images.
 */
package com.lanlenix.information.adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.beizi.fusion.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.information.activity.BlockNewsInfoActivity
import com.lanlenix.information.activity.InfoDetailActivity
import com.lanlenix.information.activity.WebVIewActivityIn
import com.lanlenix.mall.activity.PhotoViewPagerActivity
import com.lanlenix.model.news.FastNewsInfo
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.blankToSpace
import com.lanlenix.view.clipview.RadiusImageView
import com.lanlenix.view.clipview.RadiusTextView
import com.lanlenix.view.other.DividerView
import com.view.text.view.TagTextView
import datetime.DateUtils
import theme.ThemeUtils
import com.lanlenix.utils.StringUtils

/**
 * Item type 0 and type 1 each get their own layout. Which type an item has comes from FastNewsInfo
 * itself, not from this adapter.
 */
class NewInfoFastNewsAdapter(data: ArrayList<FastNewsInfo>) :
    BaseMultiItemQuickAdapter<FastNewsInfo, BaseViewHolder>(data) {

    // VIP 解锁状态
    var vipUnlocked: Boolean = false
        set(value) {
            field = value
            // Every row is rebound because convert reads vipUnlocked in several places: link
            // suffix, long-press copy, truncation and picture visibility.
            notifyDataSetChanged()
        }

    /**
     * 点击后内容已完整展示（未被省略）的位置集合
     */
    private val shortTextPositions = HashSet<Int>()

    /**
     * Both layouts must contain the view ids that convert looks up for the branch its data type
     * takes.
     */
    init {
        addItemType(0, R.layout.item_new_info_fast_news_0252)
        addItemType(1, R.layout.item_new_info_fast_news)
    }

    /**
     * pos must be a valid index into mData. For example, the first click on a collapsed item sets
     * isExpend to true with unlimited lines, and a second click sets it back to false with 5
     * lines. The ellipsis check is posted so it runs after this handler returns, instead of
     * against the layout at the moment of the click.
     */
    fun toggleExpand(pos: Int, contentText: TextView) {
        contentText.post { markFullyShown(contentText, pos) }
        mData[pos].isExpend = !mData[pos].isExpend
        if (mData[pos].isExpend) {
            contentText.maxLines = Int.MAX_VALUE
        } else {
            contentText.maxLines = 5
        }
        // A full rebind reapplies maxLines from isExpend and the dimming from shortTextPositions
        // on every visible row. Entries in that set are keyed by layout position, and no shown
        // code removes them.
        notifyDataSetChanged()
    }

    /**
     * 按下后 300 毫秒内抬起才触发链接点击，防止长按或滑动误触
     */
    class SpanTouchListener : View.OnTouchListener {
        /**
         * Each bind creates a new listener, so this timestamp belongs to one bound row and starts
         * at zero.
         */
        private var lastDownTime: Long = 0

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                lastDownTime = System.currentTimeMillis()
            }
            val tv = v as TextView
            val text = tv.text
            // Only an ACTION_UP on SpannedString text is examined. Plain String content, which is
            // set when no link is added, never triggers a link here.
            if (text is SpannedString && action == MotionEvent.ACTION_UP) {
                // When the press lasted longer than 300 ms, the method returns false. The TextView
                // then handles the event normally, including the long-press copy.
                if (System.currentTimeMillis() - lastDownTime > 300) return false
                var x = event.x
                var y = event.y
                // These steps turn the touch point into text-layout coordinates. For example, x =
                // 120 with totalPaddingLeft = 20 and scrollX = 0 gives x = 100 within the layout.
                x -= tv.totalPaddingLeft
                y -= tv.totalPaddingTop
                x += tv.scrollX
                y += tv.scrollY
                val layout = tv.layout
                val line = layout.getLineForVertical(y.toInt())
                val off = layout.getOffsetForHorizontal(line, x)
                // A zero-length range at the offset returns every NewsLinkSpan that covers that
                // character.
                val link = text.getSpans(off, off, NewsLinkSpan::class.java)
                if (link.isNotEmpty()) {
                    link[0].onClick(tv)
                    // Returning true consumes the up event. The TextView's own click handling,
                    // which would call toggleExpand, does not run for this tap.
                    return true
                }
            }
            return false
        }

    }

    /**
     * Only the last line is checked, because with maxLines set it is the line that carries the
     * ellipsis. When the view has not been laid out yet, the layout is null and the method returns
     * false.
     */
    private fun isEllipsized(textView: TextView): Boolean {
        val layout = textView.layout ?: return false
        val lines = layout.lineCount
        if (lines <= 0) return false
        val end = layout.getEllipsisCount(lines - 1)
        return end > 0
    }

    /**
     * A null layout counts as not ellipsized, so such a position is still added and the row will
     * be dimmed.
     */
    private fun markFullyShown(tv: TextView, pos: Int) {
        if (!isEllipsized(tv)) {
            shortTextPositions.add(pos)
        }
    }


    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: FastNewsInfo) {
        var divider = helper.getView<DividerView>(R.id.divider)
        // A theme value of 1 selects c_273249 for the divider. Any other value, including a
        // missing one, selects div_other.
        if (SpUtils.getInt("theme") == 1) {
            divider.setBgColor(mContext.resources.getColor(R.color.c_273249))
        } else {
            divider.setBgColor(mContext.resources.getColor(R.color.div_other))
        }

        // A String item is a date header. The same string is formatted twice: a short date for
        // mTvTime and a day label for mTvTime2.
        if (item.data is String) {
            helper.setText(R.id.mTvTime, DateUtils.formatShortDate(item.data.toString()))
            helper.setText(R.id.mTvTime2, DateUtils.formatDayLabel(item.data.toString()))
        } else if (item.data is Newscenter.NewsProfile) {
            val profile = item.data as Newscenter.NewsProfile

            val rlTitle = helper.getView<RelativeLayout>(R.id.rlTitle)
            val mTvTitle = helper.getView<TextView>(R.id.mTvTitle)
            val tvTag = helper.getView<TagTextView>(R.id.tvTag)
            val mContentTv = helper.getView<TextView>(R.id.mContentTv)
            val mTvTime = helper.getView<TextView>(R.id.mTvTime3)
            val viewColor = helper.getView<RadiusTextView>(R.id.viewColor)

            mTvTime.text = DateUtils.formatTimeAgoOrClock(profile.pubDate)

            // An empty title hides the whole title row. The tag, origin marker and color handling
            // below are then skipped for this bind.
            if (profile.title.isEmpty()) {
                rlTitle.visibility = View.GONE
            } else {
                rlTitle.visibility = View.VISIBLE
                mTvTitle.text = profile.title
                // 标签设置
                tvTag.text = profile.title.blankToSpace()
                // 原创标识
                if (profile.isOrigin) {
                    val orginView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_new_info_fast_news_03e6, null)
                    // A new origin tag view is inflated on every bind and added to the recycled
                    // TagTextView.
                    tvTag.addTagView(orginView)
                    tvTag.visibility = View.VISIBLE
                    mTvTitle.visibility = View.GONE
                } else {
                    tvTag.visibility = View.GONE
                    mTvTitle.visibility = View.VISIBLE
                }

                // 判断是否有 liveDisplayColor 设置对应的颜色
                if (profile.liveDisplayColor != null && profile.liveDisplayColor != "") {
                    var color = ColorUtils2.getColor2(R.color.point_red)
                    if (profile.liveDisplayColor != "FF0000") {
                        color = Color.parseColor("#${profile.liveDisplayColor}")
                    }
                    mTvTitle.setTextColor(color)   // 标题颜色
                    tvTag.setTextColor(color)       // 标签颜色
                    viewColor.setBackgroundColor(color) // 设置 viewColor 的背景颜色
                } else {
                    val selectColor = ThemeUtils.getColor(mContext, R.color.base_text_color)
                    // The content color is set only in this default branch. The custom-color
                    // branch above colors the title, tag and bar but not the content.
                    mContentTv.setTextColor(selectColor)
                    mTvTitle.setTextColor(selectColor)
                    tvTag.setTextColor(selectColor)
                    viewColor.setBackgroundResource(R.color.c_396BF5) // 默认颜色
                }
            }

            val blankProfile = profile.profile.trim().toString()
            mContentTv.text = blankProfile

            // 已经完整展示的文本置灰
            if (shortTextPositions.contains(helper.layoutPosition)) {
                mTvTitle.alpha = 0.7f
                tvTag.alpha = 0.7f
                mContentTv.alpha = 0.7f
            } else {
                mTvTitle.alpha = 1.0f
                tvTag.alpha = 1.0f
                mContentTv.alpha = 1.0f
            }
            // 文本相关
            if (!profile.isVip || vipUnlocked) {
                if (profile.url != null && profile.url != "") {
                    // The suffix is appended only when the trimmed content does not already end
                    // with "详情)". The span covers just the "(相关资讯)" text, so only touches on that
                    // suffix open the link.
                    if (!mContentTv.text.toString().endsWith("详情)")) {
                        val originalText = profile.profile.trim().toString()
                        // 将“(相关资讯)”设为可点击链接
                        mContentTv.text = SpanBuilder.create("$originalText(相关资讯)")
                            .setSpan(
                                NewsLinkSpan(
                                    mContext,
                                    profile.url,
                                    profile.profile.trim().toString(),
                                    profile.newsId.toString()
                                ),
                                "(相关资讯)"
                            )
                            .build()
                    }
                }
            }

            // 长按复制
            mContentTv.setOnLongClickListener {
                if (StringUtils.isNotEmpty(profile.profile.trim().toString())) {
                    if (!profile.isVip || vipUnlocked) {
                        val clipboard =
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip =
                            ClipData.newPlainText(
                                "acme_fast_news",
                                profile.profile.trim().toString() + "（来自Acme 掌上有色App）"
                            )
                        clipboard.setPrimaryClip(clip)
                        ToastUtils.show("复制成功")
                    }
                }
                true
            }

            // vip 标识设置
            val mTvVip: View = helper.getView(R.id.mTvVip)
            val tvVipTitle1: TextView = helper.getView(R.id.tvVipTitle1)
            val tvVipTitle2: TextView = helper.getView(R.id.tvVipTitle2)
            val tvVipTitle3: TextView = helper.getView(R.id.tvVipTitle3)
            val mTvRemaining: TextView = helper.getView(R.id.mTvRemaining)
            if (profile.isVip) {
                mTvVip.visibility = View.VISIBLE
                if (!vipUnlocked) {
                    tvVipTitle1.visibility = View.GONE
                    tvVipTitle2.visibility = View.GONE
                    tvVipTitle3.visibility = View.GONE
                    // Locked VIP content shows only its first 30 characters, counted on the
                    // untrimmed profile. For example, a 50-character profile shows 30 characters
                    // plus "..." and " · 剩余20字". Content of 30 characters or fewer is shown in
                    // full and the remaining-count label is hidden.
                    val MAX_VISIBLE_CHARS = 30
                    if (profile.profile.length > MAX_VISIBLE_CHARS) {
                        mTvRemaining.visibility = View.VISIBLE
                        val remainingCount = profile.profile.length - MAX_VISIBLE_CHARS
                        val spanned = " · 剩余${remainingCount}字"
                        mTvRemaining.text = spanned
                        val visibleText = profile.profile.substring(0, MAX_VISIBLE_CHARS) + "..."
                        mContentTv.text = visibleText
                    } else {
                        mTvRemaining.visibility = View.GONE
                    }
                } else {
                    mTvRemaining.visibility = View.GONE
                    tvVipTitle1.visibility = View.GONE
                    tvVipTitle2.visibility = View.VISIBLE
                    tvVipTitle3.visibility = View.VISIBLE
                }
            } else {
                mTvRemaining.visibility = View.GONE
                // For non-VIP rows the badge is made INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                mTvVip.visibility = View.INVISIBLE
                tvVipTitle1.visibility = View.GONE
                tvVipTitle2.visibility = View.VISIBLE
                tvVipTitle3.visibility = View.VISIBLE
            }


            // 图片展示
            val mIvPicture1 = helper.getView<RadiusImageView>(R.id.mIvPicture1)
            val mIvPicture2 = helper.getView<RadiusImageView>(R.id.mIvPicture2)
            val mIvPicture3 = helper.getView<RadiusImageView>(R.id.mIvPicture3)
            val mllPicture1 = helper.getView<LinearLayout>(R.id.mllPicture1)
            val mllPicture2 = helper.getView<RelativeLayout>(R.id.mllPicture2)
            val mTvPicNum = helper.getView<RadiusTextView>(R.id.mTvPicNum)
            val mLlPicture = helper.getView<View>(R.id.mLlPicture)
            if (!profile.isVip || vipUnlocked) {
                if (StringUtils.isNotEmpty(profile.picUrls)) {
                    // picUrls is comma-separated. For example, "a,b,c,d,e" gives size 5: three
                    // thumbnails are shown, the second container holds the second image and the
                    // third holds the third, and the count label reads "+2张".
                    val picList = profile.picUrls.split(",")
                    val size: Int = picList.size
                    // Every optional picture view is hidden first, because rows are recycled and
                    // may still show views from an earlier item.
                    mIvPicture2.visibility = View.GONE
                    mIvPicture3.visibility = View.GONE
                    mllPicture1.visibility = View.GONE
                    mllPicture2.visibility = View.GONE
                    mTvPicNum.visibility = View.GONE
                    if (size > 0) {
                        mLlPicture.visibility = View.VISIBLE
                        Glide.with(mContext).load(picList[0]).into(mIvPicture1)

                        if (size > 1) {
                            Glide.with(mContext).load(picList[1]).into(mIvPicture2)
                            mIvPicture2.visibility = View.VISIBLE
                            mllPicture1.visibility = View.VISIBLE
                        }
                        if (size > 2) {
                            Glide.with(mContext).load(picList[2]).into(mIvPicture3)
                            mIvPicture3.visibility = View.VISIBLE

                            mllPicture2.visibility = View.VISIBLE
                        }
                        if (size > 3) {
                            mTvPicNum.visibility = View.VISIBLE
                            mTvPicNum.text = "+" + (size - 3) + "张"
                        }
                    } else {
                        mLlPicture.visibility = View.GONE
                    }
                    // 图片预览
                    mIvPicture1.setOnClickListener {
                        PhotoViewPagerActivity.launchPhotos(mContext, picList, "资讯图片", 0)
                    }
                    // The preview index passed matches each thumbnail's position in picList. These
                    // listeners are set even when the thumbnail itself is hidden.
                    mIvPicture2.setOnClickListener {
                        PhotoViewPagerActivity.launchPhotos(mContext, picList, "资讯图片", 1)
                    }
                    mIvPicture3.setOnClickListener {
                        PhotoViewPagerActivity.launchPhotos(mContext, picList, "资讯图片", 2)
                    }
                } else {
                    mLlPicture.visibility = View.GONE
                }
            } else {
                mLlPicture.visibility = View.GONE
            }

            // 展开收起
            if (item.isExpend) {
                mContentTv.maxLines = Int.MAX_VALUE
            } else {
                mContentTv.maxLines = 5
            }

            // The touch listener runs before the click listener below. It only consumes quick taps
            // that land on a link span.
            mContentTv.setOnTouchListener(SpanTouchListener())

            // 内容点击
            mContentTv.setOnClickListener {
                // The position is read when the click happens, not when the row is bound, so it
                // reflects the row's current place in the list.
                val pos = helper.layoutPosition
                toggleExpand(pos, mContentTv)
            }

            // 标签/标题点击
            mTvTitle.setOnClickListener {
                val pos = helper.layoutPosition
                toggleExpand(pos, mContentTv)
            }

            // 标签/标题点击
            tvTag.setOnClickListener {
                val pos = helper.layoutPosition
                toggleExpand(pos, mContentTv)
            }


            // 注册VIP点击事件
            helper.addOnClickListener(R.id.tvVipTitle3, R.id.btnShare)
            helper.addOnClickListener(R.id.tvVipTitle2, R.id.btnPlay)

        }

    }

    /**
     * 跳转资讯详情页面或网页
     */
    class NewsLinkSpan(
        private var context: Context,
        var url: String,
        private var title: String,
        var newsId: String
    ) : ClickableSpan() {
        /**
         * URLs on the site's own host open in-app screens and log the same analytics event first.
         * Any other URL opens WebVIewActivityIn with the URL and the content text as extras.
         */
        override fun onClick(widget: View) {
            if (url.contains("acme.example")) {
                // For example, a news URL whose path ends in "/123/?x=1" is cut at '?', loses its
                // trailing '/', and yields "123", which opens InfoDetailActivity with id 123.
                if (url.contains("news.acme.example")) {
                    val list: List<String> = url.substringBefore("?").trimEnd('/').split("/")
                    // The passed-in newsId is replaced by the last path segment, without query
                    // string or trailing slashes; a non-numeric or empty segment opens nothing.
                    newsId = list[list.size - 1]
                    AnalyticsTracker.getInstance().onEvent("资讯", "分享", "")
                    newsId.toLongOrNull()?.let { InfoDetailActivity.start(context, it) }
                } else {
                    val list: List<String> = url.substringBefore("?").trimEnd('/').split("/")
                    // The same last-segment extraction is used for other URLs on the site's host.
                    // Here the segment is passed as a string, with 0L, to BlockNewsInfoActivity
                    // without checking that it is numeric.
                    newsId = list[list.size - 1]
                    AnalyticsTracker.getInstance().onEvent("资讯", "分享", "")
                    BlockNewsInfoActivity.startActivity2(context, 0L, newsId)
                }
            } else {
                val intent = Intent(context, WebVIewActivityIn::class.java)
                intent.putExtra("wvUrl", url) //传入值
                intent.putExtra("text", title) //传入值
                context.startActivity(intent)
            }
        }

        /**
         * Only the color is set, and the base ClickableSpan.updateDrawState is not called. So the
         * link does not get the default underline and uses this blue instead of the view's link
         * color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(com.luck.picture.lib.R.color.blue) // 设置链接颜色
        }
    }

}
