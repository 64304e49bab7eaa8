/*
 * Handles a tap on an ad that links to a page inside the app. It reports the click, then builds
 * the target intent from link_value. When the activity's action is "finish" it starts only that
 * target; otherwise it starts MainActivity with the target above it. Any throwable falls back to
 * enterApp, and the splash activity finishes in every case.
 */
package com.lanlenix.mine.activity.loginRegister;

import android.content.Intent;
import android.view.View;

import com.lanlenix.base.MainActivity;
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.StringUtils;

public class AppAdClickListener implements View.OnClickListener {
    public final AdImageLoadListener listener;

    public AppAdClickListener(AdImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.reportAdClick(listener.info);
        //连接到app内的目标页面
        Intent intent = ActivityNavigator.buildIntent(listener.info.ad.link_value);
        Intent intent1 = new Intent(listener.activity, MainActivity.class);
        try {
            if (StringUtils.isNotEmpty(listener.activity.action) && "finish".equals(listener.activity.action)) {
                listener.activity.startActivity(intent);
            } else {
                //直接跳转主页，并带上指定页面跳转
                Intent[] intents = new Intent[]{intent1, intent};
                // Starting both intents together puts the target on top of MainActivity, so
                // leaving the target returns to the main screen.
                listener.activity.startActivities(intents);
            }
        } catch (Throwable e) {
            listener.activity.enterApp();
        }
        listener.activity.finish();
    }
}
