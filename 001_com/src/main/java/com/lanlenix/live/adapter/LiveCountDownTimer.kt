/*
 * A CountDownTimer that ticks once per second and writes the days, hours, minutes and seconds left
 * into four TextViews, using the adapter's formatTwoDigits. When it finishes, it marks the live
 * item as live (custom_status 1) and asks the adapter to rebind the holder's row. It also hides
 * the countdown block.
 */
package com.lanlenix.live.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.lanlenix.model.quotelive.LiveListInfo

class LiveCountDownTimer(
    private val tvDay: TextView,
    private val adapter: LiveAdapter,
    private val tvHours: TextView,
    private val tvMinutes: TextView,
    private val tvSeconds: TextView,
    private val item: Any,
    private val helper: LiveAdapter.DownTimeViewHolder,
    private val cl: View,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        (item as LiveListInfo).custom_status = 1
        // Uses the holder's position at finish time. Because custom_status is now 1, the rebind
        // draws the row as "正在直播".
        adapter.notifyItemChanged(helper.layoutPosition)
        cl.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        // For example, 90,061,000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061
        // % 60 = 1 second.
        val day = millisUntilFinished / (24 * 60 * 60 * 1000)
        val hours = millisUntilFinished / (60 * 60 * 1000) % 24
        val minutes = millisUntilFinished / (60 * 1000) % 60
        val seconds = millisUntilFinished / 1000 % 60
        tvDay.text = adapter.formatTwoDigits(day)
        tvHours.text = adapter.formatTwoDigits(hours)
        tvMinutes.text = adapter.formatTwoDigits(minutes)
        tvSeconds.text = adapter.formatTwoDigits(seconds)
        // A tick that reports zero or less runs the same finish steps directly.
        if (millisUntilFinished <= 0) {
            onFinish()
        }
    }
}
