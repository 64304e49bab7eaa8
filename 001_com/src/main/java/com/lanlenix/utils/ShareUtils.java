/*
 * Wraps the Umeng share SDK for the app's share flows. Web-page shares pass through shareWebPage,
 * which asks for storage permission and then opens the bottom share board carrying a UMWeb;
 * shareWithPermission takes the same permission step but hands board clicks to
 * ShareBoardClickListener. showShareDialog uses the app's own ShareDialog and routes each pick
 * through shareToPlatform, while the mini-program methods share straight to WeChat.
 * configureShareBoard fills the static boardConfig that both board openings use, so it has to run
 * before them.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.beizi.fusion.R;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.view.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import api.CardApi;

import com.lanlenix.utils.RxSchedulers;

import permission.PermissionResult;

public class ShareUtils {
    /**
     * The four platforms shown on every share board this class opens, in display order;
     * ShareBoardClickListener has a case for each of them.
     */
    public static final SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA
    };
    /**
     * Null until configureShareBoard runs; both board-opening methods pass whatever it holds to
     * open().
     */
    public static ShareBoardConfig boardConfig = null;

    public static void configureShareBoard(Context context) {
        boardConfig = new ShareBoardConfig();
        // The board sits at the bottom with a white background resolved through ColorCache, and
        // without cancel button, title, item background shapes or indicator.
        boardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                .setShareboardBackgroundColor(ColorCache.getColor2(R.color.white))
                .setCancelButtonVisibility(false)
                .setTitleVisibility(false)
                .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                .setIndicatorVisibility(false);

        // The share config is applied to the UMShareAPI instance obtained for the given context,
        // separately from the board styling above.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    public static boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        // shareMiniProgram and shareVipInvite call this before building their cards and stop with
        // a toast when it returns false.
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public static UMShareListener createShareListener(Context context) {
        // Returns a fresh listener whose four callbacks are all empty, so share start, result,
        // error and cancel are ignored; shareListener and getShareCallback return the same kind.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };
    }

    public static boolean shareToPlatform(Activity activity, String link, String imgUrl, String shareTitle, String shareText, Bitmap bitmap, UMShareListener listener, SHARE_MEDIA platform, int position) {
        // A null platform marks a dialog entry that is not an SDK platform, and position picks the
        // action: 2 copies link to the clipboard after a toast, 1 opens
        // PictureShareToFriendActivity on the share picture directory, and any other position does
        // nothing.
        if (platform == null) {
            if (position == 2) {
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_LONG).show();
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", link));
            } else if (position == 1) {
                PictureShareToFriendActivity.launch(AppDirUtils.getSharePictureDir().getPath(), activity);
            }
        } else {
            // For an SDK platform the share goes straight to it without opening a board, with the
            // bitmap wrapped as the web page's thumbnail.
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(new UMWeb(imgUrl, shareTitle, shareText, new UMImage(activity, bitmap)))
                    .setCallback(listener).share();
        }
        // Returns true on every path, whatever was done.
        return true;
    }

    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Starts the SDK's OAuth flow for the platform; the outcome arrives only through listener.
        UMShareAPI.get(activity).doOauthVerify(activity, platform, listener);
    }

    public static void showShareDialog(Activity activity,
                                       String shareText,
                                       String shareTitle,
                                       String imgUrl,
                                       Bitmap bitmap,
                                       UMShareListener listener,
                                       String linkText) {
        // only the shared web page gets the blank placeholder, the dialog keeps the original text
        String finalShareText = "".equals(shareText) ? "   " : shareText;
        ShareDialog shareDialog = new ShareDialog(activity,
                shareTitle,
                shareText,
                imgUrl);
        // The dialog's own listener ignores every event; the caller's listener reaches the SDK
        // only through shareToPlatform in the filter below.
        shareDialog.setShareListener(createShareListener(activity));
        // Preview is turned off, and title, text and imgUrl are set again after being passed to
        // the constructor.
        shareDialog.setShowPreview(false);
        shareDialog.setShareTitle(shareTitle);
        shareDialog.setShareText(shareText);
        shareDialog.setShareUrl(imgUrl);
        // Each pick in the dialog calls shareToPlatform with the platform, or null for a non-SDK
        // entry, and its position; linkText is what the clipboard entry copies.
        shareDialog.setPlatformFilter((p, position) -> shareToPlatform(activity, linkText, imgUrl, shareTitle, finalShareText, bitmap, listener, p, position));
        shareDialog.show();
    }

    public static void shareWithResImage(Activity activity,
                                         String shareText,
                                         String shareTitle,
                                         String linkUrl,
                                         int resId,
                                         UMShareListener umShareListener) {
        // The drawable resource is wrapped as a UMImage and the share continues through
        // shareWebPage's permission check.
        shareWebPage(activity, shareText, shareTitle, linkUrl, new UMImage(activity, resId), umShareListener);
    }

    public static void shareWithBitmap(Activity activity,
                                       String shareText,
                                       String shareTitle,
                                       String linkUrl,
                                       Bitmap bitmap,
                                       UMShareListener umShareListener) {
        shareWebPage(activity, shareText, shareTitle, linkUrl, new UMImage(activity, bitmap), umShareListener);
    }

    public static void shareWebPage(Activity activity,
                                    String shareText,
                                    String shareTitle,
                                    String linkUrl,
                                    UMImage img,
                                    UMShareListener umShareListener) {
        // activity must be a FragmentActivity, since the cast throws ClassCastException otherwise;
        // the board opens only from the permission result handled in showShareBoardWeb.
        PermissionUtils.requestStorage((FragmentActivity) activity)
                .subscribe(pr -> ShareUtils.showShareBoardWeb(activity, linkUrl, shareTitle, shareText, img, umShareListener, pr));
    }

    /**
     * Alias of shareWebPage; the Bitmap overload below goes through shareWithBitmap instead.
     */
    public static void share(Activity activity, String shareText, String shareTitle, String linkUrl, UMImage img, UMShareListener listener) {
        shareWebPage(activity, shareText, shareTitle, linkUrl, img, listener);
    }

    public static void share(Activity activity, String shareText, String shareTitle, String linkUrl, Bitmap bitmap, UMShareListener listener) {
        shareWithBitmap(activity, shareText, shareTitle, linkUrl, bitmap, listener);
    }

    public static void shareWeb(Activity activity, String shareText, String shareTitle, String linkUrl, UMImage img, UMShareListener listener) {
        shareWebPage(activity, shareText, shareTitle, linkUrl, img, listener);
    }

    public static UMShareListener shareListener(Activity activity) {
        return createShareListener(activity);
    }

    public static UMShareListener getShareCallback(Context context) {
        return createShareListener(context);
    }

    public static void shareMiniProgram(Activity activity,
                                         String path,
                                         UMImage bitmap,
                                         String title,
                                         UMShareListener listener) {
        // Shares a WeChat mini-program card whose fallback web link is fixed, with path as the
        // page to open; a missing WeChat client ends with a toast.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (!isPlatformInstalled(activity, platform)) {
            ToastUtils.show("未安装微信");
            return;
        }
        UMMin min = new UMMin("https://shop.example/");
        // 兼容低版本的网页链接
        min.setThumb(bitmap);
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
    }

    public static void shareClubInvite(Activity awActivity,
                                       long groupId,
                                       UMImage groupImage,
                                       UMShareListener listener) {
        // regPath adds the current time in milliseconds to the club path, e.g. groupId 42 gives
        // pages/club/club?id=42&t=<millis>; it is only passed to CardApi.reportShare, while the
        // card itself opens pages/club/club?id=42.
        String regPath = "pages/club/club?id=" + groupId + "&t=" + System.currentTimeMillis();
        UMMin min = new UMMin("https://shop.example/");
        // 兼容低版本的网页链接
        min.setThumb(groupImage);
        // 小程序消息封面图片
        min.setTitle("我刚刚为本群申请开通了微信群专属通讯录，点击加入！");
        // 小程序消息title
        min.setPath("pages/club/club?id=" + groupId);
        // 小程序页面路径
        min.setUserName("YOUR_MINI_PROGRAM_ID");
        // 小程序原始id,在微信平台查询
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        new ShareAction(awActivity)
                .withMedia(min)
                .setPlatform(platform)
                .setCallback(listener).share();
        // The share is reported with the tag club right after share() is called, independent of
        // the listener, and the report's result goes to an empty subscriber.
        CardApi.reportShare(regPath, "club")
                .subscribe(RxSchedulers.emptySubscriber());
    }

    public static void shareWithPermission(Activity activity, UMImage bitmap, String title, String linkUrl, String appPath, UMShareListener listener) {
        // Same permission step as shareWebPage, but the board that opens hands each click to
        // ShareBoardClickListener instead of carrying media itself.
        PermissionUtils.requestStorage((FragmentActivity) activity)
                .subscribe(pr -> ShareUtils.showShareBoardWithCallback(activity, linkUrl, bitmap, title, appPath, listener, pr));
    }

    public static void showShareBoardWithCallback(Activity activity, String linkUrl, UMImage bitmap, String shareTitle, String appPath, UMShareListener listener, PermissionResult pr) {
        // A grant opens the board; a denial where no rationale should be shown brings up the
        // denied-permission notice for storage (存储); a denial that still allows a rationale does
        // nothing.
        if (pr.granted) {
            new ShareAction(activity)
                    .setDisplayList(platforms)
                    .setShareboardclickCallback(new ShareBoardClickListener(activity,
                            linkUrl,
                            bitmap,
                            shareTitle,
                            appPath,
                            listener))
                    .open(boardConfig);
        } else if (!pr.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "存储");
        }
    }

    public static void showShareBoardWeb(Activity activity, String linkUrl, String shareTitle, String shareText, UMImage img, UMShareListener listener, PermissionResult pr) {
        if (pr.granted) {
            // Unlike showShareBoardWithCallback, the UMWeb media is attached to the board, so the
            // SDK shares it to whichever platform is picked.
            new ShareAction(activity)
                    .setDisplayList(platforms)
                    .withMedia(new UMWeb(linkUrl, shareTitle, shareText, img))
                    .setCallback(listener)
                    .open(boardConfig);
        } else if (!pr.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "存储");
        }
    }

    public static void shareVipInvite(Activity awActivity,
                                      int shareUid,
                                      UMImage bitmap,
                                      UMShareListener listener) {
        // shareUid goes into the join page path, e.g. 7 gives pages/join/join?share_user_id=7; the
        // card needs WeChat installed.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        if (!isPlatformInstalled(awActivity, platform)) {
            ToastUtils.show("未安装微信");
            return;
        }
        UMMin min = new UMMin("https://shop.example/");
        // 兼容低版本的网页链接
        min.setThumb(bitmap);
        // 小程序消息封面图片
        min.setTitle("邀你一起免费领取示例网商机VIP会员");
        // 小程序消息title
        min.setPath("pages/join/join?share_user_id=" + shareUid);
        // 小程序页面路径
        min.setUserName("YOUR_MINI_PROGRAM_ID");
        // 小程序原始id,在微信平台查询
        new ShareAction(awActivity)
                .withMedia(min)
                .setPlatform(platform)
                .setCallback(listener).share();
    }

}
