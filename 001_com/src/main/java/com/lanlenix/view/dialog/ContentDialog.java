/*
 * Shows a title-less prompt with the given title and a line naming the app. Its start button opens
 * ChoiceMetalActivity on top of the main screen's "choice" tab and then closes the dialog; its
 * cancel button only closes it.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlenix.base.MainActivity;
import com.lanlenix.information.activity.ChoiceMetalActivity;

public class ContentDialog extends Dialog {

    public ContentDialog(Context context,String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_ad_dialog);
        TextView titleText = findViewById(R.id.ad_title);
        TextView content = findViewById(R.id.ad_content);
        titleText.setText(title);
        content.setText("—— 可查看全部" + context.getString(R.string.app_name) + "内容 ——");
        findViewById(R.id.start).setOnClickListener(v -> startChoiceActivities(context, v));
        findViewById(R.id.cancel).setOnClickListener(v -> dismissOnClick(v));
    }

    private void startChoiceActivities(Context context, View v) {
        // Starting both intents as one stack puts the main tab under ChoiceMetalActivity, so Back
        // from that screen returns to the tab.
        context.startActivities(new Intent[]{
                MainActivity.createTabIntent(context, "choice"),
                new Intent(context, ChoiceMetalActivity.class)
        });
        dismiss();
    }

    private void dismissOnClick(View v) {
        dismiss();
    }
}
