/*
 * Holds the group chat screen's views. Each one is looked up once by id when the binding is built
 * from its root. inflate creates the layout without a parent and casts its top view to
 * LinearLayout, so the layout's top element must be a LinearLayout. contentLayout is that same
 * root under a second name.
 */
package com.lanlenix.group.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlenix.R

/**
 * The views of the group chat screen (layout activity_group_chat).
 */
class ActivityGroupChatBinding(val root: LinearLayout) {
    val contentLayout: LinearLayout = root
    /**
     * Each property has a non-null type. An id missing from the layout therefore makes
     * construction throw, instead of failing later at first use.
     */
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val unreadCountText: TextView = root.findViewById(R.id.unreadCountText)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val disturbIcon: ImageView = root.findViewById(R.id.disturbIcon)
    val settingButton: ImageView = root.findViewById(R.id.settingButton)
    val noticeText: TextView = root.findViewById(R.id.noticeText)
    val chatBackground: View = root.findViewById(R.id.chatBackground)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val loadMoreButton: TextView = root.findViewById(R.id.loadMoreButton)
    val newMsgTip: TextView = root.findViewById(R.id.newMsgTip)
    val replyLayout: LinearLayout = root.findViewById(R.id.replyLayout)
    val replyText: TextView = root.findViewById(R.id.replyText)
    val replyClose: ImageView = root.findViewById(R.id.replyClose)
    val inputEdit: EditText = root.findViewById(R.id.inputEdit)
    val moreButton: ImageView = root.findViewById(R.id.moreButton)
    val sendButton: TextView = root.findViewById(R.id.sendButton)
    val muteMask: View = root.findViewById(R.id.muteMask)
    val morePanel: LinearLayout = root.findViewById(R.id.morePanel)
    val albumButton: ImageView = root.findViewById(R.id.albumButton)
    val cameraButton: ImageView = root.findViewById(R.id.cameraButton)

    companion object {
        // With a null parent, the inflater does not turn the top element's layout_ attributes into
        // LayoutParams. Whatever container receives root decides its size.
        fun inflate(inflater: LayoutInflater) =
            ActivityGroupChatBinding(inflater.inflate(R.layout.activity_group_chat, null) as LinearLayout)
    }
}
