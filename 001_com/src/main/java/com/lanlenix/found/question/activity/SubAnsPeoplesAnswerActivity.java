/*
 * Shows the signed-in user's answers as a paged list with pull-to-refresh and load-more, opening
 * an answer or its question on tap. loadAnswers subscribes to an RxJava stream from
 * QaApi.myAnswerList, sends results to handleResult and failures to handleError, and keeps each
 * subscription in a CompositeSubscription that onDestroy ends. Paging keys on offset: "----" means
 * first page and makes the reply replace the list, and any other value appends. initData uses
 * views from initView, and initListeners uses objects built in initData.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import app.adapter.HomepageAdapter;

import java.util.ArrayList;

import api.QaApi;

import net.rentarex.Response2;

import rx.Subscription;

public class SubAnsPeoplesAnswerActivity extends BaseActivity {
    public TitleBar titleBar;
    public int userId;
    public RefreshLoadLayout refreshLayout;
    public ListView listView;
    public SimpleLoadingLayout loadingLayout;

    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> answers;
    public HomepageAdapter adapter;
    public int selectedPosition = -1;

    public boolean firstLoad = true;
    /**
     * "----" sends an empty cursor and tells handleResult to clear before adding. After a reply
     * with items it holds the server's cursor for the next load-more.
     */
    public String offset = "----";
    public String listTag = "my_question_answer_list";
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_peoples_answer);
    }

    @Override
    public void initData() {


        loadingLayout.setQaStyle();
        titleBar = new TitleBar(this);
        userId = UserInfoManager.INS().getUserId();
        firstLoad = true;
        listTag = "my_question_answer_list";
        titleBar.setTitle("我的回答");

        answers = new ArrayList<>();
        // answers is shared with the adapter, so changing it and then calling notifyDataSetChanged
        // is what updates the screen.
        adapter = new HomepageAdapter(answers,this);
        adapter.setExpanded(firstLoad);
        listView.setAdapter(adapter);

        refreshLayout.setChildView(listView);
        // Load-more starts enabled. handleResult turns it off when has_more is false, and a
        // refresh turns it back on.
        refreshLayout.setLoadEnable(true);

        loadAnswers();
    }

    @Override
    public void initView() {

        AnalyticsTracker.getInstance().trackPage(this,"问答-我的回答");

        refreshLayout = findViewById(R.id.ip_cn);
        listView = findViewById(R.id.list_view_0854);
        loadingLayout = this.findViewById(R.id.company_text_0af6);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubAnsPeoplesAnswerActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = "----";
                refreshLayout.setLoadEnable(true);
                loadAnswers();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The current offset is kept, so the next page is appended.
                loadAnswers();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, final int position, long id) {
                Logger.info("---item index :" + position);
                // A row without an answer opens its question's details with the flag set to true.
                // A row with an answer opens that answer's details, passing both the answer id and
                // the question id.
                if (answers.get(position).answer==null) {
                    SubAnsQuestionDetailsActivty.start(SubAnsPeoplesAnswerActivity.this,answers.get(position).question.id,true);

                } else {
                    SubAnsAnswerDetailsActivity.start(SubAnsPeoplesAnswerActivity.this, answers.get(position).answer.id,answers.get(position).question.id);

                }
            }
        });

    }

    public final void loadAnswers() {
        Subscription qaSubscription = QaApi.myAnswerList(
                ""+userId,
                "2",
                (offset.equals("----") ? "" : offset),
                answers.size() == 0)
                .subscribe(this::handleResult, this::handleError);
        // Keeping the subscription in the composite lets onDestroy end it, so neither handler runs
        // against the views after the activity is gone.
        subscriptions.add(qaSubscription);
    }

    private void handleResult(Response2 response) {
        SubAnsHomepageListbean data = (SubAnsHomepageListbean) response.data;
        // success marks the cached page (QaApi maps isCache into it); the network reply follows.
        if(response.success){
            // This branch only appends: offset, load-more and the refresh indicators stay
            // untouched. While offset is "----", the non-success reply that follows clears these
            // rows before refilling, so they are not doubled.
            loadingLayout.setViewState(0);
            if (data != null && data.data != null && data.data.infos != null) {
                for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : data.data.infos) {
                    answers.add(info);
                }
            }
            adapter.notifyDataSetChanged();
        }else{
            // The refresh and load indicators are cleared only here and in handleError, never in
            // the success branch.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (data != null) {
                loadingLayout.setViewState(0);
                if ("----".equals(offset)) {
                    answers.clear();
                }
                if (data.data != null && data.data.infos != null) {
                    if (!data.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                    }
                    // The cursor moves to the server's value. If has_more was false, load-more is
                    // already off until a refresh re-enables it.
                    offset = data.data.offset;
                    for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : data.data.infos) {
                        answers.add(info);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if ("----".equals(offset)) {
                answers.clear();
                adapter.notifyDataSetChanged();
            }
            if (answers.size() == 0) {
                loadingLayout.setViewState(2);
                loadingLayout.setEmptyText("暂无回答", R.mipmap.find_on_choice);
            }
        }
    }

    private void handleError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Rows already shown are kept on error; the empty text appears only when there are none.
        if (answers.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无回答", R.mipmap.find_on_choice);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SubAnsPeoplesAnswerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any request still running so that its handlers do not touch the destroyed views.
        subscriptions.unsubscribe();
    }

    @Override
    public void initBundle(Bundle bundle) {}
}
