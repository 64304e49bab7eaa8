/*
 * Titled popup with a prompt line. Tapping the header opens the main screen on its "choice" tab
 * with ChoiceMetalActivity stacked on top, then closes the popup. The close icon only dismisses
 * it.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlenix.base.MainActivity;
import com.lanlenix.information.activity.ChoiceMetalActivity;

/**
 * 选择弹窗
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(@NonNull Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_item);

        TextView titleView = findViewById(R.id.title_view_0ec4);
        titleView.setText(title);
        TextView hintView = findViewById(R.id.see_more_tv);
        // The prompt puts a string resource, read from the passed context, between fixed text.
        hintView.setText("—— 可查看全部" + context.getString(R.string.common_google_play_services_enable_button) + "内容 ——");

        findViewById(R.id.header_view2).setOnClickListener(v -> onChoiceClicked(context, v));
        findViewById(R.id.iv_infoExpress).setOnClickListener(v -> onCloseClicked(v));
    }

    private void onChoiceClicked(Context context, View v) {
        // startActivities launches both intents as one back stack, so ChoiceMetalActivity is shown
        // and back returns to the main screen's tab rather than to the caller.
        context.startActivities(new Intent[]{
                MainActivity.createTabIntent(context, "choice"),
                new Intent(context, ChoiceMetalActivity.class),
        });
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
