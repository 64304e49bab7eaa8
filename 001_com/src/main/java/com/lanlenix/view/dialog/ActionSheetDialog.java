/*
 * Shows a full-width sheet at the bottom of the screen with two option buttons and a cancel
 * button, and reports the chosen option's text to a listener. The constructor sets the content
 * first, then looks up and wires the three buttons, then sizes the window, so setFirstText and
 * setSecondText work any time after construction. A click on an option calls the listener with
 * that button's current text and then closes the sheet.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
   public  TextView btnCancel;
    public OnOptionSelectedListener listener;
    public TextView btnFirst;

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    // 定义一个接口用于回调选择结果
    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }
    /** The option listener under the name some screens use. */
    public interface OnItemSelectedListener extends OnOptionSelectedListener {
    }

    /**
     * Stores into the same field as setListener, so whichever of the two setters runs last is the
     * one called back.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setListener(listener);
    }

    public TextView btnSecond;
    public ActionSheetDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.layout_dialog_action_sheet);
        // Must follow setContentView, because findViewById searches the content just set; called
        // earlier, all three buttons would be null and setClickListeners would throw.
        initViews();
        Window dialogWindow = getWindow();
        // Width comes from ScreenUtils rather than the layout, so the sheet spans the screen edge
        // to edge whatever the dialog style sets.
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams  params = dialogWindow.getAttributes();
        params.width = width;
        // The sheet is as tall as its content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//设置对话框在底部显示
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
    public final void initViews() {
        btnFirst = findViewById(R.id.btn_first);
        btnSecond = findViewById(R.id.btn_second);
        btnCancel = findViewById(R.id.btn_cancel);
        setClickListeners();
    }
    public final void setClickListeners() {
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    public void setFirstText(String text) {
        btnFirst.setText(text);
    }
    public void setSecondText(String text) {
        btnSecond.setText(text);
    }
    @Override
    public void onClick(View v) {
        // With no listener set, option clicks return here and the dialog stays open; cancel
        // still closes it.
        if (listener == null && v != btnCancel) {
            return;
        }
        // The text is read at click time, so a label changed through setFirstText or setSecondText
        // is what the listener receives.
        if (v == btnFirst) {


            // 第一个选项的点击事件
            listener.onOptionSelected(btnFirst.getText().toString());
        } else if (v == btnSecond) {


            // 第二个选项的点击事件
            listener.onOptionSelected(btnSecond.getText().toString());
        }
        // Reached after an option's callback has returned, or straight from cancel, so the
        // listener always runs before the sheet closes.
        dismiss();
    }
}
