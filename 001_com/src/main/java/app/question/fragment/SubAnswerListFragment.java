/*
 * Shows one of two paged question lists, picked by the int argument "type". Type 1 fetches
 * QuestionApi.expertQuestionAnswerList through requestFirstPage, and any other value fetches
 * normalAnswerList through requestNextPage. onCreateView looks up the views, then initData reads
 * the type, builds the adapter over items and calls loadData, which the pull-up listener and
 * reload call again. Paging state lives in offset: the sentinel requests the first page, a
 * response with data stores the next offset, and reload restores the sentinel.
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
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.adapter.SubAnsQuestionAdapter;
import app.api.EntityCallback;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import java.util.ArrayList;

public class SubAnswerListFragment extends Fragment {

    public RefreshLoadLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items;
    public SubAnsQuestionAdapter adapter;

    public NestedListView listView;
    /**
     * Holds the sentinel until a response with data arrives. Requests send an empty string in its
     * place, and a sentinel offset makes the next successful response replace items rather than
     * append.
     */
    public String offset = "----";
    public int listType = 1;//1专家问答，其他为悬赏问答

    public View rootView;

    public SubAnswerListFragment() {
    }

    public final void bindViews() {

        listView = rootView.findViewById(R.id.list_view);

        loadingLayout = rootView.findViewById(R.id.loading_layout);

        refreshLayout = rootView.findViewById(R.id.refresh_scrollView);
        refreshLayout.setChildView(listView);
        // Load-more starts enabled here. A last page turns it off, and reload turns it on again.
        refreshLayout.setLoadEnable(true);
        refreshLayout.setEnabled(true);
    }


    /**
     * Pull-down requests a fresh first page of the same list type. Before bindViews runs,
     * refreshLayout is null and nothing happens.
     */
    public void reload(){
        //如果refreshLayout为空，则不刷新
        if(null != refreshLayout){
            offset = "----" ;
            refreshLayout.setLoadEnable(true);
            loadData();
        }
    }

    public final void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击,跳转详情
                if (items.get(i) != null && items.get(i).question != null) {
                    SubAnsQuestionDetailsActivty.start(getActivity(), items.get(i).question.id);
                }
            }
        });

        //上拉加载
        refreshLayout.setOnLoadListener(() -> loadData());
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> reload());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.by_activity_authence_list, null);

        // bindViews has to come before initData, which sets the adapter on listView and starts
        // loading.
        bindViews();
        initData();
        bindListeners();

        return rootView;
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        loadingLayout.setViewState(0);
        // Picks the endpoint, not the page: type 1 uses requestFirstPage (expert list) and every
        // other type uses requestNextPage (normal list), for first and later pages alike.
        if (listType == 1) {
            requestFirstPage();
        } else {
            requestNextPage();
        }
    }

    public final void requestFirstPage() {
        QuestionApi.expertQuestionAnswerList(offset.equals("----") ? "" : offset,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        stopRefreshingAndLoading();
                        SubAnsHomepageListbean bean = (SubAnsHomepageListbean) result;
                        //刷新加载完成
                        if (null != bean.data) {
                            //如果offset为---- 则refresh，如果不等于----则load more
                            if (offset.equals("----")) {
                                items.clear();
                            }

                            if (null != bean.data.infos) {
                                for (int i = 0; i < bean.data.infos.length; i++) {
                                    items.add(bean.data.infos[i]);
                                }
                            }
                            // Offset is stored whenever data is present, even if infos was null,
                            // and reaches the next call through the field.
                            offset = bean.data.offset ;
                            if (!bean.data.has_more) {
                                refreshLayout.setLoadEnable(false);
                            }
                        } else {
                            // A first page with no data still empties the list, so a refresh that
                            // returns nothing drops the old rows. A later page with no data
                            // changes nothing.
                            if ("----".equals(offset)) {
                                items.clear();
                            }
                        }
                        // Example: a first page whose infos array has length 0 leaves items empty,
                        // so state 2 with the no-data text is shown.
                        if (items.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);
                        }
                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(VolleyError error) {
                        stopRefreshingAndLoading();
                        // Errors keep items and offset, so the next pull-up asks for the same page
                        // again. The empty view appears only if no rows are shown.
                        if (items.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);

                        }

                    }
                }, items.size() > 0 ? null : new EntityCallback() {
                    @Override
                    public void onLoaded(BaseEntity baseEntity) {
                        // This callback is given only while items was empty when the request was
                        // made. It appends the entity's infos without clearing the list or
                        // touching offset.
                        if (null == baseEntity) {
                            return;
                        }

                        SubAnsHomepageListbean bean = (SubAnsHomepageListbean) baseEntity;
                        if (null != bean.data && null != bean.data.infos) {
                            for (int i = 0; i < bean.data.infos.length; i++) {
                                items.add(bean.data.infos[i]);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    public final void requestNextPage() {
        QuestionApi.normalAnswerList(offset.equals("----") ? "" : offset,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        stopRefreshingAndLoading();
                        SubAnsHomepageListbean bean = (SubAnsHomepageListbean) result;
                        // Unlike requestFirstPage, items is cleared only when infos is present. A
                        // first page of the normal list with data but no infos keeps the rows
                        // already shown.
                        if (null != bean.data && null != bean.data.infos) {
                            if (offset.equals("----")) {
                                items.clear();
                            }

                            for (int i = 0; i < bean.data.infos.length; i++) {
                                items.add(bean.data.infos[i]);
                            }
                            // The adapter is notified only inside this branch, which is the only
                            // place this callback changes items.
                            adapter.notifyDataSetChanged();

                        }

                        if (null != bean.data) {
                            offset = bean.data.offset ;
                            if (!bean.data.has_more) {
                                refreshLayout.setLoadEnable(false);
                            }
                        }
                        if (items.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        stopRefreshingAndLoading();
                        if (items.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.setEmptyText("暂无数据", R.drawable.no_data);
                        }
                    }
                }, items.size() > 0 ? null : new EntityCallback() {
                    @Override
                    public void onLoaded(BaseEntity baseEntity) {
                        SubAnsHomepageListbean bean = (SubAnsHomepageListbean) baseEntity;
                        // Appends every info of the entity without clearing the list. Offset is
                        // left to the response callback.
                        for (int i = 0; i < bean.data.infos.length; i++) {
                            items.add(bean.data.infos[i]);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
        );
    }

    /**
     * 停止刷新加载
     */
    public final void stopRefreshingAndLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    public final void initData() {
        loadingLayout.setQaStyle();
        // Resetting offset here makes the first loadData a first-page request, even if the field
        // was changed before the view was created.
        offset = "----";
        items = new ArrayList<>();
        adapter = new SubAnsQuestionAdapter(items ,getActivity());
        if(null != getArguments()) {
            // Without arguments, or without a "type" key, listType stays 1 and the expert list is
            // shown.
            listType = getArguments().getInt("type", 1);
        }

        if(listType ==  1){
            AnalyticsTracker.getInstance().trackPage(getActivity(),"问答-发现/专家问答");
        }else{
            AnalyticsTracker.getInstance().trackPage(getActivity(),"问答-发现/悬赏问答");
        }

        listView.setAdapter(adapter);
        // loadData must come after items exists and the adapter is set, since its callbacks fill
        // items and notify the adapter.
        loadData();
    }
}
