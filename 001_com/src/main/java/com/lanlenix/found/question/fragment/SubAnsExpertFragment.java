/*
 * Shows a paged list of experts under a tappable search header, fetched through
 * QuestionRequest.getExpertList with a string offset cursor. onCreateView inflates the layout,
 * then wires views, the adapter and listeners in that order; the adapter step also fires the first
 * request. The nextOffset field is shared by refresh, load-more and the response handler: an empty
 * offset marks a first-page request whose results replace the list, and each response stores the
 * cursor for the next call. Tapping a row opens that expert's home page; tapping the header opens
 * expert search.
 */
package com.lanlenix.found.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.QuestionRequest;
import com.lanlenix.found.question.adapter.ExpertListAdapter;
import com.lanlenix.found.question.activity.QuesSearchExpertActivity;
import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class SubAnsExpertFragment extends Fragment {
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;
    private RelativeLayout searchLayout;

    private View rootView;
    private List<QuesSearchUserList.DataBean.InfosBean> items;
    private ExpertListAdapter adapter;
    /**
     * Cursor sent with each expert list request; empty means the first page, and it is replaced by
     * the offset each successful response carries.
     */
    private String nextOffset = "";
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.subans_expert, null);
        // initViews must run first, since initAdapter and initListeners use the views and header
        // view it looks up.
        initViews();
        initAdapter();
        initListeners();
        return rootView;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.lv_expert);
        loadingLayout = rootView.findViewById(R.id.sll_expertList);
        refreshLayout = rootView.findViewById(R.id.rfl_expertList);
        refreshLayout.setChildView(listView);
        // Load-more starts enabled; it is switched off once a response reports has_more as false.
        refreshLayout.setLoadEnable(true);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.subans_expert_head, null);
        searchLayout = headerView.findViewById(R.id.rl_subans_expert_search);
    }

    private void initAdapter() {
        items = new ArrayList<>();
        adapter = new ExpertListAdapter(items, getActivity());
        // The header is added before setAdapter and shifts every data row down by one list
        // position.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData();
    }

    private void initListeners() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuesSearchExpertActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击进入专家详情页
                Object item = parent.getItemAtPosition(position);
                // The header row's item is not an InfosBean (a null item also fails instanceof),
                // so taps on it are ignored; reading through getItemAtPosition keeps the header
                // offset accounted for.
                if (!(item instanceof QuesSearchUserList.DataBean.InfosBean)) {
                    return;
                }
                SubAnsHisHomePageActivity.start(getActivity(), ((QuesSearchUserList.DataBean.InfosBean) item).id);
            }
        });
        // 加载更多：按当前 offset 继续请求
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 清空列表，重新加载
                nextOffset = "";
                // Re-enables load-more, which an earlier response with has_more false may have
                // turned off.
                refreshLayout.setLoadEnable(true);
                loadData();
            }
        });
    }

    final void loadData() {
        loadingLayout.setViewState(0);
        QuestionRequest.getExpertList(nextOffset, new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                // Stops both the pull-to-refresh and load-more indicators, whatever the response
                // holds.
                finishRefresh();
                QuesSearchUserList list = (QuesSearchUserList) object;
                if (list.data != null) {
                    if (list.data.infos != null) {
                        // An empty offset means this answers a first-page request (initial load or
                        // refresh), so the old rows are dropped; otherwise the new rows are
                        // appended.
                        if (nextOffset.equals("")) {
                            items.clear();
                        }
                        items.addAll(list.data.infos);
                        adapter.notifyDataSetChanged();
                    }
                    // Stored even when infos is null, so the next load-more continues from the
                    // cursor the server returned.
                    nextOffset = list.data.offset;
                    if (!list.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure only the indicators stop; items and nextOffset stay as they were, so
                // the next load asks for the same page again.
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
