/*
 * Shows a refreshable list of questions of one of two kinds, chosen by the "type" argument: 1
 * loads expert questions and any other value loads reward questions. onCreateView finds the views,
 * builds the adapter over the items list, and starts the first load. Pull-to-refresh and load-more
 * both go back through loadData. Results arrive in listener objects that are handed this fragment,
 * and finishRefreshing stops both the refresh and load-more indicators.
 */
package com.lanlenix.found.question.fragment.found_fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.found.question.adapter.QuestionAdapter;
import com.lanlenix.found.question.other.NestedListView;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

public class SubAnsFoundInFragment extends Fragment {
    private View rootView;
    private NestedListView listView;
    QuestionAdapter adapter;
    RefreshLoadLayout refreshLayout;
    SimpleLoadingLayout loadingLayout;
    ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items;
    /**
     * "----" means no filter; every load sends an empty string in its place.
     */
    String filterKey = "----";
    /**
     * Stays 1 when the fragment has no arguments; otherwise read from the "type" argument in
     * initData.
     */
    private int type = 1;

    private void loadData() {
        loadingLayout.setViewState(0);
        if (type == 1) {
            loadExpertList();
        } else {
            loadRewardList();
        }
    }

    private void loadExpertList() {
        // An error listener is passed only while items is empty; with one or more items the call
        // gets null instead.
        ExpertApi.loadExpertQuestions(filterKey.equals("----") ? "" : filterKey, new ExpertLoadSuccessListener(this),
                items.size() > 0 ? null : new ExpertLoadErrorListener(this));
    }

    private void loadRewardList() {
        ExpertApi.loadRewardQuestions(filterKey.equals("----") ? "" : filterKey,
                new RewardLoadSuccessListener(this),
                items.size() > 0 ? null : new RewardLoadErrorListener(this));
    }

    final void finishRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void initData() {
        loadingLayout.init();
        filterKey = "----";
        items = new ArrayList<>();
        adapter = new QuestionAdapter(items, getActivity());
        if (getArguments() != null) {
            // A missing "type" key also falls back to 1, so only an explicit other value switches
            // to reward questions.
            type = getArguments().getInt("type", 1);
        }
        if (type == 1) {
            EventTracker.getInstance().onEvent(getActivity(), "问答-发现/专家问答");
        } else {
            EventTracker.getInstance().onEvent(getActivity(), "问答-发现/悬赏问答");
        }
        listView.setAdapter(adapter);
        // Needs initViews to have run, because listView and loadingLayout are read here and in
        // loadData.
        loadData();
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.list_view_kt);
        loadingLayout = rootView.findViewById(R.id.loading);
        refreshLayout = rootView.findViewById(R.id.swipe);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setEnabled(true);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this));
        refreshLayout.setOnLoadListener(() -> {
            loadData();
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * The null check skips the reload if it is called before onCreateView has found refreshLayout.
     */
    public void onRefresh() {
        if (refreshLayout != null) {
            filterKey = "----";
            refreshLayout.setLoadEnable(true);
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.found_in_fragment, null);
        // The order matters: initData reads the views initViews finds, and loads started from
        // bindListeners read items.size(), which initData creates.
        initViews();
        initData();
        bindListeners();
        return rootView;
    }
}
