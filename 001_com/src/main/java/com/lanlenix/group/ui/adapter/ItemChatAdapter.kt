/*
 * Binds GaldeRenMessBase rows with the user name, message text, time and avatar, colouring
 * highlightKeyword in the name and the message through SpanBuilder. Setting hideDetails reduces
 * each row to name and avatar. Both properties are read only during binding, so they must be set
 * before the rows are bound or rebound.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.found.galderen.GaldeRenMessBase
import com.lanlenix.utils.SpanBuilder
import datetime.DateUtils

class ItemChatAdapter(list: ArrayList<GaldeRenMessBase>) :
    BaseQuickAdapter<GaldeRenMessBase, BaseViewHolder>(R.layout.smm_item_item_chat, list) {

    /**
     * Text coloured in both the name and the message. An empty keyword depends entirely on how
     * SpanBuilder treats it.
     */
    var highlightKeyword = ""

    var hideDetails = false

    override fun convert(helper: BaseViewHolder, item: GaldeRenMessBase) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        val chat_name = helper.getView<TextView>(R.id.chat_name)
        val time_tv = helper.getView<TextView>(R.id.tv_time)
        val content_tv = helper.getView<TextView>(R.id.tv_chat_content)

        val spannable = SpanBuilder.create(item.userName)
            .setColor(mContext.resources.getColor(R.color.common_selector_green), highlightKeyword)
            .build()
        chat_name.text = spannable

        // Rows are recycled, so the else branch must set both views back to VISIBLE after an
        // earlier row hid them.
        if (hideDetails) {
            time_tv.visibility = View.GONE
            content_tv.visibility = View.GONE
        } else {
            val spannableMsg = SpanBuilder.create(item.message)
                .setColor(mContext.resources.getColor(R.color.common_selector_green), highlightKeyword)
                .build()
            chat_name.text = spannable
            time_tv.text = DateUtils.formatChatTimestamp(item.time)
            content_tv.text = spannableMsg
            time_tv.visibility = View.VISIBLE
            content_tv.visibility = View.VISIBLE
        }

        if ("" == item.userImage) {
            iv_head.setImageResource(R.mipmap.ic_default_head)
        } else {
            Glide.with(mContext).load(item.userImage).placeholder(R.mipmap.ic_default_head)
                .dontAnimate().into(iv_head)
        }
    }
}
