/*
 * Renders one row per group with its name, avatar, pinned and muted markers, an unread badge and a
 * preview of its newest stored message, read from the local chat history database. Clicks on the
 * content area, the pin label and sg_num_tv go to the adapter's child click listener with the
 * position shifted down by one. Callers fill announcedGroupIds to give a group's preview a
 * coloured announcement prefix. The prefix is added last, so it wraps whatever preview and unread
 * text was built before it.
 */
package com.lanlenix.group.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.beizi.fusion.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.SmmGroupInfo
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.ResUtils
import com.lanlenix.utils.SpanBuilder
import datetime.DateUtils

class GroupCenterMessAdapter(list: ArrayList<SmmGroupInfo>) :
    BaseQuickAdapter<SmmGroupInfo, BaseViewHolder>(R.layout.smm_item_group_center_mess, list) {

    /**
     * Holds the groupIds whose preview gets the announcement prefix. convert only reads it, so
     * rows show a change only after they are rebound.
     */
    val announcedGroupIds = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: SmmGroupInfo) {
        val iv_head = helper.getView<ImageView>(R.id.iv_group_head)
        val tv_name = helper.getView<TextView>(R.id.tv_group_name)
        val time_tv = helper.getView<TextView>(R.id.time_tv)
        val info_tv = helper.getView<TextView>(R.id.info_tv)
        val num_tv = helper.getView<TextView>(R.id.num_tv)
        val tv_has_read = helper.getView<TextView>(R.id.tv_has_read)
        val sg_num_tv = helper.getView<TextView>(R.id.sg_num_tv)
        val tips_tv = helper.getView<TextView>(R.id.tips_tv)
        val iv_silence = helper.getView<ImageView>(R.id.iv_silence)
        val iv_red_point = helper.getView<ImageView>(R.id.iv_red_point)
        val iv_send_fail = helper.getView<ImageView>(R.id.iv_send_fail)
        val tv_set_top = helper.getView<TextView>(R.id.tv_set_top)

        // A pinned group shows iv_red_point and the unpin label; any other group shows the pin
        // label.
        if (item.isPinned) {
            iv_red_point.visibility = View.VISIBLE
            tv_set_top.text = "取消置顶"
        } else {
            iv_red_point.visibility = View.GONE
            tv_set_top.text = "置顶聊天"
        }

        if (item.isDisturb) {
            iv_silence.visibility = View.VISIBLE
        } else {
            iv_silence.visibility = View.GONE
        }

        tv_set_top.setOnClickListener {
            // The reported index is layoutPosition minus one, so a row at layout position 3
            // reports 2. This shift assumes one row above the data, and the same shift is used by
            // all three click handlers.
            onItemChildClickListener?.onItemChildClick(this, it, helper.layoutPosition - 1)
        }

        sg_num_tv.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, helper.layoutPosition - 1)
        }
        tv_name.text = item.groupName
        // These are cleared before the lookup because rows are recycled; without it a group with
        // no history would keep another group's time and preview.
        time_tv.text = ""
        info_tv.text = ""
        iv_send_fail.visibility = View.GONE

        // Asks for at most one record, the most recent one per getRecent, and runs the query
        // synchronously inside convert.
        val listChatHistory = SmmGroupDataBase.getDatabase(mContext).getChatHistoryDao().getRecent(item.groupId, 1)

        listChatHistory?.let { data ->
            if (data.isNotEmpty()) {
                time_tv.text = DateUtils.formatChatTimestamp(data[0].sendTime)
                // For a recalled message the text names the sender, unless the sender's userId
                // equals the logged-in user's; then it reads as recalled by you. A null current
                // userId always takes the named form.
                if (data[0].sendStatus == MsgSendType.RE_BACK.ordinal) {
                    val groupChatUserId = data[0].userId
                    val userId = UserInfoManager.INS().userId
                    if (userId != null && groupChatUserId == userId) {
                        info_tv.text = "你撤回了一条消息"
                    } else {
                        info_tv.text = "\"${data[0].userName}\"撤回了一条消息"
                    }
                } else {
                    val groupChatUserId = data[0].userId
                    val userId = UserInfoManager.INS().userId
                    // The user's own messages get no prefix; messages from others get "name：" in
                    // front of the preview.
                    val result = if (userId != null && groupChatUserId == userId) {
                        ""
                    } else {
                        "${data[0].userName}："
                    }
                    // 101 shows the text, 102 and 105 show image and file placeholders, and 1400
                    // shows the content with no sender prefix. Any other type leaves the preview
                    // blank.
                    when (data[0].contentType) {
                        101 -> {
                            info_tv.text = "$result${data[0].chatContent}"
                        }
                        102 -> {
                            info_tv.text = "${result}[图片]"
                        }
                        105 -> {
                            info_tv.text = "${result}[文件]"
                        }
                        1400 -> {
                            info_tv.text = data[0].chatContent
                        }
                    }
                }

                if (data[0].sendStatus == MsgSendType.FAIL.ordinal) {
                    iv_send_fail.visibility = View.VISIBLE
                } else {
                    iv_send_fail.visibility = View.GONE
                }
            }
        }

        tips_tv.visibility = View.GONE
        tv_has_read.visibility = View.GONE
        num_tv.visibility = View.GONE
        // A muted group puts the count into the preview, so notRead 5 turns "hi" into "[5条]:hi".
        // An unmuted group shows counts 1 to 9 in tv_has_read, and 10 or more in num_tv with "99+"
        // above 99. Zero shows no badge.
        if (item.isDisturb && item.notRead > 0) {
            tips_tv.visibility = View.VISIBLE
            info_tv.text = "[${item.notRead}条]:${info_tv.text}"
        } else if (item.notRead > 0) {
            if (item.notRead > 9) {
                num_tv.visibility = View.VISIBLE
                num_tv.text = if (item.notRead > 99) "99+" else item.notRead.toString()
            } else {
                tv_has_read.visibility = View.VISIBLE
                tv_has_read.text = if (item.notRead > 99) "99+" else item.notRead.toString()
            }
        }

        if ("" == item.groupAvatar) {
            iv_head.setImageResource(R.mipmap.ic_default_head)
        } else {
            Glide.with(mContext).load(item.groupAvatar).placeholder(R.mipmap.ic_default_head)
                .dontAnimate().into(iv_head)
        }

        helper.getView<RelativeLayout>(R.id.content).setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, helper.layoutPosition - 1)
        }

        if (announcedGroupIds.contains(item.groupId)) {
            // Newlines and any earlier prefix are stripped before the prefix is added again, so it
            // shows once and the preview stays on one line.
            info_tv.text = SpanBuilder.create("[群公告] ${info_tv.text.toString().replace("\n", "").replace("[群公告]", "")}")
                .setColor(ResUtils.getColor2(R.color.common_selector_green), "[群公告]")
                .build()
        }

    }
}
