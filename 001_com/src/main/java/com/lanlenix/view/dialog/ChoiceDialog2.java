/*
 * Bottom-anchored list dialog that shows one row per string and reports which row was tapped by
 * its index. The constructor sizes the window to the full screen width at wrap-content height and
 * then fills the list, so the list is fixed when the dialog is built. Tapping a row calls the
 * listener, if one is set, and then dismisses; the cancel button and touches outside only dismiss.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;

import java.util.List;

/**
 * 选择器列表对话框
 */
public class ChoiceDialog2 extends Dialog {
    public ChoiceListener listener;
    public List<String> items;

    public ChoiceDialog2(Context context, List<String> items) {
        super(context, R.style.BottomPanelDialog);
        this.items = items;
        // This must come before populateItems, which looks up the row container and cancel button
        // in this layout; items must also be non-null by then, since its size is read.
        setContentView(R.layout.layout_choice_dialog2);
        Window window = getWindow();
        int windowWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = windowWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        populateItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void populateItems() {
        LinearLayout linearLayout = findViewById(R.id.linear_layout);
        for (int i = 0; i < items.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_choice_dialog2_00f2,linearLayout,false);
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(items.get(i));
            // Each click lambda captures its own copy of the index, so with three items the rows
            // report 0, 1 and 2.
            final int itemIndex = i;
            view.setOnClickListener(v -> onItemClick(itemIndex, v));
            linearLayout.addView(view);
        }
        findViewById(R.id.cancel_button_0e3f).setOnClickListener(view -> onCancelClick(view));
    }

    /**
     * Returns this so it can be chained after the constructor. The field is read only when a row
     * is clicked, so setting it after show still takes effect.
     */
    public ChoiceDialog2 setListener(ChoiceListener choiceListener) {
        this.listener = choiceListener;
        return this;
    }

    private void onItemClick(int index, View view) {
        if (listener != null) {
            listener.onChoice(index);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public interface ChoiceListener {
        void onChoice(int index);
    }
}
