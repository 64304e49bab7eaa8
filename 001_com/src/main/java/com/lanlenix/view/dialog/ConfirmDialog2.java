package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Asks whether to open the service now; "open" calls the listener, "cancel" only closes.
 */
public class ConfirmDialog2 extends Dialog {
    public OpenDialogListener listener;

    public ConfirmDialog2(Context context) {
        super(context, R.style.Dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        TextView message = new TextView(context);
        message.setText("您尚未开通该服务，是否立即开通？");
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button open = new Button(context);
        open.setText("立即开通");
        open.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOpen();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(open, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOpenDialogListener(OpenDialogListener listener) {
        this.listener = listener;
    }

    public interface OpenDialogListener {
        void onOpen();
    }
}
