/*
 * Shows a scanned text result passed in the paste_str extra, under a title bar with a back button
 * and a scan-result subtitle.
 */
package com.lanlenix.found.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

public class PasteActivity extends BaseActivity {
    public TextView resultText;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_result);
    }

    @Override
    public void initListeners() {

    }

    /**
     * The text travels as the paste_str extra, which initData reads back.
     */
    public static void start(Context context, String pasteString) {
        Intent intent = new Intent(context, PasteActivity.class);
        intent.putExtra("paste_str", pasteString);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // resultText is assigned in initView, so initView has to have run before this.
        resultText.setText(getIntent().getStringExtra("paste_str"));
        (otherView = new TitleBar(currentActivity)).showBackButton(true).setSubtitle("扫描结果");
    }

    @Override
    public void initView() {
        resultText = findViewById(R.id.result_text);
    }
}
