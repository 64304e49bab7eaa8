/*
 * Builds a combined search page with up to three matching experts and up to three matching Q&A
 * entries for the current keyword. onCreateView inflates the layout, and initViews reads the
 * keyword from the host SearchActivity and starts a load when the keyword is non-empty and the
 * network is available. search does the same for a new query. loadResults zips the user search and
 * the answer search into one pair, so showResults runs once with both results. renderExperts and
 * renderQa then rebuild their containers and toggle the "more" buttons that open full lists. All
 * requests live in one CompositeSubscription, which is cleared before each load and unsubscribed
 * in onDestroy.
 */
package com.lanlenix.information.fragment;

import android.util.Pair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.api.rest.QuestionSearchApi;
import com.lanlenix.found.question.activity.SearchMoreExpertActivity;
import com.lanlenix.found.question.activity.SearchMoreQaActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class RelatedAnsFragment extends BaseSearchFragment {

    /**
     * Holds the first three experts, at most, from the latest result. renderExperts rebuilds it
     * and search empties it.
     */
    List<QuesSearchUserList.DataBean.InfosBean> expertList = new ArrayList<>();
    private View rootView;
    private LinearLayout resultsLayout;
    private LinearLayout expertsLayout;
    private LinearLayout qaSectionLayout;
    private LinearLayout expertContainer;
    private LinearLayout qaContainer;
    private RelativeLayout expertMoreButton;
    private RelativeLayout qaMoreButton;
    private LinearLayout emptyLayout;
    /**
     * Holds the first three answers, at most, from the latest result. renderQa rebuilds it and
     * search empties it.
     */
    private List<SubAnsHomepageListbean.SubAnsHomepageListbean_info> qaList = new ArrayList<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The "more" button lambdas read this field when they are clicked, not when they are set, so
     * they always open the list for the latest query.
     */
    private String keyword = "";

    protected void initViews() {
        qaMoreButton = rootView.findViewById(R.id.rl_qa_more);
        expertMoreButton = rootView.findViewById(R.id.rl_experts_more);
        resultsLayout = rootView.findViewById(R.id.ll_results);
        expertsLayout = rootView.findViewById(R.id.ll_experts);
        qaSectionLayout = rootView.findViewById(R.id.ll_qa);
        expertContainer = rootView.findViewById(R.id.expert_list_container);
        qaContainer = rootView.findViewById(R.id.qa_list_container);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        // The host is cast to SearchActivity, so this fragment must be attached to one; any other
        // host throws ClassCastException here.
        keyword = ((SearchActivity) getActivity()).keyword;
        // With no keyword or no network, nothing is requested and the sections keep the visibility
        // set in the layout.
        if (StringUtils.isNotEmpty(keyword) && NetworkUtils.isNetworkAvailable(getActivity())) {
            loadResults(keyword);
        }
    }

    protected void initListeners() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews calls findViewById on rootView, so rootView must be assigned before initViews
        // runs. Inflating with a null parent means the root's layout params are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_related_ans, null);
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, a pending search is cancelled, and any subscription added later to
        // the composite is unsubscribed at once.
        subscriptions.unsubscribe();
    }

    public void showResults(QuesSearchUserList userList, SubAnsHomepageListbean qaListBean) {
        // The section is hidden and the Q&A message is toasted only when both responses exist and
        // both carry a non-zero code. If only one code is non-zero, the method goes on to render
        // both responses.
        if (qaListBean != null && userList != null && (qaListBean.code != 0) && (userList.code != 0)) {
            resultsLayout.setVisibility(View.GONE);
            ToastUtils.show(getActivity(), qaListBean.msg);
            return;
        } else if (qaListBean == null || userList == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        resultsLayout.setVisibility(View.VISIBLE);
        // The empty view appears only when both lists are empty. For example, 0 answers and 2
        // experts still hides it, and the expert section is rendered.
        if (qaListBean.data.infos.length == 0 && userList.data.infos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        renderExperts(userList);
        renderQa(qaListBean);
    }

    public void loadResults(String query) {
        emptyLayout.setVisibility(View.GONE);
        // clear unsubscribes an in-flight search, so a slower earlier response cannot overwrite
        // this one. The composite stays usable for the subscription added below.
        subscriptions.clear();
        // Experts and Q&A results are requested together and shown once both arrive
        Subscription subscription = Observable.zip(
                QuestionSearchApi.searchUsers(query, ""),
                QuestionSearchApi.searchAnswers(query, ""),
                (list, listbean) -> {
                    QuesSearchUserList items = list;
                    SubAnsHomepageListbean qaResults = listbean;
                    // Pairing the two results lets a single onNext hand both results to
                    // showResults.
                    return new Pair<QuesSearchUserList, SubAnsHomepageListbean>(items, qaResults);
                })
                .subscribe(pair -> showResults(pair.first, pair.second), throwable -> {
                    // On failure a log line is written and the previous search's results are
                    // replaced by the empty view.
                    Logger.info("sss");
                    resultsLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                });
        subscriptions.add(subscription);
    }

    private void renderQa(SubAnsHomepageListbean qaListBean) {
        qaList.clear();
        // Copies at most three answers. With 2 answers both are copied; with 5, only indexes 0, 1
        // and 2 are copied.
        if(qaListBean.data.infos.length <= 3){
            for (int i = 0; i < qaListBean.data.infos.length; i++) {
                qaList.add(qaListBean.data.infos[i]);
            }
        } else {
            qaList.add(qaListBean.data.infos[0]);
            qaList.add(qaListBean.data.infos[1]);
            qaList.add(qaListBean.data.infos[2]);
        }
        if (qaList.size() == 0) {
            qaSectionLayout.setVisibility(View.GONE);
        } else {
            qaSectionLayout.setVisibility(View.VISIBLE);
        }
        // Old rows are removed before new ones are added; without this, each search would stack
        // more rows under the previous ones.
        qaContainer.removeAllViews();
        for (int i = 0; i < qaList.size(); i++) {
            qaContainer.addView(createQaView(i, qaList.get(i)));
        }
        // The button uses the full response length, not qaList, so it shows for 4 answers but not
        // for 3.
        if (qaListBean.data.infos.length > 3) {
            qaMoreButton.setVisibility(View.VISIBLE);
        } else {
            qaMoreButton.setVisibility(View.GONE);
        }
        qaMoreButton.setOnClickListener(v -> SearchMoreQaActivity.start(getActivity(), keyword));
    }

    @Override
    public void search(String query) {
        // Both lists are emptied at once, but the rows on screen stay until showResults renders
        // the new response.
        expertList.clear();
        qaList.clear();
        this.keyword = query;
        loadResults(query);
    }

    private void renderExperts(QuesSearchUserList userList) {
        expertList.clear();
        // The three guarded adds copy at most the first three experts. For example, size 2 adds
        // indexes 0 and 1.
        int size = userList.data.infos.size();
        if (size > 0) {
            expertList.add(userList.data.infos.get(0));
        }
        if (size > 1) {
            expertList.add(userList.data.infos.get(1));
        }
        if (size > 2) {
            expertList.add(userList.data.infos.get(2));
        }

        if (expertList.size() == 0) {
            expertsLayout.setVisibility(View.GONE);
        } else {
            expertsLayout.setVisibility(View.VISIBLE);
        }
        // As with answers, the "more" button appears only when the response holds more than three
        // experts.
        if (userList.data.infos.size() > 3) {
            expertMoreButton.setVisibility(View.VISIBLE);
        } else {
            expertMoreButton.setVisibility(View.GONE);
        }
        expertMoreButton.setOnClickListener(v -> SearchMoreExpertActivity.start(getActivity(), keyword));
        // Clearing first keeps repeated searches from appending rows to the previous ones.
        expertContainer.removeAllViews();
        for (int i = 0; i < expertList.size(); i++) {
            expertContainer.addView(createExpertView(i, expertList.get(i)));
        }
    }

    /**
     * Builds one expert row. The row's index is stored as its tag and is also passed to
     * ExpertItemClickListener along with this fragment.
     */
    private View createExpertView(int position, QuesSearchUserList.DataBean.InfosBean info) {
        View expertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sub_ans_popular_experts_list, null);
        expertView.setTag(position);
        expertView.setOnClickListener(new ExpertItemClickListener(this, position));
        TextView nickNameTextView = expertView.findViewById(R.id.sub_ans_experts_list_item_name);
        ImageView expertImageView = expertView.findViewById(R.id.sub_ans_experts_list_item_image);
        TextView infoTextView = expertView.findViewById(R.id.sub_ans_experts_list_item_description);
        TextView userQuesTextView = expertView.findViewById(R.id.sub_ans_experts_list_item_user_question);
        nickNameTextView.setText(info.name);
        infoTextView.setText(info.description);
        // Glide.with(this) ties the avatar load to this fragment's lifecycle. The placeholder
        // shows until the image arrives, and the image is center-cropped into the view.
        RequestBuilder<?> request = Glide.with(this).load(info.avatar);
        request.placeholder(R.drawable.img_loading);
        request.centerCrop();
        request.into(expertImageView);
        // Users cannot ask themselves a question
        if (info.id == UserInfoManager.INS().getUserId()) {
            userQuesTextView.setVisibility(View.GONE);
        } else {
            userQuesTextView.setVisibility(View.VISIBLE);
        }
        userQuesTextView.setOnClickListener(v -> {
            // The ask button checks for a stored token first and shows a toast when there is none.
            // Only after that does allow_ask choose between opening the question screen for this
            // expert and showing a second toast.
            if (TextUtils.isEmpty(SpUtils.token)) {
                ToastUtils.show(getActivity(), "请登录");
                return;
            }
            if (info.allow_ask) {
                SubAnsQuestionActivity.start(getActivity(), info.id);
            } else {
                ToastUtils.show(getActivity(), "该用户未开启此权限");
            }
        });
        return expertView;
    }

    /**
     * Builds one Q&A row that shows the question title. Unlike expert rows, its click listener
     * receives the item itself rather than only its index.
     */
    private View createQaView(int position, SubAnsHomepageListbean.SubAnsHomepageListbean_info info) {
        View qaView = LayoutInflater.from(getActivity()).inflate(R.layout.item_related_ans_qa, null);
        TextView titleTextView = qaView.findViewById(R.id.sub_ans_article_item_title);
        titleTextView.setText(info.question.title);
        qaView.setTag(position);
        qaView.setOnClickListener(new QaItemClickListener(this, info));

        return qaView;
    }
}
