/*
 * Shows a cancelable, untitled preview of a given text with a "see all" prompt built around a
 * string resource. Tapping the header opens the choice section and closes the dialog. The close
 * icon only dismisses.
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

public class ContentPreviewDialog extends Dialog {

    public ContentPreviewDialog(@NonNull Context context, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content_preview);
        setCancelable(true);
        ((TextView) findViewById(R.id.title_view_0ec4)).setText(content);
        findViewById(R.id.header_view2).setOnClickListener(v -> onStartClick(context, v));
        TextView seeMoreTv = findViewById(R.id.see_more_tv);
        // The prompt wraps a localized string resource between two fixed text fragments.
        seeMoreTv.setText("—— 可查看全部" + context.getString(R.string.common_google_play_services_enable_button) + "内容 ——");
        findViewById(R.id.iv_infoExpress).setOnClickListener(this::onCloseClick);
    }

    private void onStartClick(Context ctx, View view) {
        // startActivities stacks both intents: the main screen on its "choice" tab sits
        // underneath, with ChoiceMetalActivity on top, so Back from the latter lands on that tab.
        ctx.startActivities(new Intent[]{MainActivity.createTabIntent(ctx, "choice"), new Intent(ctx, ChoiceMetalActivity.class)});
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
