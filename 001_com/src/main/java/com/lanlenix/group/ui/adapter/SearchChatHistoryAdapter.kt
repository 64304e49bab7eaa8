/*
 * Binds chat-history search results with the sender name, a fixed tag shown unless auth is -1, the
 * send time, a content line and the avatar. With no keyword the content line uses placeholders for
 * files and images. With a keyword the raw chatContent goes to HighlightTextUtils, which colours
 * the matches.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.utils.HighlightTextUtils
import com.lanlenix.view.other.CircleImageView
import datetime.DateUtils

class SearchChatHistoryAdapter :
    BaseQuickAdapter<ChatHistoryInfo, BaseViewHolder>(R.layout.item_search_chat_history_layout) {

    var keyword = ""

    override fun convert(helper: BaseViewHolder, item: ChatHistoryInfo) {
        val iv_head = helper.getView<CircleImageView>(R.id.iv_head)
        val tv_name = helper.getView<TextView>(R.id.tv_nick_name)
        val tv_chat_content = helper.getView<TextView>(R.id.tv_chat_content)
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)
        val tv_time = helper.getView<TextView>(R.id.tv_time)

        tv_desc.text = if (item.auth != -1) "@示例资讯" else ""
        tv_time.text = DateUtils.formatChatTimestamp(item.sendTime)


        tv_name.text = item.userName
        // Placeholders apply only with an empty keyword; type 105 shows the file label, 102 the
        // image label, and any other type its raw content.
        if (keyword == "") {
            if (item.contentType == 105) {
                tv_chat_content.text = "[文件]"
            } else if (item.contentType == 102) {
                tv_chat_content.text = "[图片]"
            } else {
                tv_chat_content.text = item.chatContent
            }
        } else {
            // Every content type takes this path, so a file or image result shows its raw
            // chatContent rather than a placeholder.
            HighlightTextUtils.highlightText(
                tv_chat_content,
                item.chatContent,
                keyword,
                mContext.resources.getColor(R.color.common_selector_green),
                true,
                true
            )
        }

        if ("" == item.userAvatar) {
            iv_head.setImageResource(R.mipmap.ic_default_head)
        } else {
            Glide.with(mContext).load(item.userAvatar).placeholder(R.mipmap.ic_default_head)
                .dontAnimate().into(iv_head)
        }

    }
}
