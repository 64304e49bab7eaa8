/*
 * Shows the user's favourited questions as a paged list with pull-to-refresh and load-more,
 * fetched through QuestionApi.favQuestionList using a string offset as the page cursor. initView
 * binds the views that initData then uses, so initView must run first; initData builds the list
 * and adapter, starts the first load and subscribes to AnswerEvent on the RxBus, which onDestroy
 * releases. infoList backs the adapter and is changed by page loads, answer events and results
 * from the detail screen. Tapping a row remembers its position and opens the detail screen, and a
 * returned removal flag drops that row.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;

import event.AnswerEvent;

import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import app.adapter.SubAnsQuestionAdapter;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

public class SubAnsShouchangActivity extends BaseActivity {
    public TitleBar titleBar;

    public boolean isFirstLoad = true;
    public RefreshLoadLayout refreshLayout;
    public ListView listView;
    public SubAnsQuestionAdapter adapter;
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> infoList;
    public SimpleLoadingLayout loadingLayout;

    /**
     * Stays -1 until a row is tapped, and onActivityResult ignores a removal while it is negative.
     */
    public int clickedIndex = -1;

    // "----" requests the first page
    public String offset = "----";

    /**
     * Holds the RxBus subscription made in initData so onDestroy can cancel it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Only type 2 events count: every row whose question id matches is marked answered and its
     * answer count goes up by one, e.g. a count of 3 becomes 4, and the adapter is notified for
     * each match.
     */
    private void handleAnswerEvent(AnswerEvent answerEvent) {
        if (answerEvent != null && infoList != null) {
            Logger.info("收藏界面 收到返回 ： ");
            if (answerEvent.type == 2) {
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i).question != null && infoList.get(i).question.id == answerEvent.questionId) {
                        infoList.get(i).question.has_answered = true;
                        infoList.get(i).question.answer_count++;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SubAnsShouchangActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_shouchang);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to the first-page marker makes the next successful load clear the old
                // rows. It also re-enables load-more in case an earlier last page turned it off.
                offset = "----";
                refreshLayout.setLoadEnable(true);
                loadPage();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                Logger.info("refreshLoadLayout.setOnLoadListener ");
                // Requests the page after the cursor saved by the last successful load.
                loadPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("---item index :" + position);
                // Kept so that a removal result from the detail screen can delete this row in
                // onActivityResult.
                clickedIndex = position;
                SubAnsQuestionDetailsActivty.start(SubAnsShouchangActivity.this, infoList.get(position).question.id, 2);
            }
        });


    }

    public final void loadPage() {
        // The EntityCallback is passed only while infoList is empty, so its entities are appended
        // only to a blank list.
        QuestionApi.favQuestionList(offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                SubAnsHomepageListbean listbean = (SubAnsHomepageListbean) obj;
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if (listbean != null) {
                    loadingLayout.setViewState(0);
                    if ("----".equals(offset)) {
                        infoList.clear();
                    }
                    if (listbean.data != null && listbean.data.infos != null) {
                        // A page reporting no more data turns load-more off until the next refresh
                        // turns it back on.
                        if (!listbean.data.has_more) {
                            refreshLayout.setLoadEnable(false);
                        }
                        offset = listbean.data.offset;
                        for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : listbean.data.infos) {
                            infoList.add(info);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // A null body clears the list only when the first page was requested, so rows
                    // already shown stay during load-more.
                    if ("----".equals(offset)) {
                        infoList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // The empty view is shown after any success that leaves the list empty, the same
                // state used in onError and onActivityResult.
                if (infoList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Both indicators stop, while rows and offset stay unchanged, so the next load
                // asks for the same page again.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                if (infoList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
            }
        }, infoList.size() > 0 ? null : new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                SubAnsHomepageListbean listbean = (SubAnsHomepageListbean) entity;
                if (listbean.data != null && listbean.data.infos != null) {
                    for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : listbean.data.infos) {
                        infoList.add(info);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        titleBar = new TitleBar(this);
        titleBar.setTitle("我的收藏");

        // Created before loadPage runs, because the callbacks read and change this list; the
        // adapter shares it and is notified after each change.
        infoList = new ArrayList<>();
        adapter = new SubAnsQuestionAdapter(infoList, this);
        listView.setAdapter(adapter);


        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_yellow, R.color.gray_32, R.color.gray_33, R.color.gray_66);
        refreshLayout.setLoadEnable(true);
        loadPage();

        // Events go through applySchedulers before handleAnswerEvent changes the list and adapter.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(answerEvent -> handleAnswerEvent(answerEvent));
        subscriptions.add(subscription);


    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        AnalyticsTracker.getInstance().trackPage(this, "问答-我的收藏");
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listview);
        loadingLayout = findViewById(R.id.simpleloadingLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 2) {
                // The extra defaults to false, and the bounds check skips the removal when the
                // list has shrunk so the saved index is out of range.
                boolean removeshoucang = data.getBooleanExtra("remove_shouchang", false);
                if (infoList != null && removeshoucang && clickedIndex >= 0 && clickedIndex < infoList.size()) {
                    infoList.remove(clickedIndex);
                    adapter.notifyDataSetChanged();
                    if (infoList.size() == 0) {
                        loadingLayout.setViewState(2);
                        loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops answer events from reaching handleAnswerEvent once the activity is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
