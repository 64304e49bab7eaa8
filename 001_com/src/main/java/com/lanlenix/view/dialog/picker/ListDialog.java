/*
 * Builds a bottom sheet from the dialog_picker_list layout and sets its title. It shows the
 * options in a RecyclerView through one OptionDialogHolder, spans the screen width and closes on a
 * tap outside.
 */
package com.lanlenix.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.mall.adapter.OptionDialogHolder;
import com.lanlenix.utils.ScreenUtils;

import java.util.List;

/**
 * Bottom dialog with a title over a list of options; callers listen on optionHolder (also adapter, listView).
 */
public class ListDialog extends Dialog {
    public OptionDialogHolder optionHolder;
    public OptionDialogHolder adapter;
    public OptionDialogHolder listView;

    public ListDialog(Context context, List<String> options, String title) {
        super(context, R.style.BaseFullHeightDialog);
        setContentView(R.layout.dialog_picker_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The three fields hold the same holder, so a listener set through any of them is the one
        // the list uses.
        optionHolder = adapter = listView = new OptionDialogHolder(options);
        RecyclerView list = findViewById(R.id.rv_options);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(optionHolder);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width comes from ScreenUtils rather than MATCH_PARENT, and the gravity puts the
        // window at the bottom.
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
