/*
 * Handles the reply to a share id request. On success it adds a trace_id parameter to the
 * activity's share URL, plus an "spi" user id when cards are enabled, then restarts the share.
 * Because the URL now contains trace_id, doShare skips this request on later shares. On error it
 * only shows a toast.
 */
package com.lanlenix.information.activity;

import com.android.volley.VolleyError;
import com.lanlenix.model.ShareUUIDResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.SpUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.network.ApiCallback;

import urls.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareUuidCallback implements ApiCallback<ShareUUIDResult> {

    public final InfoDetailActivity infoDetailActivity;
    public final SHARE_MEDIA media;
    public final int index;

    public ShareUuidCallback(InfoDetailActivity infoDetailActivity1, SHARE_MEDIA share_media, int i) {
        infoDetailActivity = infoDetailActivity1;
        media = share_media;
        index = i;
    }

    @Override
    public void onError(VolleyError volleyError) {

        ToastUtils.show("获取分享链接错误");
    }

    @Override
    public void onSuccess(final ShareUUIDResult result) {
        boolean withCard = SpUtils.getBooleanOrDefault("share_with_card", true);
        Map<String, String> map = new HashMap<>();
        map.put("trace_id", result.getData().getShare_id());
        // The user's unique id is added only when the "share_with_card" preference, which defaults
        // to true, is on.
        if (withCard) {
            map.put("spi", UserInfoManager.INS().getUniqueId());
        }
        InfoDetailActivity.setShareUrl(infoDetailActivity, UrlUtils.appendParams(InfoDetailActivity.getShareUrl(infoDetailActivity), map));

        // Calls share directly, not doShare, so no second share id is requested.
        infoDetailActivity.share(media, index);
    }
}
