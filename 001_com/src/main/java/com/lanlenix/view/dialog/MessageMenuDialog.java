package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.lanlenix.R;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;

/**
 * Bottom reply / delete menu of a live-room message (layout dialog_chat_room_reply). Reply and
 * delete report the message and close the menu.
 */
public class MessageMenuDialog extends Dialog {
    public BusinessLiveMsgs.DataBean.Msg msg;
    public MenuListener listener;

    public MessageMenuDialog(Context context) {
        super(context, R.style.otherDialog);
        setContentView(R.layout.dialog_chat_room_reply);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.txt_reply).setOnClickListener(v -> {
            dismiss();
            if (listener != null && msg != null) listener.onReplyClick(msg);
        });
        findViewById(R.id.txt_del).setOnClickListener(v -> {
            dismiss();
            if (listener != null && msg != null) listener.onDeleteClick(msg);
        });
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    public interface MenuListener {
        void onReplyClick(@NonNull BusinessLiveMsgs.DataBean.Msg msg);

        void onDeleteClick(@NonNull BusinessLiveMsgs.DataBean.Msg msg);
    }
}
