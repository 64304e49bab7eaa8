/*
 * Runs the expert Q&A tab: a list of questions below a header with the current user's profile,
 * shortcuts and recommended users. initData creates the adapter over questions and horizontalData,
 * subscribes to AnswerEvent on RxBus, and starts the loads for questions, recommendations and
 * expert info. Most network results return through listener classes that are given this fragment,
 * and showQuestions and showUserInfo fill the views. lastTime is the paging cursor sent to
 * getHomeQuestions, and setting it back to its start value restarts paging. visible is kept from
 * setUserVisibleHint and onHiddenChanged and decides when data is refreshed and when timeCallback
 * is told.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.lanlenix.e.ExpertApi;
import com.lanlenix.e.UserApi;
import com.lanlenix.found.question.activity.SubAnswerActivity;
import com.lanlenix.found.question.adapter.QaHomeAdapter;
import event.AnswerEvent;
import com.lanlenix.model.found.question.SubAnsHorizontalData;
import com.lanlenix.model.found.question.SubAnsOneAnswerDataBean;
import com.lanlenix.model.found.question.SubAnsOtherHomePagerBean;
import com.lanlenix.model.found.question.SubAnsUserBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 专家问答
 */

public class NewsQaFragment extends NewsBaseFragment {


    private View rootView;
    private ListView listView;
    private View headerView;
    RefreshLoadLayout refreshLayout;
    SimpleLoadingLayout loadingLayout;
    private CircleImageView avatar;
    private TextView nameView;
    private TextView descView;
    private TextView statusView;
    private TextView actionView;
    TextView countView;
    private LinearLayout answerLayout;
    private LinearLayout followLayout;
    private LinearLayout likeLayout;
    LinearLayout userLayout;
    /**
     * Accumulates rows in the order responses arrive. showQuestions only appends, and nothing in
     * this class removes rows.
     */
    ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> questions;
    QaHomeAdapter adapter;
    ArrayList<SubAnsHorizontalData> horizontalData;
    /**
     * Cursor sent to getHomeQuestions. refreshData, the type-4 event and initData set it back to
     * its start value.
     */
    String lastTime = "----";
    private TimeCallback timeCallback;
    /**
     * Profile from the last successful showUserInfo. It stays set after logging out, because
     * refreshUserInfo does not clear it.
     */
    SubAnsUserBean user = null;
    /**
     * onDestroyView clears it and onDestroy unsubscribes it for good.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Row whose answer is being fetched again. It is set just before loadAnswerDetail, and -1
     * means no row has been picked yet.
     */
    int selectedIndex = -1;
    private final int pageSize = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("问答   onCreateView");
        rootView = inflater.inflate(R.layout.fragment_news_question, container, false);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.refresh_question);
        listView = (ListView) rootView.findViewById(R.id.list_question);
        loadingLayout= (SimpleLoadingLayout) rootView.findViewById(2131232193);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_question_recommend, null);
        answerLayout = (LinearLayout) headerView.findViewById(R.id.layout_my_answer);
        followLayout = (LinearLayout) headerView.findViewById(R.id.layout_follow);
        likeLayout = (LinearLayout) headerView.findViewById(R.id.layout_vote);
        userLayout = (LinearLayout) headerView.findViewById(R.id.layout_recommend);
        avatar = (CircleImageView) headerView.findViewById(R.id.imv_question_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_question_name);
        descView = (TextView) headerView.findViewById(R.id.tv_question_description);
        statusView = (TextView) headerView.findViewById(R.id.tv_question_status);
        actionView = (TextView) headerView.findViewById(R.id.tv_question_action);
        countView = (TextView) headerView.findViewById(R.id.tv_question_count);

    }

    /**
     * Starts false, so timeCallback is not told until the tab has been reported visible.
     */
    private boolean visible = false;

    private void initData() {
        lastTime = "----";
        // The loading state stays until showQuestions sets view state 0.
        loadingLayout.startLoading();
        questions = new ArrayList<>();
        horizontalData = new ArrayList<>();
        adapter = new QaHomeAdapter(questions, horizontalData, getActivity());
        // Header is added before setAdapter, which ListView requires on older Android releases.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // Reacts to answer events from other screens while this view exists. Type 2 updates the
        // matching question rows, type 1 with updated set fetches the matching answer again, and
        // type 4 scrolls to the top and restarts paging.
        Subscription subscription = RxBus.getDefault().toObservable(AnswerEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(event -> {
            if (event != null && questions != null) {
                Logger.debug("  首页收到回调  ");
                if (event.type == 2) {
                    for (int i = 0; i < questions.size(); i++) {
                        if (questions.get(i).question != null && questions.get(i).question.id == event.id) {
                            questions.get(i).question.has_answered = true;
                            // Each row whose question id equals event.id is marked as answered and
                            // its count goes up by one, for example from 3 to 4, before redrawing.
                            questions.get(i).question.answer_count = questions.get(i).question.answer_count + 1;
                            adapter.notifyDataSetChanged();
                            Logger.debug("  首页刷新完成  ");
                        }
                    }
                    loadExpertInfo();
                } else if (event.type == 1) {

                    if (event.updated) {
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).answer != null)
                                if (questions.get(i).answer.id == event.id) {
                                    // When several rows hold that answer id, each starts its own
                                    // detail request, and selectedIndex ends at the last match.
                                    selectedIndex = i;
                                    loadAnswerDetail(event.id);
                                }
                        }
                    }
                } else if (event.type == 4) {
                    listView.smoothScrollToPosition(0);
                    lastTime = "----";
                    refreshLayout.setLoadEnable(true);

                    // Restarts the question cursor and reloads recommendations. Expert info is not
                    // reloaded here, unlike type 2.
                    loadQuestions();
                    loadRecommend();

                }
            }
        });
        subscriptions.add(subscription);
        // The first loads start only after the RxBus subscription, so events sent while these
        // requests run are already received.
        loadQuestions();
        loadRecommend();
        loadExpertInfo();

    }

    private void initListeners() {
        rootView.findViewById(R.id.imv_question_search).setOnClickListener(new QaSearchClickListener(this));

        listView.setOnItemClickListener(new QaItemClickListener(this));
        refreshLayout.setOnRefreshListener(new QaRefreshListener(this));
        refreshLayout.setOnLoadListener(new QaLoadMoreListener(this));
        answerLayout.setOnClickListener(new QaMyAnswerClickListener(this));
        followLayout.setOnClickListener(new QaFollowClickListener(this));
        likeLayout.setOnClickListener(new QaVoteClickListener(this));
        actionView.setOnClickListener(new QaActionClickListener(this));
        statusView.setOnClickListener(new QaStatusClickListener(this));

        userLayout.setOnClickListener(new QaUserLayoutClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels the current subscriptions but leaves the composite usable, so a
        // recreated view can add to it again in initData. unsubscribe() in onDestroy makes the
        // cancellation permanent.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugTagged("---------", "-------onresume  " + SpUtils.isLoggedIn());
        // Runs on each resume so that a login or logout elsewhere shows in the header.
        refreshUserInfo();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        Logger.debug("问答   setUserVisibleHint");
        // The visibility hint can arrive before onCreateView. The rootView check skips the reload
        // until the views exist.
        if (visible && rootView != null)
            refreshData(true);
    }

    private void loadAnswerDetail(int id) {
        Logger.debug("下载一个数据  " + id);
        QaAnswerDetailListener listener = new QaAnswerDetailListener(this);
        // The answer id is added to the detail URL as a query parameter, and the result goes to a
        // listener that is given this fragment.
        UserApi.request(SubAnsOneAnswerDataBean.class, listener, SubAnswerActivity.BASE_URL + "answer_detail?answer_id=" + id, null);

    }

    final void loadQuestions() {
        // An error listener is attached only while the list is empty. When rows are already on
        // screen, null is passed.
        ExpertApi.getHomeQuestions(lastTime, new QaQuestionsListener(this), (questions.size() > 0) ?
                null : new QaQuestionsErrorListener(this));
    }

    final void refreshUserInfo() {
        // Logged-out users get fixed placeholder texts and the default avatar without any request.
        // Logged-in users get their home page fetched.
        if (!SpUtils.isLoggedIn()) {
            statusView.setVisibility(View.GONE);
            nameView.setText("未登录");
            descView.setText("立即登录体验专业问答");
            avatar.setImageResource(R.mipmap.default_user_avatar);
            actionView.setText("立即登录");
        } else {
            actionView.setText("我的主页");
            ExpertApi.getUserHomePage(new QaUserInfoListener(this), null);
        }
    }


    final void loadExpertInfo() {
        ExpertApi.getExpertInfo(new QaExpertInfoListener(this));

    }

    final void loadRecommend() {
        ExpertApi.getRecommend("", new QaRecommendListener(this));
    }


    @Override
    public void loadData() {
        // listView is null until onCreateView, so calls made earlier are ignored.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
            refreshData(true);
        }
    }

    /**
     * With clearTime set, paging restarts and the question and recommendation loads start again.
     * User info and expert info are refreshed in both cases. It does nothing before the views
     * exist.
     */
    public void refreshData(boolean clearTime) {
        if (refreshLayout == null)
            return;
        if (clearTime) {
            lastTime = "----";
            refreshLayout.setLoadEnable(true);
            loadQuestions();
            loadRecommend();
        }
        refreshUserInfo();
        loadExpertInfo();
    }

    private void showQuestions(SubAnsHomepageListbean object) {
        if (object == null)
            return;
        loadingLayout.setViewState(0);
        // New rows are appended after any already shown. The loading layout switches to content
        // even when the response has no list.
        if (object.data != null && object.data.infos != null) {
            for (SubAnsHomepageListbean.SubAnsHomepageListbean_info info : object.data.infos) {
                questions.add(info);
            }
            Logger.debug("问答  " + visible + "   " + timeCallback);
            if (timeCallback != null && visible)
                timeCallback.onLatestTime(questions.get(0).question.create_time);
            adapter.notifyDataSetChanged();
        }
    }

    private void showUserInfo(SubAnsOtherHomePagerBean object) {

        if (object == null || object.data == null)
            return;
        statusView.setVisibility(View.VISIBLE);
        user = object.data;
        nameView.setText(object.data.name);
        descView.setText(object.data.description);
        // Each of the four handled review states sets its own badge and text. Any other value
        // keeps the badge's previous look.
        switch (object.data.expert_review_status) {
            case 0:
                statusView.setBackgroundResource(R.drawable.drawable_subanswer_username_unexper);
                statusView.setText("申请专家");
                break;
            case 1:
                statusView.setBackgroundResource(R.drawable.drawable_subanswer_username_unexper);
                statusView.setText("审核中");
                break;
            case 2:
                statusView.setBackgroundResource(R.drawable.drawable_subanswer_username_exper);
                statusView.setText("问答专家");
                break;
            case 3:
                statusView.setBackgroundResource(R.drawable.drawable_subanswer_username_unexper);
                statusView.setText("申请失败");
                break;

        }
        if (("").equals(object.data.description))
            descView.setText("暂无介绍");
        // Glide loads the avatar with a centre crop and shows the default avatar as a placeholder
        // while it loads.
        RequestBuilder<?> builder = Glide.with(getActivity()).load(object.data.avatar);
        builder.placeholder(R.mipmap.default_user_avatar);
        builder.centerCrop();
        builder.into(avatar);
    }


    /**
     * Receives the create_time of the first question row from showQuestions.
     */
    public interface TimeCallback {
        void onLatestTime(String value);
    }
}
