/*
 * Binds group member rows with the user name, a fixed tag shown unless auth is -1, and the avatar
 * loaded through Glide. The rows have no click handling, and the adapter starts with no list.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.model.GroupUserInfo

class GroupUserAdapter :
    BaseQuickAdapter<GroupUserInfo, BaseViewHolder>(R.layout.item_group_user_layout) {
    override fun convert(helper: BaseViewHolder, item: GroupUserInfo) {
        val iv_head = helper.getView<ImageView>(R.id.iv_user_head)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)

        tv_name.text = item.userName
        tv_desc.text = if (item.auth != -1) "@示例资讯" else ""

        // Only an exactly empty avatar string skips Glide and sets the default head directly.
        if ("" == item.userAvatar) {
            iv_head.setImageResource(R.mipmap.ic_default_head)
        } else {
            Glide.with(mContext).load(item.userAvatar).placeholder(R.mipmap.ic_default_head)
                .dontAnimate().into(iv_head)
        }

    }
}
