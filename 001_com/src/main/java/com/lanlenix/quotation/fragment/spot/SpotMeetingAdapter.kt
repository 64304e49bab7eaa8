/*
 * Binds each meeting to a card with its title, thumbnail, brief, time, location and status label,
 * and opens a WeChat mini program when the card is tapped. Blank or undecided fields fall back to
 * defaults: a bundled image, a hidden brief, a month-only time and a fixed placeholder location.
 */
package com.lanlenix.quotation.fragment.spot

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.model.app.MeetingListResult.DataBean.MeetingListBean
import com.lanlenix.utils.AppConstants
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.ShareHelper
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WechatUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import datetime.DateUtils
import java.util.Date
import com.lanlenix.utils.StringUtils

class SpotMeetingAdapter(data:ArrayList<MeetingListBean> ):BaseQuickAdapter<MeetingListBean, BaseViewHolder>(R.layout.item_meeting_layout,data){
    override fun convert(baseViewHolder: BaseViewHolder, item: MeetingListBean) {
        val name = baseViewHolder.getView<TextView>(R.id.tv_name)
        val rrlTag = baseViewHolder.getView<LinearLayout>(R.id.rrl)
        val ivMeetingPhoto = baseViewHolder.getView<ImageView>(R.id.iv_meting_photo)
        val tvMeetingMsg = baseViewHolder.getView<TextView>(R.id.tv_meting_msg)
        val tv_meeting_time = baseViewHolder.getView<TextView>(R.id.tv_meeting_time)
        val tv_meeting_location = baseViewHolder.getView<TextView>(R.id.tv_meeting_location)
        val tv_meeting_status = baseViewHolder.getView<TextView>(R.id.tv_meeting_status)
        // Sets horizontal padding in pixels, reapplied on each bind.
        rrlTag.setPadding(40,0,40,0)
        name.text=item.title
        if (StringUtils.isEmpty(item.thumb)) {
            ImageLoader.loadContextImage(
                mContext,
                ivMeetingPhoto,
                R.drawable.meeting_photo_big
            )
        } else {
            ImageLoader.loadContextImageUrl(mContext,ivMeetingPhoto,item.thumb)
        }
        tvMeetingMsg.text=item.brief
        // Only an exactly empty brief is hidden; whitespace still counts as content.
        if (item.brief!=""){
            tvMeetingMsg.visibility=View.VISIBLE
        }else{
            tvMeetingMsg.visibility=View.GONE
        }
        if (item.start_time_tbd ||item.end_time_tbd||item.is_uncertain){
            // start_time is in seconds and is scaled to milliseconds; when any part of the
            // schedule is undecided, only the year and month are shown instead of item.time.
            tv_meeting_time.text=DateUtils.formatDate("yyyy.MM",Date(item.start_time*1000))
        }
        else tv_meeting_time.setText(item.time)
            // The meeting_status block below sets the status text for statuses "0" to "3";
            // the location is kept for every status.
            if (item.location_tbd){
                tv_meeting_location.text="待定"
            }else {
                tv_meeting_location.text=item.location
            }

            // Any status outside "0" to "3" leaves the text from the view's previous binding.
            when(item.meeting_status){
                "0"->{
                    tv_meeting_status.text="待召开"
                }
                "1"->{
                    tv_meeting_status.text="待召开"
                }
                "2"->{
                    tv_meeting_status.text="进行中"
                }
                "3"->{
                    tv_meeting_status.text="已召开"
                }
            }
        rrlTag.setOnClickListener {
            // mContext must be an Activity for this cast; without WeChat installed, a toast is
            // shown and nothing opens.
            if (ShareHelper.isInstalled(mContext as Activity, SHARE_MEDIA.WEIXIN) == false) {
                ToastUtils.show("未安装微信")
            } else {
                if (getData()!=null){
                    // The path is built from the meeting id, an empty second argument and a fixed
                    // source label.
                    WechatUtils.launchMiniProgram(mContext, AppConstants.buildMeetingPath(item.id, "", "android-期货详情会展-会展列表"))
                }
            }
        }

    }

}
