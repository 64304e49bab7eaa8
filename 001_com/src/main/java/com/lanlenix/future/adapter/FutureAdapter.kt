/*
 * Binds each futures-company ListBean to a layout_item_futures card. It sizes the card to the
 * screen, loads the logo, fills in the name and introduction, picks which action view shows and
 * styles the button. Clicks on tv_btn, ll_open and rl_main are registered as child clicks, so the
 * owner's item-child-click listener tells them apart by view id.
 */
package com.lanlenix.future.adapter

import com.lanlenix.R
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.futures.FuturesListResult
import com.lanlenix.utils.ImageLoader
import com.lanlenix.view.clipview.RadiusTextView
import com.lanlenix.utils.ScreenUtils

class FutureAdapter : BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>(R.layout.layout_item_futures) {
    public override fun convert(helper: BaseViewHolder, item: FuturesListResult.DataBean.ListBean) {
        val rlMain = helper.getView<RelativeLayout>(R.id.rl_main)
        val params = rlMain.getLayoutParams()
        // Card width is the screen width minus the dp_32 dimension; e.g. a 1080 px screen with
        // dp_32 at 96 px gives a 984 px card.
        params.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelSize(R.dimen.dp_32)
        rlMain.setLayoutParams(params)
        val ivLogo = helper.getView<ImageView>(R.id.iv_logo)
        ImageLoader.loadContextImageUrl(mContext, ivLogo, item.logo)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_intro, item.brief_introduction)
        helper.setGone(R.id.tv_recommend, item.recommended > 0)
        if (item.phone == "") {
            helper.setGone(R.id.ll_open, false)
            helper.setGone(R.id.tv_btn, true)
        } else {
            helper.setGone(R.id.ll_open, true)
            helper.setGone(R.id.tv_btn, false)
        }
        val tvBtn = helper.getView<RadiusTextView>(R.id.tv_btn)
        // is_sdk is compared with the string "1", and any other value, null included, takes the
        // booking label with select-colour text on square_app_select_bg_no.
        if (item.is_sdk == "1") {
            helper.setText(R.id.tv_btn, "立即开户")
            tvBtn.setTextColor(mContext.getResources().getColor(R.color.white))
            tvBtn.setBackgroundResource(R.color.app_select_color)
        } else {
            helper.setText(R.id.tv_btn, "预约开户")
            tvBtn.setTextColor(mContext.getResources().getColor(R.color.app_select_color))
            tvBtn.setBackgroundResource(R.drawable.square_app_select_bg_no)
        }
        // These calls run after the phone check, so the final visibility follows status. Status 0
        // shows only tv_btn, a positive status shows only ll_open, and a negative one hides both.
        helper.setGone(R.id.tv_btn, item.status == 0)
        helper.setGone(R.id.ll_open, item.status > 0)
        helper.addOnClickListener(R.id.tv_btn)
        helper.addOnClickListener(R.id.ll_open)
        helper.addOnClickListener(R.id.rl_main)
    }
}
