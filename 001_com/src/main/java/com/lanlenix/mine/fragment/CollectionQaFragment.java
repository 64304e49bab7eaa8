/*
 * Shows collected questions from ExpertApi in a ListView inside a RefreshLoadLayout, with
 * listeners for pull-to-refresh, load-more and row clicks. An RxBus subscription for AnswerEvent
 * marks matching questions as answered. onActivityResult removes the row at pendingPosition when
 * the returned intent reports removal. Subscriptions are cleared when the view is destroyed and
 * unsubscribed when the fragment is destroyed.
 */
package com.lanlenix.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlenix.api.ExpertApi;
import com.lanlenix.found.question.adapter.QuestionAdapter;
import event.AnswerEvent;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

/**
 * 我的收藏-问答界面
 */
public class CollectionQaFragment extends Fragment {
    /**
     * Passed as the first argument of every getCollectedQuestions call.
     */
    String placeholder = "----";

    /**
     * A value of -1 means no row is pending. onActivityResult acts only on an index inside
     * questions.
     */
    int pendingPosition = -1;

    QuestionAdapter adapter;
    private View rootView;
    RefreshLoadLayout refreshLayout;
    private ListView listView;
    SimpleLoadingLayout loadingLayout;
    ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questions;

    /** RxJava 订阅管理 */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CollectionQaFragment() {
    }

    final void loadData() {
        // The loading callback is passed only while questions is empty. The first load after
        // initList gets QaCollectionLoadingCallback, while loads with rows present pass null.
        ExpertApi.getCollectedQuestions(placeholder, new QaCollectionCallback(this),
                questions.size() > 0 ? null : new QaCollectionLoadingCallback(this));
    }

    private void setListeners() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new QaRefreshListener(this));
        // 加载更多
        refreshLayout.setOnLoadListener(new QaLoadMoreListener(this));
        // 条目单击
        listView.setOnItemClickListener(new QaItemClickListener(this));
    }

    protected void initList() {
        loadingLayout.showLoading();

        // questions must exist before loadData, which reads its size.
        questions = new ArrayList<>();
        adapter = new QuestionAdapter(questions, getActivity());
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(2131034240, 2131034241,
                2131034242, 2131034243);

        refreshLayout.setLoadEnable(true);
        loadData();

        // 监听是否回答了问题
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class)
                .observeOn(RxSchedulers.mainThread()).subscribe(ansevent -> {
                    if (ansevent == null || questions == null)
                        return;
                    Logger.debug("收藏界面 收到返回 ： ");
                    if (ansevent.action == 2) {
                        // The loop does not break, so every entry whose question id matches is
                        // updated, and entries with a null question are skipped. For example,
                        // answer_count goes from 4 to 5 and has_answered becomes true.
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).question != null && questions
                                    .get(i).question.id == ansevent.questionId) {

                                questions.get(i).question.has_answered = true;
                                questions.get(i).question.answer_count++;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, whatever its request code.
        if (data == null)
            return;
        if (requestCode == 2) {
            // 取消收藏后移除对应条目
            boolean isStar = data.getBooleanExtra("remove_shouchang", false);
            if (questions != null && isStar) {
                // The bounds are checked because pendingPosition may still be -1, or may point
                // past the list after it shrank. With 3 rows, an index of 3 returns here.
                if (pendingPosition < 0
                        || pendingPosition >= questions.size())
                    return;
                questions.remove(pendingPosition);
                adapter.notifyDataSetChanged();
                // Removing the last row switches to the empty state.
                if (questions.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.showEmpty("暂无数据", 2131493203);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131361933, null);
        // The views are looked up before initList and setListeners, which both use them.
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(2131231955);
        listView = (ListView) rootView.findViewById(2131231721);
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(2131232193);
        initList();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() keeps the composite usable, so subscriptions added by a recreated view still
        // work. unsubscribe() in onDestroy ends it for good.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

}
