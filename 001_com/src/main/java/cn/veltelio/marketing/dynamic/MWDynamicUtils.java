/*
 * Handles taps on dynamic marketing images, and the report sent when a deep link cannot be opened.
 * click picks a path from the data's type: 2 opens a web page, 1 goes through toMLink, and any
 * other type does nothing. toMLink first tries the item's URL. Only if building that intent throws
 * does it post an event through sendEvent and then fall back to the download URL.
 * updateAllDynamicMW forwards a batch of parameter maps to MWDynamicView.update with no bind key
 * and no callback.
 */
package cn.veltelio.marketing.dynamic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.veltelio.MWConfiguration;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.ap;
import cn.veltelio.common.http.k;
import cn.veltelio.common.util.m;
import cn.veltelio.common.util.n;
import cn.veltelio.common.util.p;
import cn.veltelio.marketing.dynamic.domain.MWDynamicData;
import cn.veltelio.mlink.MLinkIntentBuilder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MWDynamicUtils {

    /**
     * Passes null for both the bind key and the callback, so the b_2 response handler gets
     * neither.
     */
    public static void updateAllDynamicMW(List<Map> params) {
        MWDynamicView.update(params, null, null);
    }

    public static void click(Context context, MWDynamicData result) {
        if (result.getType() == 2) {
            toNativeWebView(context, result.getUrl());
        } else if (result.getType() == 1) {
            toMLink(context, result);
        }
    }

    private static void sendEvent(Context context, MWDynamicData result) {

        JSONObject data = new JSONObject();

        n spUtil = n.a();
        try {
            data.put("ak", p.c());
            data.put("av", cn.veltelio.common.util.c_2.h(MWConfiguration.getContext()));
            data.put("sv", "4.0.170606");
            data.put("k", result.getWindowKey());
            data.put("dp", result.getUrl());
            if (!TextUtils.isEmpty(spUtil.d())) {
                data.put("uid", spUtil.d());
            }
            data.put("m", cn.veltelio.common.util.c_2.h());
            data.put("mf", cn.veltelio.common.util.c_2.g());
            data.put("fp", cn.veltelio.common.util.c_2.b(MWConfiguration.getContext()));
            data.put("d", cn.veltelio.common.util.c_2.d(MWConfiguration.getContext()));
            data.put("os", cn.veltelio.common.util.c_2.a());
            data.put("osv", cn.veltelio.common.util.c_2.e());
            data.put("sr", cn.veltelio.common.util.c_2.e(MWConfiguration.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is attached before the request is submitted. A JSONException from any put is
        // only printed, so the event is still posted with the fields added up to that point.
        ap request = new ap(Request.HttpMethod.POST, "https://stats.mlinks.cc/dp/event", new a_2());
        request.a(data);
        k.a(context.getApplicationContext()).a(request);
    }

    private static void toMLink(Context context, MWDynamicData result) {
        cn.veltelio.b_2.a(result.getWindowKey(), null);
        try {
            MLinkIntentBuilder.buildIntent(context, Uri.parse(result.getUrl()));
        } catch (Exception e) {
            // Any exception from the first intent triggers the event report and the download
            // fallback, not just a parse failure. A failure in the fallback is swallowed.
            sendEvent(context, result);
            if (m.b(result.getDownloadUrl())) {
                try {
                    MLinkIntentBuilder.buildIntent(context, Uri.parse(result.getDownloadUrl()));
                } catch (Exception e1) {

                }
            }
        }
    }

    private static void toNativeWebView(Context context, String url) {
        new cn.veltelio.common.a_2(context, "WebViewActivity").a(null, url);
    }
}
