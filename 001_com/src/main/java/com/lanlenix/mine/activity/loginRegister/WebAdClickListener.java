/*
 * Handles a tap on an ad that links to a web page. It reports the click and opens WebSmmActivity
 * on link_url, either alone when the action is "finish" or on top of MainActivity otherwise. It
 * then finishes the splash activity. Unlike the in-app handler, there is no enterApp fallback
 * around the launch.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.content.Intent;
import android.view.View;

import com.lanlenix.base.MainActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.utils.StringUtils;

public class WebAdClickListener implements View.OnClickListener {
    public final AdImageLoadListener listener;

    public WebAdClickListener(AdImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.reportAdClick(listener.info);
        Intent intent = WebSmmActivity.createIntent(listener.activity, listener.info.ad.link_url);

        Intent intent1 = new Intent(listener.activity, MainActivity.class);
        if (StringUtils.isNotEmpty(listener.activity.action) && "finish".equals(listener.activity.action)) {
            listener.activity.startActivity(intent);
        } else {
            //直接跳转主页，并带上指定页面跳转
            Intent[] intents = new Intent[]{intent1, intent};
            listener.activity.startActivities(intents);
        }
        listener.activity.finish();
    }
}
