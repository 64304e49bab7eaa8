/*
 * Shows why a question or answer was blocked. The launcher passes the reason text, a question id,
 * and an answer id that is -1 when the blocked item is a question. initData puts the reason in a
 * text view and logs an analytics event whose name depends on whether an answer id was given. The
 * explanation row opens the Q&A rules page.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.TitleBar;

public class SubAns_pingbiActivity extends BaseActivity{
    public TitleBar titleBar;

    public TextView liyou;
    public LinearLayout textqingkuang;

    /**
     * 打开屏蔽理由页 liyou-理由 id-问题id，ansid 为 -1
     */
    public static void startForQuestion(Context context, String liyou, int problemId) {
        Intent intent = new Intent(context, SubAns_pingbiActivity.class);
        intent.putExtra("liyou", liyou);
        intent.putExtra("id", problemId);
        // -1 is the marker that initData tests to tell a question from an answer.
        intent.putExtra("ansid", -1);
        context.startActivity(intent);
    }

    /**
     * 打开屏蔽理由页 liyou-理由 id-问题id, ansid-答案id
     */
    public static void startForAnswer(Context context, String liyou, int problemId, int answerId) {
        Intent intent = new Intent(context, SubAns_pingbiActivity.class);
        intent.putExtra("liyou", liyou);
        intent.putExtra("id", problemId);
        intent.putExtra("ansid", answerId);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.qa_ans_pingbi_activity);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textqingkuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same explanation page, with the same argument 1, as the help button on
                // the my-Q&A screen.
                SubAnsQuestionExplain.start(SubAns_pingbiActivity.this, 1);
            }
        });
    }

    @Override
    public void initData() {

        // The title bar is built here in code and given its title; no layout view is looked up for
        // it.
        titleBar = new TitleBar(SubAns_pingbiActivity.this);
        titleBar.setTitle("屏蔽理由");

        if(getIntent() != null) {
            liyou.setText(getIntent().getStringExtra("liyou"));

            // An answer event carries the bare question id, while a question event wraps it in
            // parentheses, for example "问答-屏蔽理由-(42)" for question 42; a missing id logs -1.
            if (getIntent().getIntExtra("ansid", -1) != -1)
                AnalyticsTracker.getInstance().onEvent(SubAns_pingbiActivity.this, "问答-屏蔽理由-" + getIntent().getIntExtra("id", -1));
            else
                AnalyticsTracker.getInstance().onEvent(SubAns_pingbiActivity.this, "问答-屏蔽理由-(" + getIntent().getIntExtra("id", -1) + ")");
        }
    }

    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        liyou = findViewById(R.id.qa_ans_pingbi_liyou);
        textqingkuang = findViewById(R.id.qa_ask_shuzhi_desc_qingkuang);
    }
}
