/*
 * Shows a list of group members in a list with two row kinds: kind 0 is a member row with avatar,
 * name, title and an admin label, and kind 1 shows only the item's userName as a plain text row.
 * convert fills each row as it is bound. It reads the keyword set through setKeyword, so a new
 * keyword appears only on rows bound after it is set.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.view.other.CircleImageView

class SortGroupUserAdapter(list: ArrayList<GroupUserInfo>) :
    BaseMultiItemQuickAdapter<GroupUserInfo, BaseViewHolder>(list) {

    /**
     * Kinds 0 and 1 match the branches of the when in convert; an item of any other kind gets no
     * fields set.
     */
    init {
        addItemType(0, R.layout.item_group_user)
        addItemType(1, R.layout.item_group_user_no)
    }

    /**
     * An empty string means no highlighting; any other value is passed to SpanBuilder as the text
     * to colour.
     */
    private var keyword: String = ""
    override fun convert(helper: BaseViewHolder, item: GroupUserInfo) {
        when (helper.itemViewType) {
            0 -> {
                var itemCheck = helper.getView<ImageView>(R.id.checkBox)
                var ivHead = helper.getView<CircleImageView>(R.id.iv_head)
                var tvName = helper.getView<TextView>(R.id.tv_name)
                var tvTitle = helper.getView<TextView>(R.id.tv_title)
                var tvBuddyName = helper.getView<TextView>(R.id.tv_buddy_name)
                // An auth of -1 clears the title; any other value shows the fixed company label.
                tvTitle.text = if (item.auth.toLong() == (-1).toLong()) "" else "@示例企业"
                if (keyword != "") {
                    tvName.text =
                        SpanBuilder.create(item.userName)
                            .setColor(mContext.resources.getColor(R.color.color_5f6c92), keyword)
                            .build()
                } else {
                    tvName.text = item.userName
                }
                // The check box is hidden in every member row, although its selected state is
                // still set below.
                itemCheck.visibility = View.GONE
                // In this adapter a permission of 0 shows the admin label.
                if (item.userPermission.toLong() == 0L) {
                    tvBuddyName.visibility = View.VISIBLE
                    tvBuddyName.text = "群管理员"
                } else {
                    tvBuddyName.visibility = View.GONE
                }
                itemCheck.isSelected = item.isSelect
                // An empty avatar uses the local default icon without a network load; otherwise
                // Glide loads the URL, with the same icon as placeholder.
                if ("" == item.userAvatar) {
                    ivHead.setImageResource(R.mipmap.icon_head)
                } else {
                    Glide.with(mContext).load(item.userAvatar)
                        .placeholder(R.mipmap.icon_head).dontAnimate().into(ivHead)
                }
                // layoutPosition is read at click time, so the reported index stays correct after
                // rows move.
                helper.getView<ConstraintLayout>(R.id.con_root).setOnClickListener { v ->
                    onItemClickListener.onItemClick(this, v, helper.layoutPosition)
                }
            }
            1 -> {
                var tvNoSort = helper.getView<TextView>(R.id.tv_no_sort)
                tvNoSort.text = item.userName
            }
        }
    }

    /**
     * 设置关键字
     */
    fun setKeyword(keyword: String) {
        // Does not redraw any rows.
        this.keyword = keyword
    }

}
