/*
 * Renders a fast-news feed with two row kinds: date headers whose data is a String, and news rows
 * whose data is a NewsItem. A news row gets a title or tagged name, colors, a summary capped at
 * five lines with an optional "(相关资讯)" link, up to three thumbnails, copy on long press and expand
 * on tap. Taps on content, title or name go to toggleExpand, which flips the item's isExpend and
 * rebinds the list, and convert then reapplies the line cap from that flag. ellipsizedIds, filled
 * by toggleExpand, lasts across rebinds and dims matching rows. SpanTouchListener and LinkSpan
 * handle taps on links inside the content.
 */
package com.lanlenix.quotation.fragment.spot

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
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
import com.lanlenix.model.news.NewsItem
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.blankToSpace
import com.lanlenix.view.clipview.RadiusImageView
import com.lanlenix.view.clipview.RadiusTextView
import com.lanlenix.view.other.DividerView
import com.view.text.view.TagTextView
import datetime.DateUtils
import app.adapter.LinkClickSpan
import theme.ThemeUtils
import com.lanlenix.utils.StringUtils

class SpotFastNewsAdapter(data: ArrayList<FastNewsInfo>) :
    BaseMultiItemQuickAdapter<FastNewsInfo, BaseViewHolder>(data) {
    /**
     * Item type 0 maps to the date-header layout and 1 to the news layout, but the branch in
     * convert is chosen by the runtime type of item.data.
     */
    init {
        addItemType(0, R.layout.item_fast_news_date)
        addItemType(1, R.layout.item_fast_news_layout)
    }

    /**
     * News ids whose rows are drawn at 0.7 alpha; toggleExpand adds entries and nothing removes
     * them, so the dimming outlives the expand state.
     */
    private val ellipsizedIds = HashSet<Long>()

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: FastNewsInfo) {
        // Theme value 1 selects the dark divider color; any other value, including an unset one,
        // uses the default divider color.
        if (SpUtils.getInt("theme") == 1) {
            helper.getView<DividerView>(R.id.divider).setBgColor(
                mContext.resources.getColor(R.color.black_app_divider_line_color))
        } else {
            helper.getView<DividerView>(R.id.divider).setBgColor(
                mContext.resources.getColor(R.color.divider))
        }
        // Data that is neither a String nor a NewsItem leaves the rest of the row as it was last
        // bound.
        if (item.data is String){
            helper.setText(R.id.tv_title, DateUtils.formatShortDate(item.data.toString()))
            helper.setText(R.id.tv_content, DateUtils.formatDayLabel(item.data.toString()))
        }else if (item.data is NewsItem){
            val newsItem = item.data as NewsItem
            val fastNewsItem = helper.getView<RelativeLayout>(R.id.fast_news_item)
            val title = helper.getView<TextView>(R.id.title)
            val name = helper.getView<TagTextView>(R.id.name)
            val content = helper.getView<TextView>(R.id.content)
            val time = helper.getView<TextView>(R.id.time)
            val dot = helper.getView<RadiusTextView>(R.id.dot)
            time.text = DateUtils.formatTimeAgoOrClock(newsItem.pub_date)
            // An empty title hides the whole item container, though the rest of the row is still
            // bound below.
            if (newsItem.title.isEmpty()){
                fastNewsItem.visibility = View.GONE
            }else{
                fastNewsItem.visibility = View.VISIBLE
                title.text = newsItem.title
                name.text = newsItem.title.blankToSpace()
                // Original items show the title in the TagTextView with an inflated tag attached
                // and hide the plain title; other items do the reverse.
                if (newsItem.is_origin()) {
                    val origin = LayoutInflater.from(mContext).inflate(R.layout.tag_origin_news, null)
                    name.addTagView(origin)
                    name.visibility = View.VISIBLE
                    title.visibility = View.GONE
                } else {
                    name.visibility = View.GONE
                    title.visibility = View.VISIBLE
                }
                // A non-empty live_display_color is parsed as hex digits after a "#" prefix,
                // except the exact value "FF0000", which is replaced by the third-text color; the
                // dot takes the same color.
                if (newsItem.live_display_color != null && newsItem.live_display_color != "") {
                    var color: Int = ColorUtils2.getColor2(R.color.third_text_color)
                    if (newsItem.live_display_color != "FF0000") {
                        color = Color.parseColor("#" + newsItem.live_display_color)
                    }
                    title.setTextColor(color)
                    name.setTextColor(color)
                    dot.setBackgroundColor(color)
                } else {
                    // Only this branch sets the content color, taken from the current theme.
                    val textColor = ThemeUtils.getColor(mContext, R.color.textColor)
                    content.setTextColor(textColor)
                    title.setTextColor(textColor)
                    name.setTextColor(textColor)
                    dot.setBackgroundResource(R.color.timelineColor)
                }
            }
            content.text = newsItem.profile.trim()

            // Dimming depends only on membership in ellipsizedIds, not on isExpend.
            if (ellipsizedIds.contains(newsItem.news_id)) {
                title.alpha = 0.7f
                name.alpha = 0.7f
                content.alpha = 0.7f
            } else {
                title.alpha = 1f
                name.alpha = 1f
                content.alpha = 1f
            }

            // content was just set to the trimmed profile, so this tests whether the profile ends
            // in "详情)"; the link suffix is added only with a non-empty click_url, and the movement
            // method lets the span receive taps.
            if (newsItem.click_url.isNullOrEmpty().not() && !content.text.toString().endsWith("详情)")) {
                val spanBuilder = SpanBuilder.create(newsItem.profile.trim() + "(相关资讯)")
                val span = spanBuilder.setSpan(
                    LinkClickSpan(mContext, newsItem.click_url, newsItem.profile, newsItem.news_id.toString()),
                    "(相关资讯)"
                ).build()
                content.movementMethod = LinkMovementMethod.getInstance()
                content.text = span
            }
            // Returning true consumes the long press so no tap handler fires after it; nothing is
            // copied when the trimmed profile is empty.
            content.setOnLongClickListener {
                if (StringUtils.isNotEmpty(newsItem.profile.trim())) {
                    val clipboardManager: ClipboardManager =
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(
                        "acme_fast_news",
                        newsItem.profile.trim() + "（来自Acme App）"
                    )
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtils.show("复制成功")
                }
                true
            }

            val divider = helper.getView<View>(R.id.divider_0723)
            val useful = helper.getView<TextView>(R.id.useful)
            val unuseful = helper.getView<TextView>(R.id.unuseful)
            val record = helper.getView<TextView>(R.id.record)
            val recordText = helper.getView<TextView>(R.id.record_text)
            // These resets run on every bind: the record text is hidden, the divider is invisible
            // but keeps its space, useful is hidden, and unuseful and record are shown.
            recordText.visibility = View.GONE
            divider.visibility = View.INVISIBLE
            useful.visibility = View.GONE
            unuseful.visibility = View.VISIBLE
            record.visibility = View.VISIBLE


            // 获取图片相关 View
            val iv1 = helper.getView<RadiusImageView>(R.id.iv_1)
            val iv2 = helper.getView<RadiusImageView>(R.id.iv_2)
            val iv3 = helper.getView<RadiusImageView>(R.id.iv_3)
            val layLayout = helper.getView<LinearLayout>(R.id.lay2)
            val layLayout2 = helper.getView<RelativeLayout>(R.id.lay3)
            val tvMore = helper.getView<RadiusTextView>(R.id.tv_more)
            val layReferenceLl = helper.getView<View>(R.id.layReferenceLl)

            if (StringUtils.isNotEmpty(newsItem.pic_urls)) {
                // 分割图片URL
                val imagePaths: List<String> = newsItem.pic_urls.split(",")
                val size = imagePaths.size
                // 默认隐藏多余的 View
                iv2.visibility = View.GONE
                iv3.visibility = View.GONE
                layLayout.visibility = View.GONE
                layLayout2.visibility = View.GONE
                tvMore.visibility = View.GONE

                // 根据显示图片的数量更新 UI
                if (size > 0) {
                    layReferenceLl.visibility = View.VISIBLE
                    Glide.with(mContext)
                        .load(imagePaths[0])
                        .into(iv1)
                    // 显示第二张图片
                    if (size > 1) {
                        Glide.with(mContext)
                            .load(imagePaths[1])
                            .into(iv2)
                        iv2.visibility = View.VISIBLE
                        layLayout.visibility = View.VISIBLE
                    }

                    // 显示第三张图片
                    if (size > 2) {
                        Glide.with(mContext)
                            .load(imagePaths[2])
                            .into(iv3)
                        iv3.visibility = View.VISIBLE
                        layLayout2.visibility = View.VISIBLE
                    }

                    // 显示更多图片标识
                    if (size > 3) {
                        tvMore.visibility = View.VISIBLE
                        tvMore.text = "+" + (size - 3) + "张"
                    }
                } else {
                    layReferenceLl.visibility = View.GONE
                }

                // 为图片添加点击事件
                iv1?.setOnClickListener(View.OnClickListener {
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        imagePaths,
                        "资讯图片",
                        0
                    )
                })
                iv2?.setOnClickListener(View.OnClickListener {
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        imagePaths,
                        "资讯图片",
                        1
                    )
                })
                iv3?.setOnClickListener(View.OnClickListener {
                    PhotoViewPagerActivity.launchPhotos(
                        mContext,
                        imagePaths,
                        "资讯图片",
                        2
                    )
                })
            } else {
                layReferenceLl.visibility = View.GONE
            }

            // 设置展开/收缩功能
            if (item.isExpend) {
                content.setMaxLines(Int.MAX_VALUE)
            } else {
                content.setMaxLines(5)
            }

            // A new listener is installed on each bind, so its recorded press time belongs to that
            // binding only.
            content.setOnTouchListener(SpanTouchListener())
            content.setOnClickListener{
                toggleExpand(
                    helper.layoutPosition,
                    content,
                    newsItem.news_id
                )
            }
            title.setOnClickListener {
                toggleExpand(
                    helper.layoutPosition,
                    content,
                    newsItem.news_id
                )
            }
            name.setOnClickListener {
                toggleExpand(
                    helper.layoutPosition,
                    content,
                    newsItem.news_id
                )
            }
            // Taps on unuseful and record are reported through the adapter's item-child click
            // listener.
            helper.addOnClickListener(R.id.unuseful)
            helper.addOnClickListener(R.id.record)
        }
    }
    /**
     * position is the holder's layout position and is used directly as an index into mData.
     */
    private fun toggleExpand(position: Int, contentText: TextView, newsId: Long) {
        // 检查文本是否已经被裁切
        contentText.post { // post确保这段代码在 layout pass 之后执行
            if (!isEllipsized(contentText)) {
                ellipsizedIds.add(newsId) // 添加资讯 ID 到集合中，表示需要更新状态
            }
        }
        mData[position].isExpend = !mData[position].isExpend

        // 根据展开状态更新最大行数
        if (mData[position].isExpend) {
            contentText.setMaxLines(Int.MAX_VALUE)
        } else {
            contentText.setMaxLines(5)
        }

        // 通知数据更新
        notifyDataSetChanged()
    }
    /**
     * True only when a layout exists and its last line reports ellipsized characters; before the
     * first layout pass this returns false.
     */
    private fun isEllipsized(textView: TextView): Boolean {
        val layout = textView.layout ?: return false
        val lines = layout.lineCount
        return if (lines > 0) {
            layout.getEllipsisCount(lines - 1) > 0
        } else false
    }

    /**
     * Fires a LinkSpan under a quick tap; anything else falls through so the view's own click and
     * long-click handlers still run.
     */
    class SpanTouchListener : View.OnTouchListener {
        private var lastDownTime: Long = 0 // 用于记录按下的时间

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                // The down time is recorded before the text-type check, so the duration test on up
                // always has a start time.
                MotionEvent.ACTION_DOWN -> lastDownTime = System.currentTimeMillis() // 记录按下时间
            }
            val widget = v as TextView
            val text = widget.text
            // Only SpannedString content is hit-tested; plain strings and other spannable types
            // fall through.
            if (text is SpannedString) {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // 如果是长按，直接返回false
                        if (System.currentTimeMillis() - lastDownTime > 300) return false

                        var x = event.x
                        var y = event.y
                        // Converts the touch point to layout coordinates by removing padding and
                        // adding scroll; a tap at x=50 with 10 px left padding and no scroll is
                        // tested at x=40.
                        x -= widget.totalPaddingLeft
                        y -= widget.totalPaddingTop
                        x += widget.scrollX
                        y += widget.scrollY
                        val layout = widget.layout
                        val line = layout.getLineForVertical(y.toInt())
                        val off = layout.getOffsetForHorizontal(line, x)
                        // Only LinkSpan instances at the tapped offset are matched; when several
                        // overlap, the first one returned is clicked.
                        val link = text.getSpans(off, off, LinkSpan::class.java)
                        if (link.isNotEmpty()) {
                            link[0].onClick(widget)
                            return true // 表示事件已处理，不需要进一步处理
                        }
                    }
                }
            }
            return false // 非 span 点击，让事件继续传播
        }

    }
    /**
     * On click, newsId is overwritten with the last URL path segment, after the query string and
     * trailing slashes are dropped; ".../detail/12345" gives "12345". On the news host a
     * non-numeric or empty segment opens nothing.
     */
    class LinkSpan(private val context: Context, private val url: String, private val linkText: String, private var newsId:String) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // Hosts are matched as substrings anywhere in the URL, query included, and the news
            // host is tested before the broader match.
            if (url.contains("acme.example")){
                if (url.contains("news.acme.example")) {
                    val shareInfoURL = url.substringBefore("?").trimEnd('/').split("/")
                    newsId = shareInfoURL[shareInfoURL.size - 1]
                    AnalyticsTracker.getInstance().onEvent("资讯", "分享", "")
                    newsId.toLongOrNull()?.let { InfoDetailActivity.start(context, it) }
                }else{
                    // For other matching hosts, the last path segment is passed as a string with
                    // no numeric check, so an empty segment is passed as is.
                    val shareInfoURL = url.substringBefore("?").trimEnd('/').split("/")
                    newsId = shareInfoURL[shareInfoURL.size - 1]
                    AnalyticsTracker.getInstance().onEvent("资讯", "分享", "")
                    BlockNewsInfoActivity.startActivity2(context, 0, newsId)
                }
            }else{
                // Any other URL opens in the in-app web view, with the link text passed as an
                // extra.
                val mIntent = Intent(context, WebVIewActivityIn::class.java)
                mIntent.putExtra("wvUrl", url)
                mIntent.putExtra("text", linkText)
                context.startActivity(mIntent)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the color is set; because super is not called, ClickableSpan's default
            // underline is not applied.
            ds.color = context.resources.getColor(com.luck.picture.lib.R.color.blue)
        }
    }
}
