// Stand-in for the social SDK's share request: no platform is available, so share() and open()
// answer the callback with an error.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * The builder methods only store their values. The display list, board listener and board config
 * are never read, and no share board appears, unlike the SDK's open().
 */
public class ShareAction {
    private final Activity activity;
    public SHARE_MEDIA platform;
    public Object media;
    public String text;
    public SHARE_MEDIA[] displayList;
    public UMShareListener callback;
    public ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMMin media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void share() {
        if (callback != null) callback.onError(platform, new IllegalStateException("share not available"));
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        if (callback != null) callback.onError(platform, new IllegalStateException("share not available"));
    }
}
