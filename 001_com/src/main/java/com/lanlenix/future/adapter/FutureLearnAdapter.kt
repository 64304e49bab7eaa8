/*
 * Binds FutureVideoInfo items to layout_item_learn_video cards. Each card is sized from the screen
 * width, and the banner is then sized from that card width so the rounded thumbnail keeps
 * aspectRatio.
 */
package com.lanlenix.future.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.lanlenix.model.futures.FutureVideoInfo
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.ScreenUtils

class FutureLearnAdapter : BaseQuickAdapter<FutureVideoInfo, BaseViewHolder>(R.layout.layout_item_learn_video) {
    /**
     * Width-to-height ratio of the banner, 16:9 by default; a new value only affects rows bound
     * after it is set.
     */
    var aspectRatio: Float = 16.0f / 9
    public override fun convert(helper: BaseViewHolder, item: FutureVideoInfo) {
        val rlMain = helper.getView<LinearLayout>(R.id.ll_main)
        val params = rlMain.getLayoutParams()
        // Every row past layout position 0 is made dp_12 wider than the first one.
        if (helper.getLayoutPosition() > 0) {
            params.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelSize(R.dimen.dp_32) + mContext.getResources().getDimensionPixelSize(R.dimen.dp_12)
        } else {
            params.width = ScreenUtils.getScreenSize(mContext)[0] - mContext.getResources().getDimensionPixelSize(R.dimen.dp_32)
        }
        rlMain.setLayoutParams(params)

        val ivBanner = helper.getView<ImageView>(R.id.iv_banner)
        val params2 = ivBanner.getLayoutParams()
        // Banner height follows the card width; e.g. a 984 px card at 16:9 gives 984 / 1.777… ≈
        // 553.5, which toInt truncates to 553.
        params2.height = (params.width / aspectRatio).toInt()
        ivBanner.setLayoutParams(params2)
        ImageLoader.loadRoundedImageUrl(mContext, ivBanner, item.thumbnail, 10)

        helper.setText(R.id.tv_tag, item.tag_name)
        helper.setText(R.id.tv_video_title, item.name)
        helper.setText(R.id.tv_video_content, item.description)
    }
}
