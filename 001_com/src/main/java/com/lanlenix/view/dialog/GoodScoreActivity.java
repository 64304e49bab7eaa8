/*
 * Shows the rating prompt layout as an activity. Pressing back runs the default back handling and
 * then cancelRating, which records an ignore event for the prompt, logs it and finishes the
 * activity.
 */
package com.lanlenix.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;

public class GoodScoreActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_score);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public final void cancelRating() {
        AnalyticsTracker.getInstance()
                .trackEvent("我的", "评分弹窗", "忽略");
        Logger.info("取消评分");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelRating();
    }
}
