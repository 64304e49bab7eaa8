/*
 * Binds each LiveListInfo in a live catalog list to its row. It shows the title, the formatted
 * start time, a rounded cover image and an auth icon. A status label is set from custom_status.
 * The showAuth and authMap values are only stored by their setters.
 */
package com.lanlenix.live.adapter

import com.lanlenix.live.R

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.ImageLoader
import datetime.DateUtils
import java.util.Date
import com.lanlenix.utils.StringUtils

/**
 * 类功能：目录
 */
class LiveCatalogAdapter : BaseQuickAdapter<LiveListInfo, BaseViewHolder>(R.layout.item_layout_live_catalog) {

    private var showAuth: Boolean = false
    private var authMap: Map<String, Boolean>? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: LiveListInfo) {

        helper.setText(R.id.tv_live_title, item.name)
        // start_time holds seconds, so it is multiplied by 1000 because Date takes milliseconds.
        // The result is then formatted to minute precision.
        helper.setText(R.id.tv_time, DateUtils.formatDate("yyyy-MM-dd HH:mm", Date(item.start_time * 1000)))
        ImageLoader.loadRoundedImageUrl(mContext, helper.getView(R.id.iv_cover), item.background, 10)

        val tvStatus = helper.getView<TextView>(R.id.textView_state)
        // The auth icon is removed from layout (GONE) when the row has no service_id, and shown
        // otherwise.
        helper.setGone(R.id.iv_auth, StringUtils.isEmpty(item.service_id))

        // Statuses 1 and 2 show a red or orange label, and 3 hides it. Any other value changes
        // nothing, so a recycled row keeps whatever label the previous item left on it.
        when (item.custom_status) {
            1 -> {
                tvStatus.text = "正在直播"
                tvStatus.setBackgroundColor(ColorUtils2.getColor2(R.color.color_red))
                tvStatus.visibility = View.VISIBLE
            }
            2 -> {
                tvStatus.text = "即将直播"
                tvStatus.setBackgroundColor(ColorUtils2.getColor2(R.color.color_org))
                tvStatus.visibility = View.VISIBLE
            }
            3 -> {
                tvStatus.visibility = View.GONE
            }
        }
    }

    fun setShowAuth(showAuth: Boolean) {
        this.showAuth = showAuth
    }

    fun setAuthMap(authMap: Map<String, Boolean>) {
        this.authMap = authMap
    }

}
