/*
 * Wraps the UMeng share SDK for the app's share flows. setupShareBoard builds the shared board
 * style that the two board methods later open, so it must run before them. Board shares first
 * request storage permission and open the board only when it is granted. Dialog shares go through
 * ShareDialog, whose choice is routed to performShare for copying, picture sharing or a platform
 * web card. Several methods share WeChat mini program cards directly, and one of them also records
 * the share with the club API.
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

import app.api.ClubApi;

import permission.PermissionResult;

import com.lanlenix.utils.RxSchedulers;

public class ShareHelper {

    /**
     * Platforms listed on both share boards, in this order: WeChat chat, WeChat moments, QQ and
     * Sina Weibo.
     */
    public static final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    /**
     * Stays null until setupShareBoard runs; openShareBoard and openShareBoardWithCallback pass it
     * to open().
     */
    public static ShareBoardConfig shareBoardConfig;

    /**
     * Returns a listener whose four callbacks ignore every event; showShareDialog gives it to the
     * dialog.
     */
    public static UMShareListener createShareListener(Context context) {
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

    public static void setupShareBoard(Context context) {
        shareBoardConfig = new ShareBoardConfig();
        // The board sits at the bottom with a white background and shows no cancel button, title,
        // item backgrounds or page indicator.
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                .setShareboardBackgroundColor(ColorUtils2.getColor2(R.color.white))
                .setCancelButtonVisibility(false)
                .setTitleVisibility(false)
                .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                .setIndicatorVisibility(false);
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(umShareConfig);
    }

    public static boolean isInstalled(Activity context, SHARE_MEDIA identify) {
        return UMShareAPI.get(context).isInstall(context, identify);
    }

    /**
     * A null target means a non-platform option chosen in the dialog. With other 2 it copies
     * result to the clipboard and shows a toast; with other 1 it opens
     * PictureShareToFriendActivity with the share-picture folder path; any other value does
     * nothing. With a target, it shares a web card with the bitmap as thumbnail. The result is
     * true in every case.
     */
    public static boolean performShare(Activity context, String result, String url, String title, String text, Bitmap bitmapData, UMShareListener shareListener, SHARE_MEDIA target, int other) {
        if (target == null) {
            if (other == 2) {
                Toast.makeText(context, "复制成功!", Toast.LENGTH_LONG).show();
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", result));
            } else if (other == 1)
                PictureShareToFriendActivity.launch(AppDirUtils.getSharePictureDir().getPath(), context);
        } else {
            UMWeb web = new UMWeb(url, title, text, new UMImage(context, bitmapData));
            new ShareAction(context)
                    .setPlatform(target)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
        return true;
    }

    /**
     * Opens the board with a ready web card when storage permission is granted. If permission is
     * denied but the system may still ask, storage is requested again; otherwise nothing happens.
     */
    public static void openShareBoard(Activity context, String url, String title, String text, UMImage bitmapData, UMShareListener shareListener, PermissionResult authState) {
        if (authState.granted) {
            UMWeb web = new UMWeb(url, title, text, bitmapData);
            new ShareAction(context)
                    .setDisplayList(displayList)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .open(shareBoardConfig);
            return;
        }
        if (authState.shouldShowRationale) PermissionUtils.requestStorage((FragmentActivity) context);
    }

    public static void doOauthVerify2(Activity context, SHARE_MEDIA target, UMAuthListener authListener) {
        UMShareAPI.get(context).doOauthVerify(context, target, authListener);
    }

    public static void showShareDialog(Activity context, String shareTitle, String text, String url, Bitmap bitmapData, UMShareListener shareListener, String result) {
        // An empty share title is replaced by three spaces before it is passed on as the card
        // description.
        String finalShareTitle = "".equals(shareTitle) ? "   " : shareTitle;
        ShareDialog dialog = new ShareDialog(context, text, shareTitle, url);
        dialog.setShareListener(createShareListener(context));
        dialog.setOptionsVisible(false);
        dialog.setTitle(text);
        dialog.setDescription(shareTitle);
        dialog.setUrl(url);
        // Note the argument order: the dialog's text becomes the web card title, and the adjusted
        // share title becomes its description.
        dialog.setInterceptor((target, other) -> performShare(context, result, url, text, finalShareTitle, bitmapData, shareListener, target, other));
        dialog.show();
    }

    /**
     * Shares a drawable resource as the card image; shareBitmap does the same for a bitmap.
     */
    public static void sharePictureResource(Activity context, String shareTitle, String text, String url, int shareImage, UMShareListener shareListener) {
        requestAndShare(context, shareTitle, text, url, new UMImage(context, shareImage), shareListener);
    }

    public static void shareBitmap(Activity context, String shareTitle, String text, String url, Bitmap shareImage, UMShareListener shareListener) {
        requestAndShare(context, shareTitle, text, url, new UMImage(context, shareImage), shareListener);
    }

    public static void requestAndShare(final Activity context, final String shareTitle, final String text, final String url, final UMImage shareImage, final UMShareListener shareListener) {
        // openShareBoard takes url, title, text, so text becomes the card title and shareTitle its
        // description.
        PermissionUtils.requestStorage((FragmentActivity) context).subscribe((PermissionResult authState) -> openShareBoard(context, url, text, shareTitle, shareImage, shareListener, authState));
    }

    public static void share2WXMiniProgram(Activity context, String webPath, UMImage shareImage, String shareTitle, UMShareListener shareListener) {
        // Stops with a toast when WeChat is missing, before any card is built.
        if (!isInstalled(context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        // The UMMin card gets the site URL as its web page, while setPath chooses the page inside
        // the mini program.
        UMMin umMin = new UMMin("https://www.metals-app.example/");
        umMin.setThumb(shareImage);
        umMin.setTitle(shareTitle);
        umMin.setPath(webPath);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(context)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    public static void shareWXClubMiniProgram(Activity context, long cid, UMImage umImage, UMShareListener umShareListener) {
        // The recorded path carries a timestamp that the shared path lacks. For cid 42, the card
        // opens pages/club/club?id=42, while the record gets pages/club/club?id=42&t= plus the
        // current milliseconds.
        String path = "pages/club/club?id=" + cid + "&t=" + System.currentTimeMillis();
        UMMin umMin = new UMMin("https://www.metals-app.example/");
        umMin.setThumb(umImage);
        umMin.setTitle("我刚刚为本群申请开通了微信群专属通讯录，点击加入！");
        umMin.setPath("pages/club/club?id=" + cid);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(context)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
        // The share is recorded right after share() starts, whatever the share outcome; the empty
        // subscriber discards the result.
        ClubApi.recordSubmitCardOrShare(path, "club")
                .subscribe(RxSchedulers.emptySubscriber());
    }

    public static void requestShareBoard(final Activity context, final UMImage icon, final String title, final String url, final String weiboText, final UMShareListener umShareListener) {
        // Uses the same permission gate as requestAndShare, but the board gets a click callback
        // instead of fixed media.
        PermissionUtils.requestStorage((FragmentActivity) context).subscribe((PermissionResult authState) -> openShareBoardWithCallback(context, url, icon, title, weiboText, umShareListener, authState));
    }

    public static void shareJoinInvite(Activity context, int shareUserId, UMImage umImage, UMShareListener umShareListener) {
        if (!isInstalled(context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        UMMin umMin = new UMMin("https://www.metals-app.example/");
        umMin.setThumb(umImage);
        umMin.setTitle("邀你一起免费领取金属汇商机VIP会员");
        // For shareUserId 7, the card opens pages/join/join?share_user_id=7.
        umMin.setPath("pages/join/join?share_user_id=" + shareUserId);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(context)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Leaves building the share to ShareBoardClickListener, which gets the url, image, title,
     * Weibo text and listener and is called with the platform picked on the board.
     */
    public static void openShareBoardWithCallback(Activity context, String url, UMImage umImage, String title, String weiboText, UMShareListener umShareListener, PermissionResult authState) {
        if (authState.granted) {
            new ShareAction(context)
                    .setDisplayList(displayList)
                    .setShareboardclickCallback(new ShareBoardClickListener(context, url, umImage, title, weiboText, umShareListener))
                    .open(shareBoardConfig);
            return;
        }
        // A permanent denial ends here silently, as in openShareBoard.
        if (authState.shouldShowRationale) PermissionUtils.requestStorage((FragmentActivity) context);
    }
}
