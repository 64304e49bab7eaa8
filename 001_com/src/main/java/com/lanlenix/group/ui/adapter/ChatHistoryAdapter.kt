/*
 * Binds a chat history list into three row layouts (incoming, outgoing and centred system rows) on
 * top of BaseMultiItemQuickAdapter, whose convert routes each item by its itemType. Incoming and
 * outgoing rows go through bindCommonViews, which fills the time, avatar, message body and an
 * optional quoted message; convert then adds the nickname or the send status. Bodies and quotes
 * come from the same three factories, chosen by contentType 101, 102 or 105, with an isRef flag
 * switching to a compact quote style. Each row compares itself with the next item in data to
 * decide whether to hide the timestamp, avatar and nickname of consecutive messages. User actions
 * go to the single ChatItemListener given to setListener.
 */
package com.lanlenix.group.ui.adapter

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beizi.fusion.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.found.other.ChatStatusView
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.GroupNoticeActivity
import com.lanlenix.group.ui.utils.Utils
import com.lanlenix.group.ui.view.LongClickableFrameLayout
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.WeChatHelper
import com.lanlenix.view.clipview.RadiusImageView
import com.lanlenix.view.clipview.RadiusLinearLayout
import datetime.DateUtils
import java.util.Objects

/**
 * Row views are recycled, so each bind resets visibility, padding and child views before deciding
 * them again for the current item.
 */
class ChatHistoryAdapter(list: ArrayList<ChatHistoryInfo>) :
        BaseMultiItemQuickAdapter<ChatHistoryInfo, BaseViewHolder>(list) {
    private val timeGapThreshold = 600

    /**
     * One instance is shared by every text body in the list, so its stored touch time belongs to
     * whichever gesture started last.
     */
    private val linkMovementMethod = LongPressLinkMovementMethod()

    /**
     * Every callback is invoked through ?., so rows bound before a listener is set simply ignore
     * taps.
     */
    private var listener: ChatItemListener? = null

    fun setListener(listener: ChatItemListener?) {
        this.listener = listener
    }

    /**
     * The view type for each layout is the enum ordinal, so each item's itemType must hold one of
     * these three ordinals.
     */
    init {
        addItemType(ChatHistoryType.LEFT_MSG.ordinal, R.layout.adapter_chat_history_other)
        addItemType(ChatHistoryType.RIGHT_MSG.ordinal, R.layout.adapter_chat_history_right)
        addItemType(ChatHistoryType.OTHER_MSG.ordinal, R.layout.adapter_chat_history_mid)
    }

    /**
     * -1 means no row is highlighted. The value is consumed by bindCommonViews and reset after the
     * flash.
     */
    private var highlightPosition = -1

    /**
     * Only stores the position. The row flashes at its next bind, so the caller has to trigger a
     * rebind or scroll to it.
     */
    fun setHighlightPosition(position: Int) {
        highlightPosition = position
    }



    /**
     * The theme is read on every call, so a theme switch shows up at the next bind without
     * recreating the adapter.
     */
    fun getLeftBubbleColor(): Int = if (SpUtils.isDarkTheme()) mContext.resources.getColor(R.color.main_bg_night) else mContext.resources.getColor(R.color.white)
    fun getLeftTextColor(): Int = if (SpUtils.isDarkTheme()) mContext.resources.getColor(R.color.login_text_night) else mContext.resources.getColor(R.color.black_50)
    fun getRefBackgroundColor(): Int = if (SpUtils.isDarkTheme()) mContext.resources.getColor(R.color.main_item_bg_night) else mContext.resources.getColor(R.color.text_gray_9F9F9F)
    fun getRefTextColor(): Int = if (SpUtils.isDarkTheme()) mContext.resources.getColor(R.color.text_input_black) else mContext.resources.getColor(R.color.gray_A2A1A1)
    /**
     * Outgoing colours ignore the theme and stay the same in light and dark mode.
     */
    fun getRightBubbleColor(): Int {
        return mContext.resources.getColor(R.color.main_color_app)
    }
    fun getRightTextColor(): Int {
        return mContext.resources.getColor(R.color.black_50)
    }


    /**
     * Shared by LEFT_MSG and RIGHT_MSG rows only; the OTHER_MSG layout is bound separately in
     * convert and need not contain these view ids.
     */
    fun bindCommonViews(holder: BaseViewHolder, chatHistoryBean: ChatHistoryInfo) {
        val time = holder.getView<TextView>(R.id.tv_date)
        val avater = holder.getView<ImageView>(R.id.iv_record)
        val ll = holder.getView<LongClickableFrameLayout>(R.id.ll)
        val rlReference = holder.getView<LinearLayout>(R.id.rl_reference)
        val rlAll = holder.getView<ConstraintLayout>(R.id.rl_all)
        val llChatBg = holder.getView<LinearLayout>(R.id.ll_chat_bg)
        
        // The position is compared with the holder's current adapter position, so the highlight
        // lands on whichever row is bound at that index.
        if (highlightPosition != -1 && highlightPosition == holder.absoluteAdapterPosition) {
            llChatBg.setBackgroundResource(R.color.color_F7F7F7)
            // After 1500 ms the background is cleared and highlightPosition returns to -1, so the
            // flash happens once rather than at every later bind.
            llChatBg.postDelayed({
                llChatBg.setBackgroundResource(0)
                highlightPosition = -1
            }, 1500)
        }
        
        llChatBg.setOnClickListener {
            listener?.onRowClick()
        }
        
        // Long-pressing your own avatar does nothing. The press is still consumed by returning
        // true, so it never reaches parent views.
        avater.setOnLongClickListener {
            if (listener != null && chatHistoryBean.itemViewType != ChatHistoryType.RIGHT_MSG.ordinal) {
                listener?.onAvatarLongClick(chatHistoryBean.userName, chatHistoryBean.userId)
            }
            true
        }

        val formattedTimestamp = DateUtils.formatChatTimestamp(chatHistoryBean.sendTime)
        time.text = formattedTimestamp

        // An empty avatar string skips Glide and shows the default header. Otherwise the same
        // image is the placeholder while loading.
        if ("" == chatHistoryBean.userAvatar) {
            avater.setImageResource(R.mipmap.ic_provider_header)
        } else {
            Glide.with(mContext).load(chatHistoryBean.userAvatar).placeholder(R.mipmap.ic_provider_header)
                    .dontAnimate().into(avater)
        }

        // ─── 填充正文 View（显示基本正文）───
        ll.removeAllViews()
        // Unknown content types fall back to a text body, so the raw chatContent is shown as text.
        val v = when (chatHistoryBean.contentType) {
            101 -> createTextView(chatHistoryBean, false, holder.absoluteAdapterPosition)
            102 -> createImageView(chatHistoryBean, false, holder.absoluteAdapterPosition)
            105 -> {
                createFileView(chatHistoryBean, false, holder.absoluteAdapterPosition)
            }
            else -> createTextView(chatHistoryBean, false, holder.absoluteAdapterPosition)
        }
        ll.addView(v)

        // ─── 如果消息包含引用ID，在 DAO 中查找原始引用 ───
        if (chatHistoryBean.refChatContentId != "") {
            rlReference.visibility = View.VISIBLE
            rlReference.removeAllViews()

            // The quoted message is looked up synchronously inside the bind by its id, using the
            // message's own refChatContentId.
            val referenceDao = SmmGroupDataBase.getDatabase(mContext).getChatHistoryDao()
            val refBean = referenceDao.findByMessageId(chatHistoryBean.refChatContentId)

            if (refBean != null) {
                val referenceDao = SmmGroupDataBase.getDatabase(mContext).getChatHistoryDao()
                // The quote's content, type and author are written onto this message's row, keyed
                // by serviceMessageId, so the stored quote fields match what the list shows.
                referenceDao.insertRef(
                    refChatContent = refBean.chatContent,
                    refChatContentType = refBean.contentType,
                    refChatUserName = refBean.userName,
                    messageId = chatHistoryBean.serviceMessageId
                )
                // The in-memory item is updated as well, so the next bind has the same fields even
                // before data is reloaded.
                chatHistoryBean.refChatContent = refBean.chatContent
                chatHistoryBean.refChatContentType = refBean.contentType
                chatHistoryBean.refChatUserName = refBean.userName
                chatHistoryBean.refChatContentId = refBean.serviceMessageId

                // 引用一模一样渲染自己的类型View
                renderQuote(refBean, rlReference, holder)
            } else {
                // 本地找不到则显示提示消息或仅内容
                val tempBean = ChatHistoryInfo().apply {
                    // Placeholder quote used when the original is not stored locally. The saved
                    // quote fields are used where present, and an empty author or content becomes
                    // the "unknown" or "quoted message missing" text.
                    userName = if ("" == chatHistoryBean.refChatUserName) "未知" else chatHistoryBean.refChatUserName
                    chatContent = if ("" == chatHistoryBean.refChatContent) "引用消息不存在" else chatHistoryBean.refChatContent
                    contentType = if (chatHistoryBean.refChatContentType == 0) 0 else chatHistoryBean.refChatContentType
                    refChatContentId = if ("" == chatHistoryBean.refChatContentId) "" else chatHistoryBean.refChatContentId
                }
                // A type of 0 is not 101, 102 or 105, so renderQuote draws the placeholder as a
                // text quote.
                renderQuote(tempBean, rlReference, holder)
            }
        } else {
            rlReference.visibility = View.GONE
        }

        // ─── 时间显示逻辑 ───
        time.visibility = View.VISIBLE
        avater.visibility = View.VISIBLE
        // Defaults for a standalone message: 40 px top padding, with time and avatar shown.
        // Grouped rows below shrink this.
        rlAll.setPadding(0, 40, 0, 0)

        // The last item in data has no following item to compare with, so it always keeps its time
        // and avatar.
        if (holder.absoluteAdapterPosition < data.size - 1) {
            var isContinuous = false
            val lastItem = data[holder.absoluteAdapterPosition + 1]
            // Example: 1000 minus 500 is 500, below 600, so the time is hidden. 1700 minus 1000 is
            // 700, so it stays. Any negative difference also counts as below the threshold.
            if (chatHistoryBean.sendTime - lastItem.sendTime < timeGapThreshold) {
                time.visibility = View.GONE
                isContinuous = true
            } else {
                time.visibility = View.VISIBLE
            }

            // A row is grouped only when it is close in time, from the same userId, and the next
            // item is not a centred system row. Grouped rows get 20 px padding.
            if (Objects.equals(chatHistoryBean.userId, lastItem.userId) &&
                isContinuous &&
                lastItem.itemViewType != ChatHistoryType.OTHER_MSG.ordinal) {
                rlAll.setPadding(0, 20, 0, 0)
                // INVISIBLE rather than GONE keeps the avatar's space, so grouped bubbles stay
                // aligned with the first one.
                avater.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 渲染引用内容
     */
    fun renderQuote(
        bean: ChatHistoryInfo,
        container: LinearLayout,
        holder: BaseViewHolder
    ) {
        // Same type dispatch as the body, but with isRef true, so quotes get the small grey style
        // and their own tap actions.
        val view: View = when (bean.contentType) {
            101 -> createTextView(bean, true, holder.absoluteAdapterPosition)
            102 -> createImageView(bean, true, holder.absoluteAdapterPosition)
            105 -> createFileView(bean, true, holder.absoluteAdapterPosition)
            else -> createTextView(bean, true, holder.absoluteAdapterPosition)
        }
        container.addView(view)
    }

    /**
     * LEFT_MSG and RIGHT_MSG rows go through bindCommonViews first. OTHER_MSG rows are filled here
     * alone and have no avatar, body or quote.
     */
    public override fun convert(helper: BaseViewHolder, item: ChatHistoryInfo) {
        when (item.itemType) {
            ChatHistoryType.LEFT_MSG.ordinal -> {
                bindCommonViews(helper, item)
                val nickName = helper.getView<TextView>(R.id.tv_nick_name)
                val tvAuth = helper.getView<TextView>(R.id.tv_auth)
                nickName.text = item!!.userName
                // The badge text appears for any auth value other than -1.
                tvAuth.text = if (item!!.auth != -1) "@示例平台" else ""
                nickName.visibility = View.VISIBLE
                tvAuth.visibility = View.VISIBLE
                // Same time-gap and same-user test as in bindCommonViews, but without the
                // system-row check. Only the first message of a run shows the nickname and badge.
                if (helper.absoluteAdapterPosition < data.size - 1) {
                    var isContinuous = false
                    val lastItem = data[helper.absoluteAdapterPosition + 1]
                    if (item!!.sendTime - lastItem.sendTime < timeGapThreshold) {
                        isContinuous = true
                    }
                    if (isContinuous && Objects.equals(item!!.userId, lastItem.userId)) {
                        nickName.visibility = View.GONE
                        tvAuth.visibility = View.GONE
                    }
                }
            }
            ChatHistoryType.RIGHT_MSG.ordinal -> {
                bindCommonViews(helper, item)
                var statusFailLL = helper.getView<ChatStatusView>(R.id.statusFailLL)
                // The status view gets the raw sendStatus. A resend tap is wired only for FAIL,
                // and the current adapter position is read at tap time.
                statusFailLL.setStatus(item.sendStatus)
                if (item.sendStatus == MsgSendType.FAIL.ordinal) {
                    statusFailLL.setOnFailClickListener { view ->
                        listener?.onResendClick(item, helper.absoluteAdapterPosition)
                    }
                }
            }
            ChatHistoryType.OTHER_MSG.ordinal -> {
                val message = helper.getView<TextView>(R.id.tv_message)
                val time = helper.getView<TextView>(R.id.tv_date)
                // A sendTime of 0 or less hides the time entirely. Positive times use the same
                // ten-minute grouping as chat rows.
                if (item.sendTime > 0) {
                    val formattedTimestamp = DateUtils.formatChatTimestamp(item.sendTime)
                    time.text = formattedTimestamp
                    time.visibility = View.VISIBLE
                    if (helper.absoluteAdapterPosition < data.size - 1) {
                        var isContinuous = false
                        val lastItem = data[helper.absoluteAdapterPosition + 1]
                        if (item.sendTime - lastItem.sendTime < timeGapThreshold) {
                            isContinuous = true
                        }
                        if (isContinuous) {
                            time.visibility = View.GONE
                        } else {
                            time.visibility = View.VISIBLE
                        }
                    }
                } else {
                    time.visibility = View.GONE
                }
                if (item.sendStatus == MsgSendType.RE_BACK.ordinal) {
                    // Your own recalled text message offers a re-edit link for 120 seconds after
                    // sendTime. Example: sent at 1000 and bound at 1100 gives 100 < 120, so the
                    // link shows. Other users' recalls name the sender in quotes.
                    if (Objects.equals(item.userId, UserInfoManager.INS().userId) && item.contentType == 101 && (System.currentTimeMillis() / 1000 - item.sendTime) < 120) {
                        message.text =
                            SpanBuilder.create("你撤回了一条消息 重新编辑").setColor(mContext.resources.getColor(R.color.text_link), "重新编辑").build()
                    } else if (!Objects.equals(item.userId, UserInfoManager.INS().userId)) {
                        message.text = "\"" + item.userName + "\"" + "撤回了一条消息"
                    } else {
                        message.text = "你撤回了一条消息"
                    }
                } else {
                    message.text = item.chatContent
                }
                // The tap action is chosen from the text shown when tapped. Re-edit sends the
                // original chatContent back through onReEdit, and the customer-service phrase
                // opens the helper's customer-service screen.
                message.setOnClickListener { view ->
                    if (message.text.contains("重新编辑")) {
                        listener?.onReEdit(item.chatContent)
                    } else if (message.text.contains("联系客服")){
                        WeChatHelper.openCustomerService(mContext)
                    }
                }
                // Only the phrase is recoloured. The click target is still the whole TextView set
                // above.
                if (message.text.contains("联系客服")) {
                    message.text = SpanBuilder.create(message.text).setColor(mContext.resources.getColor(R.color.text_link), "联系客服").build()
                }
            }
        }
    }

    /**
     * 文本消息
     */
    fun createTextView(chatHistoryBean: ChatHistoryInfo, isRef: Boolean, position: Int): View {
        // Inflated with no parent, so the root view is built without layout params from a
        // container. The caller adds it to ll or to the quote container.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_text, null)
        val tvLeft = view.findViewById<TextView>(R.id.tv_context)
        tvLeft.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                listener?.onItemLongClick(tvLeft, chatHistoryBean, position)
                return true
            }

        })
        // Defaults are set before branching: no click, 16sp and up to 99 lines. Only the quote
        // branch overrides them.
        tvLeft.setOnClickListener(null)
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvLeft.setClickable(false)
        tvLeft.setMaxLines(99)
        // A quote can't be long-pressed. Tapping it opens GroupNoticeActivity with the quoted
        // content, and it shows author and content in at most two lines at 13sp.
        if (isRef) {
            tvLeft.setOnLongClickListener(null)
            tvLeft.setOnClickListener {
                GroupNoticeActivity.start(mContext, 0, chatHistoryBean?.chatContent ?: "")
            }
            tvLeft.text = chatHistoryBean.userName + "：" + chatHistoryBean?.chatContent
            tvLeft.setMaxLines(2)
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tvLeft.setTextColor(getRefTextColor())
            tvLeft.setBackgroundColor(getRefBackgroundColor())
        } else if (chatHistoryBean.itemViewType == ChatHistoryType.LEFT_MSG.ordinal) {
            tvLeft.text = chatHistoryBean.chatContent
            tvLeft.setTextColor(getLeftTextColor())
            tvLeft.setBackgroundColor(getLeftBubbleColor())
            tvLeft.movementMethod = linkMovementMethod
            tvLeft.highlightColor = mContext.resources.getColor(R.color.gray_A2A1A1)
            // This replaces the plain text set a few lines earlier with the linkified version
            // built by Utils.makeLinksClickable.
            tvLeft.text = Utils.makeLinksClickable(mContext, chatHistoryBean?.chatContent ?: "")
        } else {
            tvLeft.text = chatHistoryBean.chatContent
            tvLeft.setTextColor(getRightTextColor())
            tvLeft.setBackgroundColor(getRightBubbleColor())
            tvLeft.movementMethod = linkMovementMethod
            tvLeft.highlightColor = mContext.resources.getColor(R.color.gray_A2A1A1)
            tvLeft.text = Utils.makeLinksClickable(mContext, chatHistoryBean?.chatContent ?: "")
        }
        return view
    }

    /**
     * 文件消息
     */
    fun createFileView(chatHistoryBean: ChatHistoryInfo, isRef: Boolean, position: Int): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_file, null)
        val tvFileName = view.findViewById<TextView>(R.id.tv_file_name)
        val tvFileSize = view.findViewById<TextView>(R.id.tv_file_size)
        val ivFileIcon = view.findViewById<ImageView>(R.id.iv_file_icon)
        val llFile = view.findViewById<RadiusLinearLayout>(R.id.ll_file)

        // 文件类型图标
        ivFileIcon.setImageResource(when {
            // Substrings are checked in this order against the whole content, so a name containing
            // both "pdf" and "doc" gets the PDF icon, and "docx" or "xlsx" match "doc" and "xls".
            chatHistoryBean.chatContent.contains("pdf") -> R.mipmap.ic_file_pdf
            chatHistoryBean.chatContent.contains("doc") -> R.mipmap.ic_file_word
            chatHistoryBean.chatContent.contains("ppt") -> R.mipmap.ic_file_ppt
            chatHistoryBean.chatContent.contains("xls") -> R.mipmap.ic_file_excel
            else -> R.mipmap.ic_file_default
        })

        // 点击打开文件
        llFile.setOnClickListener { listener?.onFileClick(position, chatHistoryBean) }

        // The file click listener is set for both modes, so a quoted file opens through
        // onFileClick just like the body itself.
        if (isRef) {
            // 引用渲染
            llFile.setOnLongClickListener(null)
            tvFileName.text = chatHistoryBean.userName + "：" + chatHistoryBean.chatContent
            tvFileSize.visibility = View.GONE
            tvFileName.setTextColor(getRefTextColor())
            llFile.setBackgroundColor(getRefBackgroundColor())
        } else {
            // 普通展示
            llFile.setOnLongClickListener { v ->
                listener?.onItemLongClick(v, chatHistoryBean, position)
                true
            }
            tvFileName.text = chatHistoryBean.chatContent
            tvFileSize.text = chatHistoryBean.fileSize
            if (chatHistoryBean.itemViewType == ChatHistoryType.LEFT_MSG.ordinal) {
                tvFileName.setTextColor(getLeftTextColor())
                llFile.setBackgroundColor(getLeftBubbleColor())
            } else {
                tvFileName.setTextColor(getRightTextColor())
                llFile.setBackgroundColor(getRightBubbleColor())
            }
        }
        return view
    }

    /**
     * 图片消息
     */
    fun createImageView(chatHistoryBean: ChatHistoryInfo, isRef: Boolean, position: Int): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_img, null)
        val ivImg = view.findViewById<RadiusImageView>(R.id.iv_img)
        val llImgRef = view.findViewById<LinearLayout>(R.id.ll_img_ref)
        val tvRefContext = view.findViewById<TextView>(R.id.tv_ref_context)
        val ivRefImg = view.findViewById<ImageView>(R.id.iv_ref_img)

        // A quote shows the author label next to a small thumbnail in ll_img_ref. The full-size
        // iv_img is hidden.
        if (isRef) {
            // 引用渲染
            llImgRef.visibility = View.VISIBLE
            ivImg.visibility = View.GONE
            tvRefContext.text = chatHistoryBean.userName + "："
            Glide.with(mContext).load(chatHistoryBean.chatContent).placeholder(R.mipmap.bg_default)
                    .dontAnimate().into(ivRefImg)
            // The third argument tells the listener the tap came from a quote (true) rather than
            // from the body image (false).
            ivRefImg.setOnClickListener { listener?.onMediaClick(position, chatHistoryBean, true) }
        } else {
            // The long-press callback gets the image view itself as its anchor, matching the text
            // body, which passes its TextView.
            ivImg.setOnLongClickListener { v ->
                listener?.onItemLongClick(ivImg, chatHistoryBean, position)
                true
            }
            ivImg.setOnClickListener {
                listener?.onMediaClick(position, chatHistoryBean, false)
            }
            llImgRef.visibility = View.GONE
            ivImg.visibility = View.VISIBLE
            Glide.with(mContext).load(chatHistoryBean.chatContent).placeholder(R.mipmap.bg_default)
                    .dontAnimate().into(ivImg)
        }
        return view
    }

    /**
     * 长按超过系统长按时长时不触发链接点击
     */
    class LongPressLinkMovementMethod : LinkMovementMethod() {
        /**
         * Set on each ACTION_DOWN and read on the matching ACTION_UP. The instance is shared, so a
         * down on another row in between replaces it.
         */
        private var lastTouchTime: Long = 0

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> lastTouchTime = System.currentTimeMillis()
                MotionEvent.ACTION_UP -> {
                    val currentTime = System.currentTimeMillis()
                    // Example: with a 500 ms long-press timeout, a 700 ms hold returns false, so
                    // no link fires and the TextView's long-click menu can act. A 200 ms tap goes
                    // on to the normal link handling.
                    if (currentTime - lastTouchTime > ViewConfiguration.getLongPressTimeout()) {
                        return false
                    }
                }
            }
            // All other actions, and quick taps, are left to LinkMovementMethod, which handles the
            // link click on release.
            return super.onTouchEvent(widget, buffer, event)
        }
    }
}
