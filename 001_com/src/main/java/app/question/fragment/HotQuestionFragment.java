/*
 * Shows a paged list of hot questions that loads more on pull-up and starts over on pull-down.
 * onCreateView looks up the views, builds the adapter over items and fires the first request.
 * requestHotList serves every page, with offset as the shared paging state: the sentinel asks for
 * the first page and each code-0 response stores the offset for the next one. The load and refresh
 * listeners call requestHotList and reload, and a row click opens that question's details screen.
 */
package app.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.found.question.other.NestedListView;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomePage_hotBean;
import com.lanlenix.model.found.question.homepager.SubAnsHomePage_index;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.adapter.HotQuestionAdapter;
import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import format.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;

/**
 * Hot question list. A first-page response replaces the whole list; a later page is appended.
 */
public class HotQuestionFragment extends Fragment {

    public RefreshLoadLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;
    public List<SubAnsHomePage_index.SubAnsHomePage_hot> items;
    public HotQuestionAdapter adapter;
    public NestedListView listView;
    /**
     * The sentinel marks the first page and is sent as an empty offset; later pages send the offset
     * of the last response.
     */
    public String offset = "----";

    public View rootView;
    public HotQuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.by_activity_authence_list, null);
        AnalyticsTracker.getInstance().trackPage(getActivity(),"问答-发现/热门问答");
        // bindViews must run first, because initAdapter and bindListeners dereference listView,
        // loadingLayout and refreshLayout, which stay null until it has looked them up.
        bindViews();
        initAdapter();
        bindListeners();

        return rootView;
    }

    /**
     * 请求热门列表
     */
    public final void requestHotList() {
        loadingLayout.setViewState(0);
        // The third argument is chosen when the request is made. The extra callback is passed only
        // while items is empty, as on the very first load, and null is passed once rows are shown.
        QuestionApi.hotQuestionList(offset.equals("----") ? "" : offset,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A first page clears items before the bean is checked, so a null response
                        // leaves the list empty.
                        if (offset.equals("----")) {
                            items.clear();
                        }
                        // Refresh and load spinners are stopped before the bean is inspected, so
                        // they stop even when the response is null.
                        finishLoading();
                        SubAnsHomePage_hotBean bean = (SubAnsHomePage_hotBean) result;
                        if (bean != null) {

                            // Offset advances only when code is 0. On any other code the message
                            // is toasted and offset keeps its value, so a failed first page leaves
                            // the sentinel and the next pull-up asks for the first page again.
                            if (bean.code == 0) {
                                items.addAll(bean.data.infos);
                                offset = bean.data.offset;
                            } else {
                                ToastUtils.show(getActivity(), bean.msg);
                            }
                            // Load-more is switched off once the server reports no more pages, and
                            // only reload turns it back on.
                            if (bean.data != null && !bean.data.has_more) {
                                refreshLayout.setLoadEnable(false);
                            }

                            // State 2 with the no-data text appears only when the list is empty,
                            // for example after a first page with zero infos.
                            if (items.size() == 0) {
                                loadingLayout.setViewState(2);
                                loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);
                            }
                        }
                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Offset is untouched on error, so the next pull-up repeats the same page,
                        // and rows already shown stay.
                        adapter.notifyDataSetChanged();
                        finishLoading();
                        if (items.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);

                        }
                        Logger.info("erooorr + " + error.getMessage());

                    }
                }, items.size() > 0 ? null : new EntityCallback() {
                    @Override
                    public void onLoaded(BaseEntity baseEntity) {
                        // Replaces the list with the entity's infos when its code is 0 and leaves
                        // offset alone, so paging still follows the ResponseCallback.
                        items.clear();
                        SubAnsHomePage_hotBean bean = (SubAnsHomePage_hotBean) baseEntity;
                        if (bean.code == 0) {
                            items.addAll(bean.data.infos);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * 结束刷新加载
     */
    public final void finishLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 初始化adapter
     */
    public final void initAdapter() {
        loadingLayout.setQaStyle();
        items = new ArrayList<>();
        adapter = new HotQuestionAdapter(items, getActivity());
        listView.addFooterView(TimeFormatter.createFooterView(getActivity()));
        listView.setAdapter(adapter);
        // Starts the first request. items and adapter must already exist here because both
        // callbacks use them.
        requestHotList();
    }

    public final void bindViews() {

        listView = rootView.findViewById(R.id.list_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        refreshLayout = rootView.findViewById(R.id.refresh_scrollView);
        refreshLayout.setChildView(listView);
        refreshLayout.setEnabled(true);
    }


    /**
     * Pull-down entry point. It resets offset to the sentinel so the next response replaces the
     * list, and re-enables load-more that a last page may have disabled. It does nothing before
     * bindViews has found refreshLayout.
     */
    public void reload(){
        //如果refreshLayout为空，则不刷新
        if(null != refreshLayout){
            offset = "----" ;
            refreshLayout.setLoadEnable(true);
            requestHotList();
        }
    }
    public final void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转详情
                if (i >= items.size()) {
                    // Positions at or past items.size(), such as the footer added in initAdapter,
                    // have no question behind them and are ignored. With three questions, the
                    // footer sits at position 3.
                    return;
                }
                SubAnsQuestionDetailsActivty.start(getActivity(), items.get(i).id);

            }
        });


        //上拉加载
        refreshLayout.setOnLoadListener(() -> requestHotList());
        //下拉刷新
        refreshLayout.setOnRefreshListener(()-> reload());

    }

}
