/*
 * Binds a mixed chat-history list where view type 0 is a file message row and type 1 is a time
 * divider whose label comes from userName. A file row shows the sender, the send time, the avatar
 * and an icon picked by substring tests on the file name. Tapping the file opens CheckFileActivity
 * and tapping the content jumps to that message in GroupChatActivity. The delete icon drops the
 * row, deletes the stored record by serviceMessageId off the main thread and posts "DelFile" on
 * RxBus.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.CheckFileActivity
import com.lanlenix.group.ui.GroupChatActivity
import com.lanlenix.view.clipview.RadiusLinearLayout
import datetime.DateUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.lanlenix.utils.RxBus

class FileChatHistoryAdapter(list: ArrayList<ChatHistoryInfo>) :
    BaseMultiItemQuickAdapter<ChatHistoryInfo, BaseViewHolder>(list) {
    /**
     * These type ids must match the itemType each ChatHistoryInfo reports; an unknown type reaches
     * the empty else branch in convert.
     */
    init {
        addItemType(0, R.layout.smm_item_file_left_chat_layout)
        addItemType(1, R.layout.smm_item_time_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ChatHistoryInfo) {
        when (helper.itemViewType) {
            0 -> {
                val tv_time = helper.getView<TextView>(R.id.tv_time)
                val iv_delete = helper.getView<ImageView>(R.id.iv_delete)
                val iv_head = helper.getView<ImageView>(R.id.iv_head)
                val tv_name = helper.getView<TextView>(R.id.tv_name)
                val tv_desc = helper.getView<TextView>(R.id.tv_desc)
                val tv_file_name = helper.getView<TextView>(R.id.tv_file_name)
                val file_size = helper.getView<TextView>(R.id.file_size)
                val iv_flag = helper.getView<ImageView>(R.id.iv_flag)
                val ll_send_file_holder = helper.getView<RadiusLinearLayout>(R.id.ll_send_file_holder)
                val ll_file_content = helper.getView<RadiusLinearLayout>(R.id.ll_file_content)

                tv_name.text = item.userName
                tv_time.text = DateUtils.formatChatTimestamp(item.sendTime)
                // An auth of -1 leaves the tag line blank; any other value shows the fixed tag
                // string.
                tv_desc.text = if (item.auth != -1) "@示例资讯" else ""
                // Only an exactly empty avatar string uses the default head directly; any other
                // value goes to Glide with the default as placeholder.
                if ("" == item.userAvatar) {
                    iv_head.setImageResource(R.mipmap.ic_default_head)
                } else {
                    Glide.with(mContext).load(item.userAvatar)
                        .placeholder(R.mipmap.ic_default_head)
                        .dontAnimate().into(iv_head)
                }
                tv_file_name.text = item.chatContent
                file_size.text = item.fileSize
                file_size.visibility = View.VISIBLE
                // The tests run in order on the whole name, so the first hit wins: "a.pdf.xls"
                // gets the pdf icon, "x.docx" matches "doc", and a name with no hit gets the
                // generic file icon.
                iv_flag.setImageResource(if (item.chatContent.contains("pdf")) R.mipmap.smm_ic_pdf else if (item.chatContent.contains(
                        "doc"
                    )
                ) R.mipmap.smm_ic_docx else if (item.chatContent.contains("ppt")) R.mipmap.smm_ic_ppt else if (item.chatContent.contains(
                        "xls"
                    )
                ) R.mipmap.smm_ic_xls else R.mipmap.smm_ic_file)

                ll_send_file_holder.setOnClickListener {
                    CheckFileActivity.start(mContext, item.fileUrl, item.fileType, item.chatContent)
                }

                // The row leaves the adapter at once, at its layoutPosition at click time. The
                // database delete runs later on a GlobalScope coroutine, so "DelFile" may be
                // posted before the record is gone.
                iv_delete.setOnClickListener {
                    remove(helper.layoutPosition)
                    GlobalScope.launch {
                        SmmGroupDataBase.getDatabase(mContext).getChatHistoryDao().deleteByMsgId(item.serviceMessageId)
                    }
                    RxBus.getDefault().post("DelFile")
                }

                ll_file_content.setOnClickListener {
                    GroupChatActivity.startWithMessage(mContext, item.groupId, item.messageId)
                }
            }
            // For divider rows userName carries the time text, not a person's name.
            1 -> {
                helper.setText(R.id.tv_time_str, item.userName)
            }
            else -> {
            }
        }
    }
}
