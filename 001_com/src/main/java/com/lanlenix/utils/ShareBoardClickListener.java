/*
 * Reacts to a platform being picked on a Umeng share board by sharing content captured at
 * construction: WeChat friends receive a mini-program card, and the other listed platforms receive
 * a web-page link. ShareUtils.showShareBoardWithCallback creates it once storage permission is
 * granted, and every click reuses the same final fields.
 */
package com.lanlenix.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareBoardClickListener implements ShareBoardlistener {
    public final Activity activity;
    public final String url;
    public final UMImage image;
    public final String title;
    public final String path;
    public final UMShareListener listener;

    /**
     * appPath becomes the mini-program page path and is only used for WeChat; url is the card's
     * fallback web link there and the shared link on the other platforms.
     */
    public ShareBoardClickListener(Activity activity, String url, UMImage image, String title, String appPath, UMShareListener listener) {
        this.activity = activity;
        this.url = url;
        this.image = image;
        this.title = title;
        this.path = appPath;
        this.listener = listener;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Platforms not named in the cases do nothing; the board opened by ShareUtils lists
        // exactly these four.
        switch (share_media) {
            case WEIXIN:
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                // If WeChat is missing the user gets a toast and nothing is shared.
                if (!ShareUtils.isPlatformInstalled(activity, platform)) {
                    ToastUtils.show("未安装微信");
                    return;
                }
                UMMin min = new UMMin(url);
                // 兼容低版本的网页链接
                min.setThumb(image);
                // 小程序消息封面图片
                min.setTitle(title);
                // 小程序消息title
                min.setPath(path);
                // 小程序页面路径
                min.setUserName("YOUR_MINI_PROGRAM_ID");
                // 小程序原始id,在微信平台查询
                new ShareAction(activity)
                        .withMedia(min)
                        .setPlatform(platform)
                        .setCallback(listener).share();
                break;
            case WEIXIN_CIRCLE:
            case QQ:
            case SINA:
                if (!ShareUtils.isPlatformInstalled(activity, SHARE_MEDIA.SINA)) {
                    ToastUtils.show("未安装微博");
                    return;
                }
                UMWeb web = new UMWeb(url, title, " ", image);
                // The picked platform itself is the share target, so one branch serves WeChat
                // Moments, QQ and Weibo.
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(listener).share();
                break;
        }
    }
}
