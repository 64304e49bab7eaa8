/*
 * Binds an image history grid where view type 0 is an image cell loaded from chatContent and type
 * 1 is a time divider labelled by userName. Tapping an image collects every entry with non-empty
 * chatContent into PhotoMsgBus items. It then opens PhotoViewPagerActivity at the tapped image, so
 * the viewer can page across all images in the list.
 */
package com.lanlenix.group.ui.adapter

import com.lanlenix.R
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.mall.activity.PhotoViewPagerActivity
import com.lanlenix.mall.activity.PhotoViewPagerActivity.PhotoMsgBus

class ImageChatHistoryAdapter(list: ArrayList<ChatHistoryInfo>) :
    BaseMultiItemQuickAdapter<ChatHistoryInfo, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.smm_item_image_left_chat_layout)
        addItemType(1, R.layout.smm_item_time_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ChatHistoryInfo) {
        when (helper.itemViewType) {
            0 -> {
                val iv_image_icon = helper.getView<ImageView>(R.id.iv_image_icon)
                if ("" == item.chatContent) {
                    iv_image_icon.setImageResource(R.mipmap.ic_photo_default)
                } else {
                    Glide.with(mContext).load(item.chatContent).placeholder(R.mipmap.ic_photo_default)
                        .dontAnimate().into(iv_image_icon)
                }

                iv_image_icon.setOnClickListener {
                    // An empty chatContent has nothing to show, so the tap does nothing.
                    if ("" == item.chatContent) {
                        return@setOnClickListener
                    }
                    val list = ArrayList<PhotoMsgBus>()
                    // position in the full data list, time headers included
                    var i = 0
                    // i counts every entry, but only entries with content are added. For data
                    // [divider with empty content, imgA, imgB], the items carry positions 1 and 2.
                    for (info in data) {
                        if ("" != info.chatContent) {
                            list.add(
                                PhotoMsgBus(
                                    0,
                                    i,
                                    info.serviceMessageId,
                                    info.chatContent
                                )
                            )
                        }
                        i++
                    }
                    // currentIndex is an index into the filtered list, not into data. The last
                    // item whose msgId matches wins, and it stays -1 if none match.
                    var currentIndex = -1
                    i = 0
                    for (photoMsgBus in list) {
                        if (item.serviceMessageId == photoMsgBus.msgId) {
                            currentIndex = i
                        }
                        i++
                    }
                    PhotoViewPagerActivity.launchPhotoMsgs(mContext, list, "", currentIndex, true, false)
                    return@setOnClickListener
                }

            }
            1 -> {
                helper.setText(R.id.tv_time_str, item.userName)
            }
            else -> {
            }
        }
    }
}
