package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mine.activity.loginRegister.RegisterPhoneActivity;
import com.lanlenix.utils.ActivityUtils;

public class RegisterHintDialog extends Dialog {

    /**
     * Uses the default theme with no title bar; the title feature must be requested before
     * setContentView. Register closes this dialog before starting the registration screen.
     */
    public RegisterHintDialog(Context context, String message) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_login_hint);

        TextView textView = findViewById(R.id.message_text);
        textView.setText(message);

        findViewById(R.id.register_button).setOnClickListener(v -> {
            dismiss();
            ActivityUtils.startActivity(context, RegisterPhoneActivity.class);
        });

        textView = findViewById(R.id.hint_text);
        textView.setText("—— 可查看全部" + context.getString(R.string.app_name) + "内容 ——");

        findViewById(R.id.close_image).setOnClickListener(v -> dismiss());
    }
}
