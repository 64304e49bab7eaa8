/*
 * Builds a centered dialog that lists the titles of every topic in an album. The constructor
 * inflates the layout, sizes the window and wires the close button and a string list adapter.
 * bindTopicData sets the album title, builds one label per topic and resizes the window to the
 * number of topics. showDialog then displays the dialog.
 */
package com.lanlenix.live.dialog

import com.lanlenix.live.R

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.quotelive.TopicInfoResult
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.ScreenUtils as DisplayUtils

class BuyLiveCheckAllDialog @SuppressLint("InflateParams") constructor(val activity: FragmentActivity) : Dialog(activity, R.style.alert_dialog) {
    /**
     * The layout is inflated with no parent, so the root's own layout params are dropped. The
     * window attributes set below control the size instead.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_buylive_detail, null)

    private lateinit var tvClose: TextView
    private lateinit var rvLiveDesc: RecyclerView
    private lateinit var tvTitle: TextView

    private lateinit var liveAdapter: BaseQuickAdapter<String, BaseViewHolder>


    /**
     * setContentView must run before initWindow, because initWindow calls initView, and its
     * findViewById lookups need the inflated content in place.
     */
    init {
        setContentView(contentView)
        initWindow()
    }

    private fun initWindow() {
        val dialogWindow = window
        // The dialog is 240 pixels narrower than the screen, leaving a margin on both sides.
        val width = ScreenUtils.getScreenWidth() - 240
        val layoutParams = dialogWindow!!.attributes
        layoutParams.width = width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialogWindow.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        tvClose = findViewById(R.id.tv_close)
        rvLiveDesc = findViewById(R.id.rv_live_desc)
        tvTitle = findViewById(R.id.tv_title)

        tvClose.setOnClickListener {
            dismiss()
        }

        // Each row just shows a prepared label string. All formatting happens in bindTopicData.
        liveAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_buylive_check_all) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_live_name, item)
            }
        }
        rvLiveDesc.layoutManager = LinearLayoutManager(activity)
        rvLiveDesc.adapter = liveAdapter


    }

    /**
     * This relies on the views and adapter created during construction, so it can be called any
     * time after the dialog exists, before or after it is shown.
     */
    fun bindTopicData(topicData: TopicInfoResult.TopicData) {
        tvTitle.text = topicData.album_info.name

        val list = mutableListOf<String>()
        topicData.album_info.topic_list.forEach {
            // A topic with an empty price shows only its name. Otherwise the price is appended in
            // full-width brackets, e.g. name "Intro" with price "99" becomes "Intro（￥99）".
            if(it.service_price.equals("")) {
                list.add(it.name)
            }else {
                list.add(it.name+"（￥"+it.service_price+"）")
            }
        }

        val dialogWindow = window
        val width = ScreenUtils.getScreenWidth() - 240
        val layoutParams = dialogWindow!!.attributes
        layoutParams.width = width
        // More than six topics fix the height at half the screen height; integer division makes
        // 1918 / 4 * 2 = 958. Six or fewer let the dialog wrap its content.
        if(topicData.album_info.topic_list.size>6){
            layoutParams.height = (DisplayUtils.getScreenSize(activity)[1] / 4 * 2)
        }
        else{
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        layoutParams.gravity = Gravity.CENTER
        // The window attributes are reassigned so the new height takes effect. The width and
        // gravity are set again with the same values initWindow used.
        dialogWindow.attributes = layoutParams
        liveAdapter.setNewData(list)

    }

    fun showDialog() {
        show()
    }


}
