/*
 * Shows a paged list of experts under a header that holds a search entry and a horizontally
 * scrolling row of recommended experts, plus a tip that leads to the expert certification screen.
 * initView relies on the layout set in initPreferences, then initData binds the list and starts
 * the expert and recommended-row requests, while onResume fetches the user's review status.
 * Pull-to-refresh resets the paging offset and repeats all three requests, and reaching the list
 * end asks for the next page with the stored offset. Both list callbacks share one check that
 * shows the empty-data state only when neither the list nor the row holds anything.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.other.HorizontalScroll_SubAnsExpert;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.SubAnsHorizontalData;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.adapter.AskUserAdapter;
import app.api.QuestionApi;
import app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答专家列表
 */
public class SubAnsExpertActivity extends BaseActivity {
    private ImageView backButton;
    private TextView expertTip;
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;
    private View headerView;
    private RelativeLayout searchExpertButton;
    private HorizontalScroll_SubAnsExpert horizontalScroll;
    private LinearLayout horizontalContainer;

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * it must not be replaced after initData.
     */
    private List<QuesSearchUserList.DataBean.InfosBean> expertList;
    private AskUserAdapter adapter;
    /**
     * Paging cursor returned by the server; the empty value marks a first-page load, which clears
     * the list before appending.
     */
    private String offset = "";
    /**
     * Last review status from loadMyInfo, read by the tip's click handler; it stays 0 until a
     * status other than 2 arrives.
     */
    private int expertStatus;

    @Override
    public void initPreferences() {
        // Must run before initView, whose findViewById lookups depend on this layout.
        setContentView(R.layout.activity_sub_ans_expert);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchExpertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SubAnsExpertActivity.this, QuesSearchExpertActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses getItemAtPosition rather than indexing expertList because the header view
                // shifts every position by one; the header row was added with no data, so its item
                // is null, hence the check.
                QuesSearchUserList.DataBean.InfosBean infosBean = (QuesSearchUserList.DataBean.InfosBean) parent.getItemAtPosition(position);
                if (infosBean == null) {
                    return;
                }
                SubAnsHisHomePageActivity.launch(SubAnsExpertActivity.this, infosBean.id);
            }
        });
        horizontalScroll.setOnChildClickListener(new HorizontalScroll_SubAnsExpert.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                SubAnsHisHomePageActivity.launch(SubAnsExpertActivity.this, position);
            }
        });
        // Each next page is requested with the offset stored by the previous response.
        refreshLayout.setOnLoadListener(() -> loadExperts());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the offset makes loadExperts replace rows rather than append them, and
                // re-enabling load undoes an earlier has_more of false.
                offset = "";
                refreshLayout.setLoadEnable(true);
                loadExperts();
                loadMyInfo();
                loadHorizontalList();
            }
        });

        expertTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SpUtils.isLoggedIn()){
                    LoginActivity.startLoginWithNewTask(SubAnsExpertActivity.this);
                    return;
                }
                // Status 2 hides the tip in loadMyInfo, so only 0, 1 and 3 lead anywhere here, and
                // other values do nothing; 0 and 3 open the certification screen with 0, while 1
                // passes the status through.
                switch (expertStatus){
                    case 0:
                        SubAnsZuanjiaActivity.launch(SubAnsExpertActivity.this, 0);
                        AnalyticsTracker.getInstance().onEvent("问答","立即认证",UserInfoManager.INS().getUserId()+"");
                        break;
                    case 1:
                        AnalyticsTracker.getInstance().onEvent("问答","审核中",UserInfoManager.INS().getUserId()+"");
                        SubAnsZuanjiaActivity.launch(SubAnsExpertActivity.this, expertStatus);
                        break;
                    case 3:
                        //认证失败
                        AnalyticsTracker.getInstance().onEvent("问答","认证失败",UserInfoManager.INS().getUserId()+"");
                        SubAnsZuanjiaActivity.launch(SubAnsExpertActivity.this, 0);
                        break;
                }
            }
        });
    }


    /**
     * 加载专家列表数据
     */
    private void loadExperts() {
        QuestionApi.expertList(offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                loadingLayout.setViewState(0);
                finishRefresh();
                QuesSearchUserList response = (QuesSearchUserList) o;
                if (response.data != null) {
                    if (response.data.infos != null) {
                        // Example: after a refresh offset is empty, so the old rows are dropped
                        // and the first page replaces them; on a later page offset holds the
                        // server's cursor and the new rows are appended.
                        if (offset.equals("")) {
                            expertList.clear();
                        }
                        expertList.addAll(response.data.infos);
                        adapter.notifyDataSetChanged();
                    }
                    // Stored even when infos is null, so the next load continues from the server's
                    // cursor.
                    offset = response.data.offset;
                    // Once has_more is false, load-more stays off until a refresh turns it back
                    // on.
                    if (!response.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
                // The empty state needs both sources to be empty; when experts are present, the
                // header row container is made visible.
                if (expertList.size() == 0&&!horizontalScroll.isHaveData()) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.drawable.anim_loading_nodata);

                }else if(expertList.size()!=0){
                    horizontalContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the rows already shown are kept, and the refresh and load indicators
                // are still stopped.
                if (expertList.size() == 0&&!horizontalScroll.isHaveData()) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.drawable.anim_loading_nodata);
                }else if(expertList.size()!=0){
                    horizontalContainer.setVisibility(View.VISIBLE);
                }
                finishRefresh();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadMyInfo() {
        // Logged-out users see the tip so that a tap can send them to login; expertStatus keeps
        // its previous value.
        if(!SpUtils.isLoggedIn()){
            expertTip.setVisibility(View.VISIBLE);
            return;
        }
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                QuesMyInfo response = (QuesMyInfo) o;
                if (response.getData() != null){
                    int expertReviewStatus = response.getData().expert_review_status;
                    // Review status 2 hides the tip; any other value is stored for the click
                    // handler.
                    if(expertReviewStatus!=2){
                        expertStatus = expertReviewStatus;
                        expertTip.setVisibility(View.VISIBLE);
                    }else{
                        expertTip.setVisibility(View.GONE);
                    }
                }else{
                    expertTip.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(VolleyError error) {
                expertTip.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 加载水平列表数据
     */
    private void loadHorizontalList(){
        // Passes an empty offset, so only the first set of recommended experts is requested, with
        // no paging.
        QuestionApi.recommendExpertList("",new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                loadingLayout.setViewState(0);
                finishRefresh();
                QuesSearchUserList response = (QuesSearchUserList) o;
                if (response.data != null) {
                    // The row is rebuilt only when the response has entries, and an empty list
                    // hides it instead.
                    if (response.data.infos!=null&&response.data.infos.size()>0) {
                        horizontalScroll.clearView();
                        ArrayList<SubAnsHorizontalData> datas = new ArrayList<>();
                        for (int i = 0; i < response.data.infos.size(); i++) {
                            QuesSearchUserList.DataBean.InfosBean info = response.data.infos.get(i);
                                datas.add(new SubAnsHorizontalData(info.name,info.avatar,false,info.id));
                        }
                        horizontalScroll.setData(datas);
                        horizontalScroll.setVisibility(View.VISIBLE);
                    }else{
                        horizontalScroll.setVisibility(View.GONE);
                    }
                }

                // Also checked here because the two requests can finish in either order, and
                // whichever completes last decides the empty state.
                if(expertList.size()==0&&!horizontalScroll.isHaveData()){
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.drawable.anim_loading_nodata);
                }
            }

            @Override
            public void onError(VolleyError error) {
                finishRefresh();
                if (expertList.size() == 0&&!horizontalScroll.isHaveData()) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据",R.drawable.anim_loading_nodata);
                }
            }
        });

    }

    /**
     * Stops both the pull indicator and the load-more indicator, since either gesture may have
     * started the request.
     */
    private void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        expertList = new ArrayList<>();
        adapter = new AskUserAdapter(expertList, this);
        // Added before setAdapter, which older Android versions require for header views.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // loadMyInfo is left to onResume, which also runs when the screen is first shown.
        loadExperts();
        loadHorizontalList();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.btn_ques_expert_back);
        expertTip = findViewById(R.id.ques_expert_tip);
        listView = findViewById(R.id.lv_ques_expert);
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.rl_ques_expert_refresh_layout);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // Inflated without a parent because the ListView hosts it as a header; its children are
        // looked up from this view, not from the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_expert_list, null);
        searchExpertButton = headerView.findViewById(R.id.rl_search);
        horizontalScroll = headerView.findViewById(R.id.hori_scroll);
        horizontalContainer = headerView.findViewById(R.id.hori_scroll_container);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the review status each time the screen returns, so changes made on the
        // certification or login screens show up.
        loadMyInfo();
    }

    /**
     * Static launcher for callers that only hold a Context.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, SubAnsExpertActivity.class));
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
