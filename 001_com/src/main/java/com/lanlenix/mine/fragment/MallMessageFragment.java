/*
 * Loads messages of the first type in Constants.messageTypes from MessageApi, 10 per request, into
 * a ListView inside a RefreshLayout with a footer progress bar. onCreateView runs initViews,
 * setListeners and initAdapter in that order, and initAdapter starts the first request. Paging
 * state lives in package-private fields that the listener and callback objects can reach through
 * the fragment they are built with. stopRefreshing ends whichever indicator is running.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.api.MessageApi;
import com.lanlenix.message.adapter.MessageAdapter;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.utils.Constants;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城消息界面
 */
public class MallMessageFragment extends Fragment {
    /**
     * 当前第几页消息
     */
    int page = 1;

    protected MessageAdapter adapter;
    /**
     * 加载布局
     */
    SimpleLoadingLayout loadingLayout;

    /**
     * 消息列表
     */
    private ListView listView;

    private RefreshLayout refreshLayout;

    /**
     * 底部加载
     */
    ProgressBar footerProgress;
    private View rootView;
    private View footerView;
    /**
     * Sent with each request; it starts empty for the first one.
     */
    String cursor = "";
    boolean loadingMore = false;

    List<MessageList.Message_list> messages;

    final void loadMessages() {
        // Asks for 10 messages after cursor, for the type at index 0, and hands the result to
        // MessageListCallback with this fragment.
        MessageApi.getMessages(10, cursor, Constants.messageTypes[0], new MessageListCallback(this));
    }

    private void initAdapter() {
        // The list exists before the adapter wraps it and before the first load fills it.
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages, (BaseActivity) getActivity());
        listView.setAdapter(adapter);
        loadMessages();
    }

    private void initViews() {
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(2131231682);
        listView = (ListView) rootView.findViewById(2131231711);
        refreshLayout = (RefreshLayout) rootView.findViewById(2131232235);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(2131034240, 2131034241,
                2131034242, 2131034243);
        footerView = getActivity().getLayoutInflater().inflate(2131362084, null);
        footerProgress = (ProgressBar) footerView.findViewById(2131231679);
        // The footer is added here, before initAdapter calls setAdapter, because older Android
        // versions reject addFooterView once an adapter is set.
        listView.addFooterView(footerView);
    }

    private void setListeners() {
        // 加载更多与下拉刷新
        refreshLayout.setOnLoadListener(new MessageLoadMoreListener(this));
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
        // 条目单击
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(2131361837, container, false);
        // Views must be found first, since setListeners and initAdapter use listView and
        // refreshLayout.
        initViews();
        setListeners();
        initAdapter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets both the pull-down and the load-more state, whichever was active, and hides the
     * footer spinner.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        footerProgress.setVisibility(View.GONE);
    }
}
