/*
 * Starts a sign-in with a share platform by passing the activity, platform and listener straight
 * on to ShareUtils.authorize.
 */
package com.lanlenix.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in with a share platform (see ShareUtils.authorize).
 */
public class AuthUtils {

    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        ShareUtils.authorize(activity, platform, listener);
    }
}
