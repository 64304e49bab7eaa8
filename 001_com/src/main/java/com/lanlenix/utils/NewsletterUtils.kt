/*
 * Share and audio entry points for news items. shareNews passes the current business card, or
 * null, to shareNewsWithCard, which waits for the storage permission result before building a
 * ShareDialog. That dialog gets an extra poster item in slot 4 and an interceptor that turns
 * position 1 into a poster image shared through PictureShareToFriendActivity.
 * playTtsWithPermission checks the overlay and storage permissions before startAudioService, which
 * flattens a mixed news list into profile strings and a start index for NewsAudioService.
 */
package com.lanlenix.utils

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.lanlenix.R
import com.lanlenix.base.service.NewsAudioService
import com.lanlenix.model.club.BusinessUserInfoResult
import com.lanlenix.model.manager.BusinessUserInfoManager
import com.lanlenix.model.news.FastNewsInfo
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.quotation.share.PictureShareToFriendActivity
import com.lanlenix.view.dialog.ShareDialog
import com.umeng.socialize.media.UMImage
import app.news.adapter.NewsListAdapter
import com.lanlenix.utils.RxSchedulers
import app.screenshot.ScreenshotUtil

object NewsletterUtils {
    fun shareNews(
        activity: FragmentActivity,
        title: String,
        text: String,
        url: String,
        time: Long,
        pics: String
    ) {
        // Both branches end in shareNewsWithCard; only the last argument differs, being either the
        // manager's current card or null.
        if (BusinessUserInfoManager.INS().get() != null) {
            shareNewsWithCard(
                activity,
                title,
                text,
                url,
                time,
                pics,
                BusinessUserInfoManager.INS().get()
            )
        } else {
            shareNewsWithCard(activity, title, text, url, time, pics, null)
        }
    }

    fun shareNewsWithCard(
        activity: FragmentActivity,
        title: String,
        text: String,
        url: String,
        time: Long,
        pics: String,
        cardInfo: BusinessUserInfoResult.DataBean?
    ) {
        // Everything below runs in the permission result callback, so nothing is shown until the
        // result arrives; a denial where shouldShowRationale is still true does nothing at all.
        PermissionUtils.requestStorage(activity).subscribe { permission ->
            if (permission.granted) {
                // The dialog is built with the full text here; only setDescription below receives
                // the shortened copy.
                val dialog = ShareDialog(activity, "示例资讯", text, url)
                dialog.setShareListener(ShareHelper.createShareListener(activity))
                dialog.setItem(4, "海报", R.drawable.share_icon_share_picture)
                dialog.excludeItems(arrayOf("复制数据"))
                // 拦截第 1 项：生成海报图片并分享
                dialog.setInterceptor { item, position ->
                    if (position == 1) {
                        // The bitmap from createNewsPoster is saved under the share picture
                        // directory and the saved result is passed to launchNewsFast; an error
                        // from this stream prints its trace and shows the failure toast.
                        BitmapUtils.createNewsPoster(
                            title,
                            text,
                            time,
                            pics,
                            activity,
                            cardInfo
                        )
                            .compose(RxSchedulers.applySchedulers<Bitmap>())
                            .subscribe({ bitmap ->
                                PictureShareToFriendActivity.launchNewsFast(
                                    ScreenshotUtil.saveBitmap(
                                        bitmap,
                                        AppDirUtils.getSharePictureDir().path
                                    ), activity, false, true
                                )
                            }, { throwable ->
                                throwable.printStackTrace()
                                ToastUtils.show("分享失败")
                            })
                        return@setInterceptor true
                    }
                    // Only position 1 is claimed with true; every other position returns false.
                    false
                }
                // Shadows the parameter: empty text becomes a single space, and anything over 30
                // characters keeps its first 30 plus an ellipsis, so 45 characters become 31.
                var text = text
                if (TextUtils.isEmpty(text)) {
                    text = " "
                }
                if (text.length > 30) {
                    text = text.substring(0, 30) + "…"
                }
                dialog
                    .setShowTitle(true)
                    .setDescription(
                        text
                    )
                    .setTitle(title)
                    .setUrl(url)
                    .setImage(
                        UMImage(
                            activity,
                            R.drawable.share_app_logo_icon
                        )
                    )
                    .show()
            } else if (!permission.shouldShowRationale) {
                PermissionUtils.showPermissionDenied(activity, "存储")
            }
        }
    }

    /**
     * Each FastNewsInfo holding a NewsProfile, and each NewsListItem with a non-null news, adds
     * its profile string; other elements are ignored, and VIP items are dropped when
     * SpUtils.isVip() is false.
     */
    fun <T> startAudioService(activity: FragmentActivity, newId: Long, cList: ArrayList<T>) {
        val profileList = ArrayList<String>()
        // currentIndex counts positions in the filtered list, not in cList: for [VIP item, B, C]
        // where C has newId and the user is not VIP, profileList is [B, C] and currentIndex is 1.
        // Only the first match counts, and with no match it stays 0.
        var currentIndex = 0
        var hasSetCurrent = false
        for (bean in cList) {
            if (bean is FastNewsInfo) {
                if (bean.data is Newscenter.NewsProfile) {
                    val item = bean.data as Newscenter.NewsProfile
                    if (item.isVip && !SpUtils.isVip()) {
                        continue
                    }
                    if (!hasSetCurrent && newId == item.newsId) {
                        currentIndex = profileList.size
                        hasSetCurrent = true
                    }
                    profileList.add(item.profile)
                }
            } else if (bean is NewsListAdapter.NewsListItem) {
                val item = bean.news ?: continue
                if (item.isVip && !SpUtils.isVip()) {
                    continue
                }
                if (!hasSetCurrent && newId == item.newsId) {
                    currentIndex = profileList.size
                    hasSetCurrent = true
                }
                profileList.add(item.profile)
            }
        }
        val serviceIntent = Intent(activity, NewsAudioService::class.java)
        serviceIntent.putStringArrayListExtra("datas", profileList)
        serviceIntent.putExtra("current", currentIndex)
        activity.startService(serviceIntent)
    }

    fun <T> playTtsWithPermission(activity: FragmentActivity, newsId: Long, mData: ArrayList<T>) {
        // Without overlay permission this call only requests it and returns, so nothing plays in
        // this call even if the user then grants it.
        if (!SystemUiUtils.hasOverlayPermission(activity)) {
            ToastUtils.show("请开启悬浮窗权限")
            SystemUiUtils.requestOverlayPermission(activity)
            return
        }
        // A denied result and an error from the permission stream both end in the same toast, and
        // neither starts the service.
        PermissionUtils.requestStorage(activity).subscribe({ t ->
            if (t.granted) {
                startAudioService(activity, newsId, mData)
            } else {
                ToastUtils.show("未允许权限，无法播放")
            }
        }) { e ->
            ToastUtils.show("未允许权限，无法播放")
        }
    }
}
