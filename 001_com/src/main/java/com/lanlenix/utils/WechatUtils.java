package com.lanlenix.utils;

import android.content.Context;

/**
 * Opening a WeChat mini program (see WeChatHelper).
 */
public class WechatUtils {

    public static boolean launchMiniProgram(Context context, String path) {
        return WeChatHelper.launchMiniProgram(context, path);
    }
}
