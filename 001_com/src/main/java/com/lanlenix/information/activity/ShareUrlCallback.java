/*
 * Receives the share id requested by BlockNewsInfoActivity, adds it to the news link and repeats
 * the share that was waiting for it.
 */
package com.lanlenix.information.activity;

import com.android.volley.VolleyError;
import com.lanlenix.model.ShareUUIDResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.network.ApiCallback;

import urls.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareUrlCallback implements ApiCallback<ShareUUIDResult> {
    private final BlockNewsInfoActivity activity;
    private final SHARE_MEDIA media;
    private final int shareIndex;

    public ShareUrlCallback(final BlockNewsInfoActivity activity, final SHARE_MEDIA media, final int shareIndex) {
        this.activity = activity;
        this.media = media;
        this.shareIndex = shareIndex;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.show("获取分享链接错误");
    }

    @Override
    public void onSuccess(ShareUUIDResult result) {
        boolean withCard = SpUtils.getBooleanOrDefault("share_with_card", true);

        final Map<String, String> params = new HashMap<>();
        params.put("trace_id", result.getData().getShare_id());
        // The user's unique id is only added when share cards are turned on, the same preference
        // share2 reports.
        if (withCard) {
            params.put("spi", UserInfoManager.INS().getUniqueId());
        }
        // Once trace_id is in the link, shareDelayed shares directly next time without requesting
        // another id.
        activity.newsData.news_url = UrlUtils.appendParams(activity.newsData.news_url, params);
        activity.share2(media, shareIndex);
    }
}
