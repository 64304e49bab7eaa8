/*
 * Builds a bottom dialog offering two purchases: a whole album, or a single live room. setData
 * must be called before the dialog is shown, because binding rows and the buy click read the album
 * and room data it stores. Tapping a row makes it the only selected one and copies its type label
 * onto the buy button. Tapping buy then uses that label to pick the album's or the room's
 * service_id. It fetches the service list and opens the payment screen for the first service
 * returned. A nested BuyLiveCheckAllDialog, filled with the same topic data, lists every topic of
 * the album.
 */
package com.lanlenix.live.dialog

import com.lanlenix.live.R

import app.album.AlbumOrderItem
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.OrderCenterApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity
import com.lanlenix.model.Vip.VipPayInfo
import com.lanlenix.model.quotelive.TopicInfoResult
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.ScreenUtils as DisplayUtils
import com.lanlenix.utils.RxSchedulers

class BuyLiveDialog @SuppressLint("InflateParams") constructor(private val activity: FragmentActivity) : Dialog(activity, R.style.alert_dialog) {
    /**
     * Property initializers and init blocks run in declaration order, so the layout is already
     * inflated when init calls setContentView.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_buylive, null)

    private lateinit var ivClose: ImageView
    private lateinit var rvLiveService: RecyclerView
    private lateinit var tvBuy: TextView

    private lateinit var liveAdapter: BaseQuickAdapter<AlbumOrderItem, BaseViewHolder>
    private lateinit var albumData: TopicInfoResult.TopicData
    private lateinit var liveData: TopicInfoResult.DataBean

    private lateinit var buyLiveCheckAllDialog:BuyLiveCheckAllDialog

    init {
        setContentView(contentView)
        // The nested dialog is created here so it exists before any row's show-all link can be
        // clicked.
        buyLiveCheckAllDialog = BuyLiveCheckAllDialog(activity)
        initWindow()
    }

    private fun initWindow() {
        val dialogWindow = window
        val width = ScreenUtils.getScreenWidth()
        val layoutParams = dialogWindow!!.attributes
        layoutParams.width = width
        // The sheet spans the full width and two thirds of the screen height, computed with
        // integer division, e.g. 1920 / 3 * 2 = 1280.
        layoutParams.height = (DisplayUtils.getScreenSize(activity)[1] / 3 * 2)
        layoutParams.gravity = Gravity.BOTTOM
        dialogWindow.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        ivClose = findViewById(R.id.iv_close)
        rvLiveService = findViewById(R.id.rv_live_service)
        tvBuy = findViewById(R.id.tv_buy)

        ivClose.setOnClickListener {
            dismiss()
        }

        tvBuy.setOnClickListener {
            var serviceId = ""
            // The button text is the selected row's type. Only the album label buys the album. Any
            // other text, including the layout's initial text before a row is tapped, buys the
            // single live room.
            if(tvBuy.text == "购买整个专栏"){
                serviceId = albumData.album_info.service_id
            }else {
                serviceId = liveData.service_id
            }
            OrderCenterApi.getServiceListByIds(serviceId)
                    .subscribe(RxSchedulers.subscriber {
                        // Nothing happens unless the response code is 0, data is present and
                        // service_list is non-empty. The payment screen then gets the first
                        // service, the first entry of its price_type_list and its coupon flag.
                        if (it.code == 0) {
                            val dataBean = it.data
                            if (dataBean != null) {
                                if (ListUtils.isNotEmpty(dataBean.service_list)) {
                                    val vipPayInfo = dataBean.service_list[0].price_type_list[0]
                                    VIp_SurePay_Activity.start3(activity, VipPayInfo(dataBean.service_list[0], vipPayInfo.price, vipPayInfo.price_type,dataBean.service_list[0].allow_use_coupon_code))
                                }
                            }
                        }

                    }
                    )

        }

        liveAdapter = object : BaseQuickAdapter<AlbumOrderItem, BaseViewHolder>(R.layout.item_layout_buy_live_service) {

            override fun convert(helper: BaseViewHolder, item: AlbumOrderItem) {
                val tvType = helper.getView<TextView>(R.id.tv_type)
                val tvAuthor = helper.getView<TextView>(R.id.tv_author)
                val tvLiveOne = helper.getView<TextView>(R.id.tv_live_one)
                val tvLiveTwo = helper.getView<TextView>(R.id.tv_live_two)
                val tvLiveTitle = helper.getView<TextView>(R.id.tv_live_title)
                val tvPrice = helper.getView<TextView>(R.id.tv_price)
                val textView5 = helper.getView<TextView>(R.id.textView5)
                val clItem = helper.getView<ConstraintLayout>(R.id.cl_item)
                val textView2 = helper.getView<TextView>(R.id.textView2)
                val tvShowAllClick = helper.getView<TextView>(R.id.tv_show_all_click)
                // The row's selection state is copied onto the container and every text view, so
                // the selected styling applies to the whole row.
                clItem.isSelected = item.isSelected
                tvType.isSelected = item.isSelected
                tvAuthor.isSelected = item.isSelected
                tvLiveOne.isSelected = item.isSelected
                tvLiveTwo.isSelected = item.isSelected
                tvLiveTitle.isSelected = item.isSelected
                tvPrice.isSelected = item.isSelected
                textView5.isSelected = item.isSelected
                textView2.isSelected = item.isSelected
                tvShowAllClick.isSelected = item.isSelected
                helper.setText(R.id.tv_type, item.type)
                helper.setText(R.id.tv_author, item.albumName)
                helper.setText(R.id.tv_live_one, item.liveOneName)
                helper.setText(R.id.tv_live_two, item.liveTwoName)
                helper.setText(R.id.tv_live_title, item.liveOneName)
                helper.setText(R.id.tv_price, item.price)
                // The original price is struck through and prefixed with ￥ only when it is
                // non-empty. Rows with an empty value leave that view's text unchanged.
                if (item.originalPrice!="") {
                    val tv = helper.getView<TextView>(R.id.textView5)
                    tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    helper.setText(R.id.textView5, "￥"+item.originalPrice)
                }
                // The album row shows the first two topic names and the show-all link, while the
                // single-live row shows only its title.
                helper.setVisible(R.id.tv_show_all_click, item.type=="购买整个专栏")
                helper.setVisible(R.id.tv_live_one, item.type=="购买整个专栏")
                helper.setVisible(R.id.tv_live_two, item.type=="购买整个专栏")
                helper.setVisible(R.id.tv_live_title, item.type=="购买单个直播")
                // This overrides the visibility set above. Show-all appears only on the album row
                // when there are more than two topics, because only the first two names fit in the
                // row. Otherwise it is INVISIBLE and keeps its space.
                if(albumData.album_info.topic_list.size>2 && item.type=="购买整个专栏") {
                    tvShowAllClick.visibility = View.VISIBLE
                }else {
                    tvShowAllClick.visibility = View.INVISIBLE
                }

                // The listener is set again on every bind, so a recycled view never keeps a stale
                // handler.
                tvShowAllClick.setOnClickListener {
                    buyLiveCheckAllDialog.showDialog()
                }
            }

        }
        // Single selection: all rows are cleared and then the tapped row is marked. The button
        // takes its type, and the whole list redraws so the old selection loses its styling.
        liveAdapter.setOnItemClickListener { adapter, view, position ->
            liveAdapter.data.forEach {
                it.isSelected = false
            }
            liveAdapter.data[position].isSelected = true
            tvBuy.text = liveAdapter.data[position].type
            liveAdapter.notifyDataSetChanged()
        }
        rvLiveService.layoutManager = LinearLayoutManager(activity)
        rvLiveService.adapter = liveAdapter
    }

    /**
     * Builds two rows, the album (preselected) first and the single room second. It stores both
     * data objects for the buy click and the show-all check. The room's price is the passed Double
     * as text, e.g. 9.9 shows "9.9" and 10.0 shows "10.0".
     */
    fun setData(topicData: TopicInfoResult.TopicData, liveRoomInfo: TopicInfoResult.DataBean, price:Double) {
        albumData = topicData
        liveData = liveRoomInfo
        val list = mutableListOf<AlbumOrderItem>()
        val album = AlbumOrderItem()
        album.type="购买整个专栏"
        album.albumName = topicData.album_info.name
        // 补一个标题
        if(topicData.album_info.topic_list.size>0) {
            album.liveOneName = topicData.album_info.topic_list[0].name
        }

        if(topicData.album_info.topic_list.size>1) {
            album.liveTwoName = topicData.album_info.topic_list[1].name
        }

        // 补折扣价
        topicData.album_info.service_info?.apply {
            album.price = this.price_type_list[0].price.toString()
            album.originalPrice = this.price_type_list[0].origin_price.toString()
        }
        album.isSelected = true

        val room = AlbumOrderItem()
        room.type="购买单个直播"
        room.liveOneName = liveRoomInfo.name
        room.price = price.toString()

        list.add(album)
        list.add(room)
        liveAdapter.setNewData(list)
        // The nested dialog is filled now, so the show-all link opens a full topic list for this
        // same album.
        buyLiveCheckAllDialog.bindTopicData(topicData)
    }

    fun showDialog() {
        show()
    }
}
