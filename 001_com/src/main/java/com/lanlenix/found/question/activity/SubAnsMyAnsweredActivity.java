/*
 * Lists the items returned by QuestionApi.toBeAnsweredList and opens the question details screen
 * for a tapped item. Each load replaces the whole list, so load-more is off and pull-to-refresh
 * simply reloads. Tapping an item sets needRefresh, and onResume consumes that flag to reload once
 * after returning from the details screen.
 */
package com.lanlenix.found.question.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.homepager.SubAnsMyAnsweredBean;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import app.adapter.MyAnsweredAdapter;

import java.util.ArrayList;

import app.api.ResponseCallback;
import app.api.QuestionApi;

public class SubAnsMyAnsweredActivity extends BaseActivity{
    public TitleBar titleBar;
    public RefreshLoadLayout refreshLayout;
    public ListView listView;
    public SimpleLoadingLayout loadingLayout;
    public MyAnsweredAdapter adapter;
    public ArrayList<SubAnsMyAnsweredBean.SubAnsHomepageListbean_dataInfo> answers;
    /**
     * Set when a details screen is opened; onResume clears it and reloads, so each return from
     * details triggers exactly one reload.
     */
    public boolean needRefresh = false;
    /**
     * 初始化方法
     *
     * @param savedInstanceState
     */
    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_subans_myanswered);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAnswers();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("---item index :" + position);
                needRefresh = true;
                // Opens the details screen for the tapped item's id, passing 2 as the extra
                // argument.
                SubAnsQuestionDetailsActivty.start(SubAnsMyAnsweredActivity.this, answers.get(position).id, 2);
            }
        });
    }

    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        titleBar = new TitleBar(this);
        titleBar.setTitle("待回答");
        answers = new ArrayList<>();
        adapter = new MyAnsweredAdapter(answers,this);
        listView.setAdapter(adapter);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.refresh_1,
                R.color.refresh_2, R.color.refresh_3, R.color.refresh_4);
        // Load-more stays disabled because loadAnswers takes no page and fetches the whole list
        // each time.
        refreshLayout.setLoadEnable(false);
        loadAnswers();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLoadLayout);
        listView = findViewById(R.id.list_view);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is reset before loading, so a later resume without a new tap does not
            // reload again.
            needRefresh = false;
            loadAnswers();
        }
    }

    /**
     *加载数据
     */
    public final void loadAnswers() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                SubAnsMyAnsweredBean homepageListbean = (SubAnsMyAnsweredBean) obj;
                refreshLayout.setRefreshing(false);
                // The list is cleared before the response is checked, so a null response also
                // leaves it empty and shows the empty state.
                answers.clear();
                if (homepageListbean != null) {
                    loadingLayout.setViewState(0);
                    if (homepageListbean.data != null && homepageListbean.data.infos != null) {
                        // has_more false disables load-more again; nothing in this class
                        // re-enables it.
                        if (!homepageListbean.data.has_more) {
                            refreshLayout.setLoadEnable(false);
                        }
                        // infos is an array, and its elements are copied one by one into the
                        // answers list that the adapter reads.
                        int dataLength = homepageListbean.data.infos.length;
                        for (int i = 0; i < dataLength; i++) {
                            answers.add(homepageListbean.data.infos[i]);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Shows state 2 with the empty text whenever no items were loaded.
                if(answers.size() == 0){
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.mipmap.empty_facefootlog);
                }

            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.setRefreshing(false);
                // A failed reload keeps whatever is already shown; the empty text appears only if
                // nothing has been loaded yet.
                if(answers.size() == 0){
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.mipmap.empty_facefootlog);
                }
            }
        };

        // Only the callback is passed, so any request parameters are set inside QuestionApi.
        QuestionApi.toBeAnsweredList(callback);
    }

}
