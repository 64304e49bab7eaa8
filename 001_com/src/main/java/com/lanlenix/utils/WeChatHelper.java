/*
 * Opens WeChat features through the WeChat OpenSDK: customer service chats and mini programs. Each
 * SDK route first checks through ShareHelper.isInstalled that WeChat is present, and shows a toast
 * and stops if it is not. Chat routes fall back to FeedBackActivity when WeChat reports an API
 * level below 671090490. Work WeChat links can instead go to a browser.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.mine.activity.FeedBackActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeChatHelper {
    /**
     * Default corp id used by openCustomerService and openWebLink; because it is static and
     * mutable, a change affects later calls.
     */
    public static String corpId = "YOUR_WECHAT_CORP_ID";

    public static void openCustomerService(Context context) {
        // The context must be an Activity, because it is cast for the install check.
        if (!ShareHelper.isInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Older WeChat versions get the in-app feedback screen instead of the chat.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
        } else
            ActivityUtils.startActivity(context, FeedBackActivity.class);
    }

    public static void openWebLink(Context context, String url) {
        // debug false means any work.weixin.qq.com link opens in a browser rather than in WeChat.
        openCustomerServiceUrl(context, corpId, url, false);
    }

    /** Opens the WeChat account (mini program) of the user name. */
    public static boolean open(Context context, String username) {
        // Passes no page path.
        return launchMiniProgramForUser(context, username, "");
    }

    public static void openLink(Context context, String url) {
        openWebLink(context, url);
    }

    public static void openCustomerServiceUrl(Context context, String corpId2, String url, boolean debug) {
        // Work WeChat links open in an external app through a VIEW intent and a chooser unless
        // debug is set. Other links, and all links in debug, go to WeChat's customer service chat.
        if (url.contains("work.weixin.qq.com") && !debug) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // If no app can handle the link, a toast is shown and nothing opens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.resolveActivity(context.getPackageManager());
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                return;
            }
            ToastUtils.show("链接错误或无浏览器");
            return;
        }
        // Here the context is cast to FragmentActivity, a stricter requirement than in the other
        // methods.
        if (!ShareHelper.isInstalled((FragmentActivity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId2;
            req.url = url;
            api.sendReq(req);
            return;
        }
        ActivityUtils.startActivity(context, FeedBackActivity.class);
    }

    public static boolean launchMiniProgram(Context context, String path) {
        if (!ShareHelper.isInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        // Type 0 requests the release build of the mini program.
        req.miniprogramType = 0;
        // Returns false when WeChat is missing, and otherwise what sendReq reports.
        return api.sendReq(req);
    }

    public static boolean launchMiniProgramForUser(Context context, String username, String path) {
        if (!ShareHelper.isInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;
        req.path = path;
        req.miniprogramType = 0;
        return api.sendReq(req);
    }

    /**
     * Same as launchMiniProgram, but targets a second mini program user name.
     */
    public static boolean launchOtherMiniProgram(Context context, String path) {
        if (!ShareHelper.isInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show("未安装微信");
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_OTHER_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = 0;
        return api.sendReq(req);
    }

    public static boolean openMiniProgram(Context context, String path) {
        return launchMiniProgram(context, path);
    }
}
