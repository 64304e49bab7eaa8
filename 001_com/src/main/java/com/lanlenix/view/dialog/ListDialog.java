/*
 * Shows a full-width bottom sheet with one row per string in the given list plus a cancel button,
 * and reports the tapped row's index to a listener. Rows are inflated in the constructor from the
 * list as it stands then, so later changes to the list add or remove no rows. A row tap calls the
 * listener, if one is set, and then closes; cancel only closes.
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

import androidx.annotation.NonNull;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;

import java.util.List;

public class ListDialog extends Dialog {


    /**
     * Read only by populateItems during construction; its size fixes the number of rows.
     */
    public List<String> items;
    public SelectionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ListDialog(@NonNull Context context, List<String> items) {
        // The full-height style is given here, but the window height is set to wrap its content
        // just below.
        super(context, R.style.BaseFullHeightDialog);
        this.items = items;
        setContentView(R.layout.layout_basedialog_listdialog);
        Window dialogWindow = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//设置对话框在底部显示
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);
        populateItems();
    }

    public final void populateItems() {
        LinearLayout container = findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.size(); i++) {
            View itemView = this.getLayoutInflater()
                    .inflate(R.layout.layout_basedialog_selectdialog_item, container, false);
            TextView itemTv = itemView.findViewById(R.id.tv);
            itemTv.setText(items.get(i));
            // A per-iteration copy lets the lambda capture this row's index instead of the loop
            // variable.
            int position = i;
            itemView.setOnClickListener(view -> onItemClicked(position, view));
            container.addView(itemView);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onItemClicked(int position, View view) {
        // With no listener set, a row tap only closes the sheet.
        if (listener != null)
            listener.onItemSelected(position);
        dismiss();
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public ListDialog setOnItemSelectedListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }
}
