/*
 * Shows one user's articles as a paged list, where the user comes from the "userId" argument.
 * loadNews asks SubAnsNewsService for the current page and appends the rows to newsList, which the
 * adapter shares. A short page or an empty list turns load-more off, and refresh turns it back on
 * from page 1. Both reply paths call finishLoading, which stops the host activity's indicator and
 * the layout's loading state.
 */
package com.lanlenix.found.question.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.found.question.activity.SubAnsMyHomePageActivity;
import com.lanlenix.found.question.adapter.PeopleNewsAdapter;
import com.lanlenix.found.question.other.NestedListView;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.network.api.service.SubAnsNewsService;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * @info 子答个人主页-文章
 */
public class SubAnsPeopleNewsFragment extends Fragment {

    private View rootView;

    private RefreshLoadLayout refreshLayout;

    private SimpleLoadingLayout loadingLayout;

    private NestedListView listView;

    private PeopleNewsAdapter newsAdapter;

    private ArrayList<Newscenter.NewsProfile> newsList;

    /**
     * The page number sent to the service; refresh resets it to 1.
     */
    int page = 1;

    private int pageSize = 20;

    private int userId = -1;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public SubAnsPeopleNewsFragment() {
    }

    /**
     * Only a reply with code 0 and at least one item adds rows. Any other reply still clears the
     * list when on page 1, so a failed refresh can leave the list empty.
     */
    final void loadNews() {
        subscriptions.add(SubAnsNewsService.getUserNews(userId, page, pageSize).subscribe(reply -> {
            finishLoading();
            if (reply != null) {
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1)
                    newsList.clear();
                loadingLayout.setViewState(0);
                if (0 == reply.getCodeMsg().getCode() && reply.hasData() && reply.getData().getNewsDataCount() > 0) {
                    newsList.addAll(reply.getData().getNewsDataList());
                    newsAdapter.notifyDataSetChanged();
                    // A page shorter than pageSize is taken as the last one. For example, 13 items
                    // out of 20 turn load-more off, while exactly 20 keep it on.
                    if (reply.getData().getNewsDataCount() < pageSize) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
            }
            // An empty list after any reply shows the empty view and stops further loads.
            if (newsList.size() == 0) {
                refreshLayout.setLoadEnable(false);
                loadingLayout.setViewState(2);
                loadingLayout.showEmpty("暂无文章", 2131493203);
            }

        }, throwable -> {
            // An error keeps the rows that are already shown and shows the empty view only when
            // there are none.
            finishLoading();
            if (newsList.size() == 0) {
                loadingLayout.setViewState(2);
                loadingLayout.showEmpty("暂无文章", 2131493203);
            }
        }));
    }

    private void initViews() {
        loadingLayout.show();
        newsList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Requires the arguments bundle; if "userId" is missing, 0 is used.
        userId = bundle.getInt("userId", 0);
        refreshLayout.setEnabled(false);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);

        newsAdapter = new PeopleNewsAdapter(newsList, getActivity());
        listView.setAdapter(newsAdapter);
        loadNews();
    }

    private void bindListeners() {
        refreshLayout.setOnLoadListener(new PeopleNewsLoadListener(this));
        listView.setOnItemClickListener(new PeopleNewsItemClickListener(this));
    }

    /**
     * The indicator is stopped only for the two known host activities; any other host only has the
     * layout's loading state cleared.
     */
    public void finishLoading() {
        if(getActivity() != null) {
            if (getActivity() instanceof SubAnsHisHomePageActivity) {
                ((SubAnsHisHomePageActivity) getActivity()).setLoading(false);
            } else if(getActivity() instanceof SubAnsMyHomePageActivity) {
                ((SubAnsMyHomePageActivity) getActivity()).setLoading(false);
            }
        }

        refreshLayout.setLoading(false);
    }

    public void refresh() {
        // Does nothing before onCreateView has created the views.
        if (null == refreshLayout) return;

        page = 1;
        refreshLayout.setLoadEnable(true);
        loadNews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131362299, null);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(2131231914);
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(2131232199);
        listView = (NestedListView) rootView.findViewById(2131231718);
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so that no reply can touch the views after the fragment is
        // destroyed.
        subscriptions.unsubscribe();
    }
}
