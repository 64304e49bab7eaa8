package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Asks for the amount of an offer; confirming with an amount hands it to the listener.
 */
public class ConfirmBidDialog extends Dialog {
    public final EditText amountEdit;
    public OnConfirmListener listener;

    public ConfirmBidDialog(Context context) {
        super(context, R.style.Dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(40, 30, 40, 30);
        TextView title = new TextView(context);
        title.setText("确认出价");
        root.addView(title);
        amountEdit = new EditText(context);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setHint("请输入金额");
        root.addView(amountEdit);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String amount = amountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(amount) && listener != null) listener.onConfirm(amount);
        });
        root.addView(ok);
        setContentView(root);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String amount);
    }
}
