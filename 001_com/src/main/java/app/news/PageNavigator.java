/*
 * Turns a page key sent from the web page into a native screen and starts it. When the key is
 * unknown, it shows a not-supported toast instead.
 */
package app.news;

import android.content.Context;
import android.content.Intent;

import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.utils.ToastUtils;

/**
 * 根据 H5 传入的页面标识打开对应的原生页面。
 */
public class PageNavigator {

    public static void startPage(Context context, String page) {
        Intent intent = resolveIntent(context, page);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show("该版本不支持");
        }
    }

    /**
     * user_info opens settings and message opens the message list. Any other key returns null, so
     * startPage falls back to the toast.
     */
    public static Intent resolveIntent(Context context, String page) {
        switch (page) {
            case "user_info":
                return new Intent(context, SettingActivity.class);
            case "message":
                return new Intent(context, MsgsActivity.class);
            default:
                return null;
        }
    }
}
