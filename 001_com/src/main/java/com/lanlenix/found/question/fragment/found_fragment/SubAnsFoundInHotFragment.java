/*
 * Shows a refreshable list of hot questions through SubAnsHotAdapter, with a footer view added
 * under the list. onCreateView records a page event, finds the views, creates the items list and
 * adapter, and starts the first load. Pull-to-refresh and load-more both call loadHotData, and
 * results arrive in listener objects that are handed this fragment.
 */
package com.lanlenix.found.question.fragment.found_fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.found.question.adapter.SubAnsHotAdapter;
import com.lanlenix.found.question.other.ListFooters;
import com.lanlenix.found.question.other.NestedListView;
import com.lanlenix.model.found.question.homepager.SubAnsHomePage_index;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class SubAnsFoundInHotFragment extends Fragment {
    private View rootView;
    private NestedListView listView;
    SubAnsHotAdapter adapter;
    List<SubAnsHomePage_index.SubAnsHomePage_hot> items;
    RefreshLoadLayout refreshLayout;
    SimpleLoadingLayout loadingLayout;
    /**
     * "----" means no filter and is sent to the API as an empty string.
     */
    private String filterKey = "----";

    private void loadHotData() {
        loadingLayout.setViewState(0);
        // While items is empty an error listener is passed; once it holds anything the call gets
        // null, so only the first, empty-list load gets one.
        ExpertApi.loadHotQuestions(filterKey.equals("----") ? "" : filterKey, new HotLoadSuccessListener(this), items.size() > 0 ? null : new HotLoadErrorListener(this));
    }

    final void finishRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void initData() {
        loadingLayout.init();
        items = new ArrayList<>();
        adapter = new SubAnsHotAdapter(items, getActivity());
        // The footer is added to listView before setAdapter is called.
        listView.addFooterView(ListFooters.createFooter(getActivity()));
        listView.setAdapter(adapter);
        loadHotData();
    }

    // 初始化控件
    private void initViews() {
        listView = rootView.findViewById(R.id.list_view_kt);
        loadingLayout = rootView.findViewById(R.id.loading);
        refreshLayout = rootView.findViewById(R.id.swipe);
        refreshLayout.setChildView(listView);
        // Unlike onRefresh, this does not call setLoadEnable.
        refreshLayout.setEnabled(true);
    }

    // 绑定判听器和其他
    private void bindListeners() {
        listView.setOnItemClickListener(new HotItemClickListener(this));
        refreshLayout.setOnLoadListener(() -> {
            loadHotData();
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    public void onRefresh() {
        if (refreshLayout != null) {
            filterKey = "----";
            // A refresh clears the filter and turns load-more on before reloading.
            refreshLayout.setLoadEnable(true);
            loadHotData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.found_in_fragment, null);
        // The event is logged before any view is found.
        EventTracker.getInstance().onEvent(getActivity(), "问答-发现/热门问答");
        initViews();
        initData();
        bindListeners();
        return rootView;
    }
}
