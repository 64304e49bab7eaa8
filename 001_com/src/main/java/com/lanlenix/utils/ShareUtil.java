/*
 * Forwards share and sign-in calls to ShareUtils under the names some screens use. Both share
 * overloads take the same text, title and url, and differ only in whether the image is a ready
 * UMImage or a resource id. getShareCallback hands back the listener that
 * ShareUtils.createShareListener builds for the activity.
 */
package com.lanlenix.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Web page shares and sign-in under the names some screens use (see ShareUtils).
 */
public class ShareUtil {

    public static void share(Activity activity, String text, String title, String url, UMImage image, UMShareListener listener) {
        ShareUtils.shareWebPage(activity, text, title, url, image, listener);
    }

    /**
     * imageRes is a resource id that goes unchanged to shareWithResImage, which is not the same
     * method the UMImage overload uses.
     */
    public static void share(Activity activity, String text, String title, String url, int imageRes, UMShareListener listener) {
        ShareUtils.shareWithResImage(activity, text, title, url, imageRes, listener);
    }

    public static UMShareListener getShareCallback(Activity activity) {
        return ShareUtils.createShareListener(activity);
    }

    /**
     * The platform and listener pass through as given.
     */
    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        ShareUtils.authorize(activity, platform, listener);
    }
}
