/*
 * Shows a full-width bottom menu for one chat message with reply, delete and cancel rows.
 * showWithMessage stores the tapped message and shows the dialog; the reply and delete rows then
 * pass that stored message to the ReplyMenuListener. Cancel and taps outside dismiss the menu,
 * while reply and delete do not dismiss it themselves.
 */
package com.lanlenix.view.dialog

import com.lanlenix.R

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lanlenix.model.quotelive.BusinessLiveMsgs
import com.lanlenix.utils.ScreenUtils

/**
 * 描述： 消息的回复、删除菜单栏
 */
@SuppressLint("InflateParams")
class ReplyMenuDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.otherDialog) {
    private val contentView =
        LayoutInflater.from(context).inflate(R.layout.dialog_chat_room_reply, null)

    private lateinit var txtReplyComment: TextView
    private lateinit var txtDelComment: TextView
    private lateinit var txtTime: TextView
    private lateinit var tvCancel: TextView
    /**
     * Set only by showWithMessage; reading a lateinit before it is set throws, so the menu must be
     * opened through showWithMessage rather than plain show.
     */
    private lateinit var msg: BusinessLiveMsgs.DataBean.Msg //被点击的消息

    /**
     * Must be set through setReplyClickListener before the reply or delete row is tapped.
     */
    private lateinit var replyClickListener: ReplyMenuListener

    init {
        setContentView(contentView)
        initWindow()
    }

    /**
     * Unlike cancel, this leaves the dialog open.
     */
    private fun onReplyClicked(view: View) {
        replyClickListener.onReply(msg)
    }

    private fun onDeleteClicked(view: View) {
        replyClickListener.onDelete(msg)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    fun setReplyClickListener(clickListener: ReplyMenuListener) {
        this.replyClickListener = clickListener
    }

    /**
     * 初始化参数
     */
    private fun initWindow() {
        //设置dialog 的宽高和位置
        val window: Window = window!!
        // Screen width and wrapped height with bottom gravity anchor the menu along the bottom
        // edge.
        val width: Int = ScreenUtils.getScreenWidth()
        val parms: WindowManager.LayoutParams = window.attributes
        parms.width = width
        parms.height = WindowManager.LayoutParams.WRAP_CONTENT
        parms.gravity = Gravity.BOTTOM
        window.attributes = parms
        setCanceledOnTouchOutside(true)

        bindViews()

    }

    private fun bindViews() {
        // Views are looked up directly in contentView, which setContentView has already attached.
        txtReplyComment = contentView.findViewById(R.id.txt_reply)
        txtDelComment = contentView.findViewById(R.id.txt_del)
        txtTime = contentView.findViewById(R.id.txt_time_tag)
        tvCancel = contentView.findViewById(R.id.tv_cancel)

        tvCancel.setOnClickListener { onCancelClicked(it) }
        txtReplyComment.setOnClickListener { onReplyClicked(it) }
        txtDelComment.setOnClickListener { onDeleteClicked(it) }

    }

    /**
     * 打开弹窗
     * @param msg 被点击的消息
     */
    fun showWithMessage(activity: FragmentActivity, msg: BusinessLiveMsgs.DataBean.Msg) {
        // Each call replaces the stored message, so one dialog instance can be reopened for a
        // different message.
        this.msg = msg

        show()
    }

    interface ReplyMenuListener {
        //回复
        fun onReply(msg: BusinessLiveMsgs.DataBean.Msg)

        //删除
        fun onDelete(msg: BusinessLiveMsgs.DataBean.Msg)
    }
}
