/*
 * Maps a page name sent by the web layer to an activity Intent and starts it, or shows a toast
 * when the name has no match.
 */
package app.hybrid;

import android.content.Context;
import android.content.Intent;

import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.utils.ToastUtils;

/**
 * Page Navigator
 */
public class PageNavigator {

    /**
     * Navigate to page
     */
    public static void navigate(Context context, String page) {
        // A null intent means the name matched no known page.
        Intent intent = resolveIntent(context, page);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.show("该版本不支持");
        }
    }

    public static Intent resolveIntent(Context context, String page) {
        // Matching is exact and case-sensitive, and a null page makes this switch throw
        // NullPointerException.
        switch (page) {
            case "user_info": // Settings page
                return new Intent(context, SettingActivity.class);
            case "message": // Message page
                return new Intent(context, MsgsActivity.class);
            // Unmatched names give null, which navigate turns into a toast.
            default:
                return null;
        }
    }
}
