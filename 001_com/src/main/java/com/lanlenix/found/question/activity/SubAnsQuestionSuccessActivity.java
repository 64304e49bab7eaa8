/*
 * Confirms a published question. start puts the target user id in the intent, and initData uses it
 * to pick the directed or the reward message. The done button just finishes the screen.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

/**
 * Shown after a question is published: a directed question (to the user targetUserId) waits for
 * that expert, a reward question (targetUserId -1) for anyone.
 */
public class SubAnsQuestionSuccessActivity extends BaseActivity {

    public static void start(Context context, int targetUserId) {
        Intent intent = new Intent(context, SubAnsQuestionSuccessActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.qa_question_success_activity);
    }

    @Override
    public void initView() {
        new TitleBar(this).setTitle(getString(R.string.qa_success_title)).showBackButton(true);
    }

    @Override
    public void initData() {
        // Any id other than -1 counts as directed. A missing extra defaults to -1, so it shows the
        // reward message, the same as an explicit -1.
        boolean directed = getIntent().getIntExtra("targetUserId", -1) != -1;
        ((TextView) findViewById(R.id.qa_success_text)).setText(directed ? R.string.qa_success_directed
                : R.string.qa_success_reward);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.qa_success_done).setOnClickListener(v -> finish());
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }
}
