/*
 * Shows one fixed rules text under a fixed title. The text is chosen from the integer extra "type"
 * that start puts in the intent.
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
 * The rules of the question-and-answer community: type 1 the general rules (what gets blocked),
 * 2 how directed questions work, 3 how reward questions work.
 */
public class SubAnsQuestionExplain extends BaseActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SubAnsQuestionExplain.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.qa_question_explain_activity);
    }

    @Override
    public void initView() {
        new TitleBar(this).setTitle(getString(R.string.qa_explain_title)).showBackButton(true);
    }

    @Override
    public void initData() {
        // Type 2 picks the directed-question text and 3 the reward-question text. Type 1, which is
        // the default when the extra is missing, and any other value fall through to the general
        // rules.
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.qa_explain_text)).setText(type == 2 ? R.string.qa_explain_directed
                : type == 3 ? R.string.qa_explain_reward : R.string.qa_explain_rules);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }
}
