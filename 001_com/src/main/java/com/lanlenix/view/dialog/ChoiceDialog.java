package com.lanlenix.view.dialog;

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
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493221);

        TextView titleView = (TextView) findViewById(2131300036);
        titleView.setText(title);
        TextView hintView = (TextView) findViewById(2131300096);
        hintView.setText("—— 可查看全部" + context.getString(2131886263) + "内容 ——");

        findViewById(2131300107).setOnClickListener(v -> onChoiceClicked(context, v));
        findViewById(2131297112).setOnClickListener(v -> onCloseClicked(v));
    }

    private void onChoiceClicked(Context context, View v) {
        // Two intents build a back stack with the main screen on the "choice" tab under
        // ChoiceMetalActivity. Back then returns to that tab.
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
