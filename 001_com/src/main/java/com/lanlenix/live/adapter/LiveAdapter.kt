/*
 * Draws one row layout for two item types. A LiveListInfo row gets a status badge, a view count
 * and, for upcoming lives, a live countdown. An AlbumInfo row hides the live-only views and shows
 * its topic total and summed views. Each DownTimeViewHolder keeps its own timer, which is
 * cancelled whenever the holder is rebound. Every timer started is also recorded in
 * countDownTimers so cancelAllTimers can stop them all. LiveCountDownTimer calls back into
 * formatTwoDigits and notifyItemChanged.
 */
package com.lanlenix.live.adapter

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.album.AlbumInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.live.R
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.utils.ImageLoader
import datetime.DateUtils
import java.util.Date
import com.lanlenix.utils.StringUtils

class LiveAdapter : BaseQuickAdapter<Any, LiveAdapter.DownTimeViewHolder>(R.layout.live_item_live, arrayListOf()) {

    /**
     * Holds the countdown running for this holder, so a rebind can cancel it before its views are
     * reused.
     */
    inner class DownTimeViewHolder(view: View) : BaseViewHolder(view) {
        var timer: CountDownTimer? = null
    }

    /**
     * Keyed by the countdown view's hashCode. A recycled holder keeps the same view, so its new
     * timer replaces the old entry instead of adding another.
     */
    private val countDownTimers = SparseArray<CountDownTimer>()

    override fun convert(helper: DownTimeViewHolder, item: Any) {
        val ivBg = helper.getView<ImageView>(R.id.iv_bg)
        val ivNormal = helper.getView<ImageView>(R.id.iv_normal)
        val ivSpecial = helper.getView<ImageView>(R.id.iv_special)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val llStatus = helper.getView<LinearLayout>(R.id.ll_status)
        val ivStatus = helper.getView<ImageView>(R.id.iv_status)
        val tvServiceTitle = helper.getView<TextView>(R.id.tv_service_title)
        val llAlbumInfo = helper.getView<LinearLayout>(R.id.ll_album_info)
        val tvAlbumViewCount = helper.getView<TextView>(R.id.tv_album_view_count)
        val tvAlbumTopic = helper.getView<TextView>(R.id.tv_album_topic)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvLocation = helper.getView<TextView>(R.id.tv_location)
        val tvViewCount = helper.getView<TextView>(R.id.tv_view_count)
        val tvTopic = helper.getView<TextView>(R.id.tv_topic)
        val cl = helper.getView<View>(R.id.cl_downtime)
        // The countdown is hidden on every bind; only the status 2 branch with a future start time
        // makes it visible again.
        cl.visibility = View.GONE
        if (item is LiveListInfo) {
            llAlbumInfo.visibility = View.GONE
            tvLocation.visibility = View.GONE
            tvTime.visibility = View.VISIBLE
            tvViewCount.visibility = View.VISIBLE
            ImageLoader.loadRoundedImageUrl(mContext, ivBg, item.background, 10)
            tvTitle.text = item.name
            tvTopic.text = item.topic_brief_txt
            // The shown count is click_count plus page_view.
            tvViewCount.text = (item.click_count + item.page_view).toString()
            // start_time is in seconds and is scaled to milliseconds. The "d" pattern leaves
            // single-digit days unpadded.
            tvTime.text = DateUtils.formatDate("yyyy.MM.d", Date(item.start_time * 1000L))

            // Only statuses 1, 2 and 3 set the badge; any other value leaves llStatus with
            // whatever it had before.
            when (item.custom_status) {
                1 -> {
                    tvStatus.text = "正在直播"
                    ivStatus.setImageResource(R.drawable.live_icon_zhiboing)
                    llStatus.setBackgroundResource(R.drawable.sh_payin_yellow)
                    llStatus.visibility = View.VISIBLE
                }
                2 -> {
                    tvStatus.text = "即将直播"
                    ivStatus.setImageResource(R.drawable.live_icon_will)
                    cl.visibility = View.VISIBLE
                    llStatus.setBackgroundResource(R.drawable.sh_payin_blue)
                    llStatus.visibility = View.VISIBLE

                    val tvDay = cl.findViewById<TextView>(R.id.tv_day)
                    val tvHours = cl.findViewById<TextView>(R.id.tv_hours)
                    val tvMinutes = cl.findViewById<TextView>(R.id.tv_minutes)
                    val tvSeconds = cl.findViewById<TextView>(R.id.tv_seconds)
                    val tvRemind = cl.findViewById<TextView>(R.id.tv_remind)
                    helper.addOnClickListener(R.id.tv_remind)
                    if (item.is_subscribe > 0) {
                        tvRemind.text = "已设置提醒"
                    } else {
                        tvRemind.text = "开播提醒"
                    }

                    // Cancelling first stops a recycled holder from running two countdowns that
                    // write into the same TextViews.
                    helper.timer?.cancel()
                    // Seconds until start. For example, a start 90061 s ahead gives a 90,061,000
                    // ms timer, which first shows 01 day 01:01:01.
                    val totalTime = item.start_time - System.currentTimeMillis() / 1000
                    // If the start time has already passed, the countdown is hidden, but the badge
                    // still reads "即将直播".
                    if (totalTime <= 0) {
                        cl.visibility = View.GONE
                    } else {
                        helper.timer = LiveCountDownTimer(
                            tvDay, this, tvHours, tvMinutes, tvSeconds,
                            item, helper, cl, totalTime * 1000
                        ).start()
                        countDownTimers.put(cl.hashCode(), helper.timer)
                    }
                }
                3 -> {
                    tvStatus.text = "观看回放"
                    ivStatus.setImageResource(R.drawable.live_icon_look)
                    llStatus.setBackgroundResource(R.drawable.sh_payin_red)
                    llStatus.visibility = View.VISIBLE
                }
            }

            // setGone shows iv_special only for live_type 2 and iv_normal for every other type, so
            // exactly one of the two icons is visible.
            helper.setGone(R.id.iv_special, item.live_type == 2)
            helper.setGone(R.id.iv_normal, item.live_type != 2)
            // tv_service_title is visible only when service_id is non-empty.
            helper.setGone(R.id.tv_service_title, StringUtils.isNotEmpty((item.service_id)))
            helper.addOnClickListener(R.id.tv_subscribe)
        } else if (item is AlbumInfo) {
            llAlbumInfo.visibility = View.VISIBLE
            tvTime.visibility = View.GONE
            tvViewCount.visibility = View.GONE
            ivNormal.visibility = View.GONE
            ivSpecial.visibility = View.GONE
            tvServiceTitle.visibility = View.GONE
            llStatus.visibility = View.GONE
            cl.visibility = View.GONE
            ImageLoader.loadRoundedImageUrl(mContext, ivBg, item.album_pic, 10)
            tvTitle.text = item.name
            if (item.meeting_time.isNotEmpty()) {
                tvTime.text = item.meeting_time
                tvTime.visibility = View.VISIBLE
            }
            // The location check decides tvTime's final visibility. For example, a non-empty
            // meeting_time with an empty meeting_location still ends with tvTime hidden.
            if (item.meeting_location.isNotEmpty()) {
                tvLocation.text = item.meeting_location
                tvLocation.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
            } else {
                tvLocation.visibility = View.GONE
                tvTime.visibility = View.GONE
            }
            tvAlbumTopic.text = item.topic_list.size.toString() + " 场直播"
            // Sums click_count plus page_view over every topic. An empty topic_list gives "0 场直播"
            // and "0 观看".
            var pageView = 0
            for (view in item.topic_list) {
                pageView += view.click_count + view.page_view
            }
            tvAlbumViewCount.text = pageView.toString() + " 观看"
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12"; the countdown
     * uses it for each unit.
     */
    fun formatTwoDigits(v: Long): String {
        return if (v < 10) {
            "0$v"
        } else {
            v.toString()
        }
    }

    /**
     * Walks the sparse array by index and cancels each recorded timer. Entries stay in the array
     * after being cancelled.
     */
    fun cancelAllTimers() {
        if (countDownTimers == null) {
            return
        }
        var index = 0
        val len = countDownTimers.size()
        while (index < len) {
            if (countDownTimers.get(countDownTimers.keyAt(index)) != null) {
                countDownTimers.get(countDownTimers.keyAt(index)).cancel()
            }
            index++
        }
    }
}
