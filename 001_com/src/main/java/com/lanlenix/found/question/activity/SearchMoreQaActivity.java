/*
 * Shows a paged list of question-and-answer search results for the keyword passed in through
 * start, with pull-to-refresh and load-more. requestPage fetches one page for the current offset
 * cursor. onQuestionsLoaded adds that page, clearing the list first when the offset is empty, then
 * stores the next offset and turns load-more off once the server reports no more data. An
 * event-bus subscription keeps the rows current: answer events refetch one answer through
 * fetchAnswerDetail, and question events mark a question as answered. All Rx subscriptions share
 * one composite, which onDestroy unsubscribes.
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
import com.lanlenix.model.found.question.SubAnsOneAnswerDataBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import app.adapter.SubAnsQuestionAdapter;
import app.api.AppApi;
import app.api.ResponseCallback;
import app.api2.SearchApi;
import event.AnswerEvent;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.ArrayList;

/**
 * 搜索更多问答
 */
public class SearchMoreQaActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;

    public ListView listView;
    public RefreshLoadLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> infoList;
    public SubAnsQuestionAdapter adapter;
    /**
     * Paging cursor returned by the server. The empty string means the first page, and that is
     * what makes onQuestionsLoaded replace the rows instead of appending.
     */
    public String offset = "";
    /**
     * Holds every page request and the event-bus subscription, so onDestroy can cancel them all
     * together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public String keywords = "";

    /**
     * The search keyword travels as the "keywords" extra and is read back in initView.
     */
    public static void start(Context context, String keywords){
        Intent intent = new Intent(context, SearchMoreQaActivity.class);
        intent.putExtra("keywords", keywords);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_search_more_qa);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        refreshLayout.setOnLoadListener(() -> requestPage());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page, so load-more is turned back on in case
                // an earlier page reported no more data and turned it off.
                refreshLayout.setLoadEnable(true);
                offset = "";
                requestPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long id) {
                // Rows that report id -1 open nothing. Any other position indexes straight into
                // infoList.
                if (id == -1) {
                    return;
                }
                SubAnsQuestionDetailsActivty.start(SearchMoreQaActivity.this, infoList.get(pos).question.id);
            }
        });
    }

    @Override
    public void initData() {
        infoList = new ArrayList<>();
        adapter = new SubAnsQuestionAdapter(infoList, this);
        listView.setAdapter(adapter);
        // The list and adapter must exist before the first page or any answer event arrives,
        // because both callbacks write into infoList and notify the adapter.
        requestPage();
        subscribeEvents();
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(this);
        titleBar.showBackButton(true).setTitle("问答");
        keywords = getIntent().getStringExtra("keywords");
        listView = findViewById(R.id.listView);

        loadingLayout = findViewById(R.id.loadingLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(R.color.refresh_color1,
                R.color.refresh_color2, R.color.refresh_color3, R.color.refresh_color4);
    }

    /**
     * 重新下载单条回答的详情
     */
    public final void fetchAnswerDetail(final int pos, int id){
        // Downloads one answer again and patches its content and audio into the row at pos,
        // marking that row as viewed.
        Logger.info("下载一个数据  "+id);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                SubAnsOneAnswerDataBean bean = (SubAnsOneAnswerDataBean)response;
                // pos was captured when the request started, and a refresh in between can shrink
                // infoList, so the range check keeps the write inside the list.
                if(bean.data != null &&
                        infoList != null && pos >= 0 && pos < infoList.size()) {
                    infoList.get(pos).answer.content = bean.data.content;
                    infoList.get(pos).answer.audio = bean.data.audio;
                    infoList.get(pos).answer.has_viewed = true;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("下载失败");
            }
        };
        // The URL is the base address from SubAnswerActivity plus the answer id, for example
        // "answer_detail?answer_id=42".
        AppApi.fetchBean(SubAnsOneAnswerDataBean.class,  callback,SubAnswerActivity.questionApiUrl + "answer_detail?" + "answer_id="+id,
                null);
    }

    /**
     * 请求加载一页数据
     */
    public final void requestPage(){
        loadingLayout.setViewState(0);
        // Each call sends the current keyword and offset, and the parsed page is handed to
        // onQuestionsLoaded through the schedulers from RxSchedulers.
        Subscription subscription = SearchApi.searchQuestionAnswerList(keywords,offset)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(projectList -> onQuestionsLoaded(projectList)));
        subscriptions.add(subscription);
    }

    public final void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 一页数据加载完毕
     */
    private void onQuestionsLoaded(SubAnsHomepageListbean listbean) {
        // The pull-down spinner and the load-more indicator are stopped before the response is
        // examined, including when it is null.
        finishRefresh();

        if (listbean != null ) {
            // An empty offset marks a first-page or refresh load, so old rows are dropped before
            // the new ones are added; later pages append.
            if (offset.equals("")) infoList.clear();
            if (listbean.data.infos != null) {
                    for (int j = 0; j < listbean.data.infos.length; j++) {
                        infoList.add(listbean.data.infos[j]);
                    }
                    adapter.notifyDataSetChanged();
            }

            // The next request continues from the cursor the server returned. When has_more is
            // false, load-more stays off until the next pull-down refresh turns it back on.
            offset = listbean.data.offset;
            if( !listbean.data.has_more)
                refreshLayout.setLoadEnable(false);
        }
    }

    /**
     * 监听问答事件
     */
    private void onAnswerEvent(AnswerEvent answerEvent) {
        if (answerEvent == null || infoList == null) return;
        // Type 1 with success refetches each row whose answer id matches. Type 2 marks each row
        // whose question id matches as answered and raises its answer count by one, so 3 becomes
        // 4.
        if (answerEvent.type == 1) {
            if (answerEvent.success) {
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i).answer != null) {
                        if ( infoList.get(i).answer.id == answerEvent.id) {
                            fetchAnswerDetail(i, answerEvent.id);
                        }
                    }
                }
            }
        } else if (answerEvent.type == 2) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).question != null && infoList.get(i).question.id == answerEvent.id) {
                    infoList.get(i).question.has_answered = true;
                    infoList.get(i).question.answer_count ++;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public final void subscribeEvents() {
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(answerEvent -> onAnswerEvent(answerEvent));
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending page loads and the bus subscription, so their callbacks stop updating
        // this activity's views.
        subscriptions.unsubscribe();
    }
}
