/*
 * Lets the invited expert decline a directed question. start passes the question id in the intent.
 * initData reads that id, which is 0 when absent, and asks the server for the reasons, which are
 * copied into the list the single-choice adapter shows. submit sends the question id and the text
 * of the checked reason. A reply with code 0 closes the screen with RESULT_OK; any other reply or
 * a failed request leaves the screen open and shows a toast.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.SubAns_ContAnswerBean;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.QuestionApi;
import app.api.ResponseCallback;

/**
 * The invited expert declines a directed question: picks one of the server's reasons and sends it.
 */
public class SubAnsQuestionContAnswerActivity extends BaseActivity {

    public int questionId;
    /**
     * The ArrayAdapter built in initView holds this same list. Refilling it and calling
     * notifyDataSetChanged is therefore enough to redraw the choices.
     */
    public final List<String> reasons = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public static void start(Context context, int questionId) {
        Intent intent = new Intent(context, SubAnsQuestionContAnswerActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.qa_cont_answer_activity);
    }

    @Override
    public void initView() {
        new TitleBar(this).setTitle(getString(R.string.qa_cont_answer_title)).showBackButton(true);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, reasons);
        ListView list = findViewById(R.id.qa_cont_answer_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        questionId = getIntent().getIntExtra("questionId", 0);
        QuestionApi.cannotAnswerReasons(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                SubAns_ContAnswerBean bean = (SubAns_ContAnswerBean) result;
                // A missing body, data or reason list leaves the earlier choices in place instead
                // of clearing them. The callback relies on adapter having been built in initView
                // by the time the reply arrives.
                if (bean != null && bean.data != null && bean.data.reasons != null) {
                    reasons.clear();
                    reasons.addAll(bean.data.reasons);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(SubAnsQuestionContAnswerActivity.this, R.string.qa_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListeners() {
        findViewById(R.id.qa_cont_answer_submit).setOnClickListener(v -> submit());
    }

    /** Sends the chosen reason; without one the user is asked to choose. */
    public final void submit() {
        ListView list = findViewById(R.id.qa_cont_answer_list);
        // getCheckedItemPosition gives -1 when nothing is checked. The upper bound also rejects a
        // checked row that no longer exists after the reasons were reloaded with fewer entries.
        int checked = list.getCheckedItemPosition();
        if (checked < 0 || checked >= reasons.size()) {
            Toast.makeText(this, R.string.qa_cont_answer_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The server receives both values as strings, and the reason goes as its full text rather
        // than as its index.
        params.put("question_id", String.valueOf(questionId));
        params.put("reason", reasons.get(checked));
        QuestionApi.cannotAnswerQuestion(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseEntity entity = (BaseEntity) result;
                // Only code 0 counts as success. A null entity shows an empty toast, and any other
                // code shows the server's msg.
                if (entity != null && entity.code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(SubAnsQuestionContAnswerActivity.this, entity == null ? "" : entity.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(SubAnsQuestionContAnswerActivity.this, R.string.qa_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }
}
