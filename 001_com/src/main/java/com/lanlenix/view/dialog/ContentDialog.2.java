package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.information.activity.ChoiceMetalActivity;

/**
 *  内容弹窗
 *
 */
public class ContentDialog extends Dialog {

    public ContentDialog(@NonNull Context context, String content) {
        super(context);
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content);
        setCancelable(true);
        ((TextView)findViewById(R.id.content_text)).setText(content);


        findViewById(R.id.more_button).setOnClickListener(v -> onMoreClick(context, v));

        ((TextView)findViewById(R.id.tip_text)).setText("—— 可查看全部" + context.getString(R.string.app_name) + "内容 ——");

        findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);
    }

    private void onMoreClick(Context context, View v) {
        // Starts the whole back stack in one call: ChoiceMetalActivity goes on top, and pressing
        // back returns to the "choice" tab of MainActivity.
        context.startActivities(new Intent[]{
                MainActivity.createTabIntent(context, "choice"),
                new Intent(context, ChoiceMetalActivity.class)
        });

        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
