/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh, load-more,
 * open-on-tap and delete. initData reads views that initView finds, and initListeners uses the
 * title bar and adapter that initData builds, so those hooks must run in that order. Every load
 * goes through loadQuestions, which pages on the offset field. The "----" sentinel means first
 * page and makes the reply replace the list; any other value makes it append. Deleting drops the
 * row at once.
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

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import app.adapter.SubAnsHomepageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.AppApi;
import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.lanlenix.utils.ToastUtils;

public class SubAnsPeopleQuestionAcitivity extends BaseActivity {
    public TitleBar titleBar;
    public int userId;
    public boolean firstLoad=true;
    public RefreshLoadLayout refreshLayout;
    public ListView listView;
    public SimpleLoadingLayout loadingLayout;

    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questions;
    public SubAnsHomepageAdapter adapter;
    /**
     * Paging cursor. "----" is a local sentinel for the first page: it is sent as an empty string
     * and tells onSuccess to clear the list before adding. After a reply with items it holds the
     * server's offset, say "20", and the next load-more sends "20" to get the rows after those.
     */
    public String offset = "----";
    public String listTag = "my_question_answer_list";

    public int selectedPosition = -1;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.layout_sub_ans_people_question_acitivity);
    }

    /*初始化数据*/
    @Override
    public void initData() {
        // loadingLayout, refreshLayout and listView are assigned in initView, so that hook must
        // already have run or these calls hit null.
        loadingLayout.setQaStyle();
        titleBar = new TitleBar(this);
        userId = UserInfoManager.INS().getUserId();
        firstLoad = true;
        listTag = "my_question_answer_list";
        titleBar.setTitle("我的提问");

        questions = new ArrayList<>();
        // The adapter is given the questions list itself, so every screen update here is a change
        // to questions followed by notifyDataSetChanged.
        adapter = new SubAnsHomepageAdapter(questions,this);
        adapter.setOperationsVisible(firstLoad);

        listView.setAdapter(adapter);
        /*绑定刷新布局*/
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_yellow, R.color.gray_32, R.color.gray_33, R.color.gray_66);
        // Load-more starts enabled. A reply with has_more false turns it off, and a
        // pull-to-refresh or a failed delete turns it back on.
        refreshLayout.setLoadEnable(true);

        /*加载问题列表*/
        loadQuestions();
    }

    /*初始化view*/
    @Override
    public void initView() {


        AnalyticsTracker.getInstance().trackPage(this,"问答-我的提问");

        refreshLayout = this.findViewById(R.id.zhu_xia_0a2b);
        listView = this.findViewById(R.id.list_view_0855);
        loadingLayout = this.findViewById(R.id.company_text_0af6);
    }

    /*初始化监听*/
    @Override
    public void initListeners() {
        // titleBar and adapter are created in initData; if this ran before it, these calls would
        // get null.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubAnsPeopleQuestionAcitivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to the sentinel makes the reply replace the list instead of appending
                // to it. Re-enabling load-more undoes an earlier has_more false.
                offset = "----";
                refreshLayout.setLoadEnable(true);
                loadQuestions();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Logger.info("refreshLoadLayout.setOnLoadListener ");
                // The current offset is kept, so the reply is appended after the rows already
                // shown.
                loadQuestions();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, final int position, long id) {
                Logger.info("---item index :" + position);
                // position indexes questions directly, so the list and the adapter must stay in
                // step.
                SubAnsQuestionDetailsActivty.start(SubAnsPeopleQuestionAcitivity.this,questions.get(position).question.id);
            }
        });

        adapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The index comes from the adapter and is range-checked against questions, so
                    // a negative or out-of-range value deletes nothing.
                    int position = adapter.getPosition();
                    if (questions != null && position >= 0 && position < questions.size()) {
                        /*删除*/
                        deleteQuestion(questions.get(position).question.id);

                        // The row is dropped locally right after the request is sent. A failed
                        // request reloads the list. The toast in onSuccess only shows the server's message.
                        questions.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /*删除提问*/
    public final void deleteQuestion(int question_id) {
        Map<String,String> params = new HashMap<>();
        // The id is sent as a decimal string form field, so 57 goes as "57".
        params.put("question_id",""+question_id);


        AppApi.postBean(BaseEntity.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseEntity data = (BaseEntity) response;
                // The server's msg is shown as-is, and the list is not changed again here.
                ToastUtils.show(SubAnsPeopleQuestionAcitivity.this, data.msg);

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("shanchu 失败了  " + error.getMessage());
                ToastUtils.show(SubAnsPeopleQuestionAcitivity.this, "删除失败");
                // On failure the removed row comes back through a first-page reload: sentinel
                // offset and load-more re-enabled.
                offset = "----";
                refreshLayout.setLoadEnable(true);
                loadQuestions();

            }
        },  SubAnswerActivity.questionApiUrl + "delete_question", null, params);

    }

    /*加载问题*/
    public final void loadQuestions() {
        // Built only when the list is empty at call time, so load-more and refreshes on a filled
        // list pass null. Its rows are appended without touching offset or the refresh indicators.
        // While offset is still "----", the later onSuccess clears the list first, so these rows
        // are replaced rather than doubled.
        EntityCallback entityCallback = null;
        if (questions.size() <= 0) {
            entityCallback = new EntityCallback() {
                @Override
                public void onLoaded(BaseEntity response) {
                    if (response == null) {
                        return;
                    }
                    SubAnsHomepageListbean data = (SubAnsHomepageListbean) response;
                    loadingLayout.setViewState(0);
                    SubAnsHomepageListbean.SubAnsHomepageListbean_info[] infos;
                    if (data.data != null && (infos = data.data.infos) != null) {
                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : infos) {
                            questions.add(info);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            };

        }

        // The sentinel becomes an empty string, so the first-page request carries no cursor.
        QuestionApi.myAnswerList(""+userId, "1",(offset.equals("----")?"":offset),new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SubAnsHomepageListbean data = (SubAnsHomepageListbean) response;
                // Both indicators are cleared before the reply is read, so the spinner stops
                // whatever the reply holds.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);

                if (data != null) {
                    loadingLayout.setViewState(0);

                    if ("----".equals(offset)) {
                        questions.clear();
                    }

                    SubAnsHomepageListbean.SubAnsHomepageListbean_info[] infos;
                    if (data.data != null && (infos = data.data.infos) != null) {
                        // offset is still taken from the reply when has_more is false. Load-more
                        // is switched off so that offset is not sent again until a refresh.
                        if (!data.data.has_more) {
                            refreshLayout.setLoadEnable(false);
                        }
                        offset = data.data.offset;
                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : infos) {
                            questions.add(info);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if ("----".equals(offset)) {
                    questions.clear();
                    adapter.notifyDataSetChanged();
                }

                // Checked after every reply, so the empty text shows both for a user with no
                // questions and after a refresh that returns none.
                if (questions.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无提问", R.mipmap.find_on_choice);
                }
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A failed load keeps the rows already shown; the empty text appears only when
                // there are none.
                if (questions.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无提问", R.mipmap.find_on_choice);
                }

            }
        }, entityCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void initBundle(Bundle bundle) {}

    public static void start(Context context) {
        // No extras are needed, because initData always reads the user id from UserInfoManager.
        Intent intent = new Intent(context, SubAnsPeopleQuestionAcitivity.class);
        context.startActivity(intent);
    }
}
