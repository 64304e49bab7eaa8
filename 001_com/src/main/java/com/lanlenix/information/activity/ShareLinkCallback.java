/*
 * Handles the reply to a share-ID request. On success it adds the returned share ID, and
 * optionally the user's unique ID, to the current news URL, then calls shareNews with the stored
 * platform and index; on failure it only shows a toast.
 */
package com.lanlenix.information.activity;

import com.android.volley.VolleyError;
import com.lanlenix.model.ShareUUIDResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import urls.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import app.api.ResponseCallback;
import com.lanlenix.utils.SpUtils;

public class ShareLinkCallback implements ResponseCallback<ShareUUIDResult> {
    private final BlockNewsInfoActivity activity;
    private final SHARE_MEDIA media;
    private final int index;

    public ShareLinkCallback(BlockNewsInfoActivity activity, SHARE_MEDIA media, int index) {
        this.activity = activity;
        this.media = media;
        this.index = index;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.show("获取分享链接错误");
    }

    @Override
    public void onSuccess(ShareUUIDResult result) {
        // True is passed as the fallback, so spi is added unless the stored setting says
        // otherwise.
        boolean isFear = SpUtils.getBooleanOrDefault("share_with_card", true);

        Map<String, String> params = new HashMap<>();

        params.put("trace_id", result.getData().getShare_id());

        if (isFear) {
            params.put("spi", UserInfoManager.INS().getUniqueId());
        }
        // The URL on the activity's news data is overwritten before shareNews runs.
        BlockNewsInfoActivity.getNewsData(activity).news_url = UrlUtils.appendParams(
                BlockNewsInfoActivity.getNewsData(activity).news_url,
                params
        );

        activity.shareNews(media, index);
    }
}
