package com.lanlenix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.base.MainActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.view.dialog.AdPopupDialog;

/**
 * Opens links found in ads, pushes, messages, web pages and scans: smmapp:// links go to the
 * app screen that the manifest maps them to, http(s) links to the in-app browser, tel: links to
 * the dialer.
 */
public class SchemeUtils {

    /**
     * A view intent for an smmapp:// link, kept inside this app.
     */
    public static Intent createIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(SmmApplication.getInstance().getPackageName());
        return intent;
    }

    /**
     * False when the link is empty or no screen takes it.
     */
    public static boolean openScheme(Context context, String url) {
        return openScheme(context, url, false);
    }

    /**
     * withMain puts the main screen under the opened one, for callers that are an entry screen
     * about to finish, so that Back lands in the app.
     */
    public static boolean openScheme(Context context, String url, boolean withMain) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("tel:")) {
            PhoneUtil.confirmDial(context, url.replaceFirst("^tel:(//)?", ""));
            return true;
        }
        if (StringUtils.isUrl(url)) {
            WebSmmActivity.start(context, url);
            return true;
        }
        Intent intent = createIntent(url);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (withMain) {
            context.startActivities(new Intent[]{new Intent(context, MainActivity.class), intent});
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Popup ads open their popup; the others follow their link.
     */
    public static void openAd(Context context, AdLunboData ad) {
        if (ad.isIs_app_popup() && context instanceof FragmentActivity) {
            new AdPopupDialog((FragmentActivity) context).bindData(ad);
        } else {
            openScheme(context, ad.getLink_url());
        }
    }

    /**
     * A scanned link is opened; any other scanned text is shown.
     */
    public static void handleScanResult(Context context, String result) {
        if (!openScheme(context, result)) {
            ToastUtils.show(context, result);
        }
    }
}
