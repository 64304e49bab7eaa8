/*
 * Shows a list of users to invite to answer a question, in one of two modes picked from the
 * launching Intent. With a question id and the choose flag, it shows a non-selectable list from
 * QuestionApi.inviteList with no header and no confirm button. Otherwise it shows a selectable,
 * paged list from QuestionApi.expertList with a header row that opens a search screen. userList,
 * offset and adapter are shared by the fetch callbacks, the refresh listeners and the confirm
 * path. The adapter reports selection changes back to the confirm label. Confirm either hands the
 * selection back to the caller or posts invitations for the question.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.SubAnsInfoBean;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.adapter.InviteUserAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.lanlenix.utils.ToastUtils;

public class SubAnsExpertInvitationActivity extends BaseActivity {

    // 返回按钮
    public ImageView backButton;
    // 确定按钮
    public TextView confirmButton;
    // 数据列表
    public ListView listView;
    // 加载布局
    public SimpleLoadingLayout loadingLayout;
    // 邀请布局
    public RelativeLayout inviteLayout;
    // 列表头部
    public View headerView;
    // 刷新布局
    public RefreshLoadLayout refreshLayout;

    // 页面适配器
    public InviteUserAdapter adapter;
    // 数据集合
    public List<QuesSearchUserList.DataBean.InfosBean> userList;
    // 偏移量
    public String offset = "";
    // 问题ID
    public int questionId = -1;
    // 是否是已选择
    public boolean choose = false;

    /**
     * The layout must be set before initView looks up its views, or findViewById returns null.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_expert_invitation);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the confirm label in step with the selection, for example 3 selected gives
        // "确定(3)". The count is written first and then replaced by the bare label when it is 0.
        adapter.setCountListener(new InviteUserAdapter.CountListener() {
            @Override
            public void onCountChanged(int count) {
                confirmButton.setText("确定(" + count + ")");
                if (count == 0) {
                    confirmButton.setText("确定");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a question id, the selection goes back to the caller under "list" with
                // result code 1. With one, the selected users are invited on the server instead.
                if (questionId == -1) {
                    ArrayList<SubAnsInfoBean> list = adapter.getSelected();
                    Intent intent = new Intent();
                    intent.putExtra("list", list);
                    setResult(1, intent);
                    finish();
                } else {
                    sendInvitations(questionId);
                }

            }
        });

        // Opens the search screen with request code 100, passing the current selection. Its answer
        // arrives in onActivityResult.
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuesSearchExpertInvitationActivity.startActivity(SubAnsExpertInvitationActivity.this, 100, adapter.getSelected());
            }
        });

        // Load-more is wired only in search mode, because inviteList is called without an offset
        // and so has no paging to continue.
        if (!(questionId != -1 && choose)) {
            refreshLayout.setOnLoadListener(() -> {
                fetchSearchUsers();
            });
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset to "" makes the next successful fetch clear userList before
                // adding rows. Loading is re-enabled here because an earlier has_more of false may
                // have turned it off.
                offset = "";
                refreshLayout.setLoadEnable(true);
                if (questionId != -1 && choose) {
                    fetchQuestionUsers();
                } else {
                    fetchSearchUsers();
                }
            }
        });
    }

    /**
     * 获取搜索人员数据
     */
    public final void fetchSearchUsers() {
        // Fetches one page of users, starting after offset. An empty offset means the first page.
        loadingLayout.setViewState(0);
        QuestionApi.expertList(offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                QuesSearchUserList response = (QuesSearchUserList) result;
                if (response.data != null) {
                    if (response.data.infos != null) {
                        // An empty offset marks a first page, so the rows replace the list;
                        // otherwise they are appended. Example: a refresh sets "", 20 rows arrive
                        // with offset "a", and a later load-more sends "a" and appends its rows
                        // after those 20.
                        if (offset.equals("")) {
                            userList.clear();
                        }
                        userList.addAll(response.data.infos);
                        adapter.notifyDataSetChanged();
                    }
                    // The server's offset is kept even when infos is null, so the next load-more
                    // continues from it.
                    offset = response.data.offset;
                    // When the server reports no more pages, load-more stays off until the next
                    // pull-to-refresh turns it back on.
                    if (!response.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
                // The empty message appears only when nothing has been gathered across all pages,
                // not merely when this page was empty.
                if (userList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request keeps rows that are already shown and falls back to the empty
                // message only when there are none.
                if (userList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
                finishRefresh();
            }
        });
    }

    /**
     * 获取问题人员数据
     */
    public final void fetchQuestionUsers() {
        // The question id is sent without an offset, yet offset still decides clear versus append.
        // A refresh, which sets "", therefore replaces the rows.
        loadingLayout.setViewState(0);
        QuestionApi.inviteList(questionId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh();
                QuesSearchUserList response = (QuesSearchUserList) result;
                if (response.data != null) {
                    if (response.data.infos != null) {
                        if (offset.equals("")) {
                            userList.clear();
                        }
                        userList.addAll(response.data.infos);
                        adapter.notifyDataSetChanged();
                    }
                    offset = response.data.offset;
                    if (!response.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                    }
                }
                if (userList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (userList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyText("暂无数据", R.mipmap.find_on_choice);
                }
                finishRefresh();
            }
        });
    }

    /**
     * 完成刷新
     */
    public final void finishRefresh() {
        // Both indicators are stopped because either a pull-to-refresh or a load-more may have
        // started the request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    // 发送邀请
    public final void sendInvitations(int id) {
        // When not logged in, it returns without a message and the screen stays open.
        if (!SpUtils.isLoggedIn()) {
            return;
        }
        ArrayList<SubAnsInfoBean> list = adapter.getSelected();
        // Joins the selected ids with commas, with none after the last: ids 5, 8, 9 give "5,8,9".
        // An empty selection sends "".
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                ids += list.get(i).id + ",";
            } else {
                ids += list.get(i).id;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("question_id", id + "");
        params.put("users", ids);
        QuestionApi.inviteToAnswer(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseEntity response = (BaseEntity) result;
                // Code 0 returns the selection under "list". Any other code shows the server's msg
                // and returns an Intent with no list. All three outcomes finish with result code
                // 1.
                if (response.code == 0) {
                    ToastUtils.show(SubAnsExpertInvitationActivity.this, "邀请成功");
                    ArrayList<SubAnsInfoBean> list = adapter.getSelected();
                    Intent intent = new Intent();
                    intent.putExtra("list", list);
                    setResult(1, intent);
                    finish();
                } else {
                    ToastUtils.show(SubAnsExpertInvitationActivity.this, response.msg);
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(SubAnsExpertInvitationActivity.this, "邀请失败");
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        });
    }


    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        // The adapter is given this same list, so the fetch callbacks change userList and then
        // only need notifyDataSetChanged. initListeners relies on adapter, which is created here.
        userList = new ArrayList<>();
        adapter = new InviteUserAdapter(userList, this);
        // -1 marks the absence of a question id, which every mode check in this class tests
        // against.
        questionId = getIntent().getIntExtra("question_id", -1);
        choose = getIntent().getBooleanExtra("choose", false);
        ArrayList<SubAnsInfoBean> list = (ArrayList<SubAnsInfoBean>) getIntent().getSerializableExtra("list");
        if (questionId != -1) {
            if (choose) {
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            // With no question id, a selection passed in by startWithList is restored in the
            // adapter, and the label shows its size.
            if (list != null) {
                confirmButton.setText("确定(" + list.size() + ")");
                if (list.size() == 0) {
                    confirmButton.setText("确定");
                }
                adapter.addSelected(list);
            }
        }

        // Question-plus-choose mode disables selection and skips the header, so neither the search
        // row nor load-more is available there.
        if (questionId != -1 && choose) {
            adapter.setSelectable(false);
            fetchQuestionUsers();
        } else {
            // The header is added before setAdapter below, so it appears as the first row in
            // search mode.
            listView.addHeaderView(headerView);
            fetchSearchUsers();
        }

        listView.setAdapter(adapter);
    }

    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_base_title_back);
        confirmButton = findViewById(R.id.tv_expert_invitation_confirm);
        listView = findViewById(R.id.lv_expert_invitation);
        loadingLayout = findViewById(R.id.sll_expert_invitation);
        refreshLayout = findViewById(R.id.srl_expert_invitation);
        // The refresh layout is told which child scrolls, and load-more starts enabled until a
        // response says there is nothing more.
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // The header is inflated with no parent. Its search row is found inside it instead of in
        // the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.listview_item_white_space, null);
        inviteLayout = headerView.findViewById(R.id.rl_item_expert_find);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's answer, request code 100 with data, is handled. Its list
        // replaces the adapter's selection, and the label is updated by the same rule as the count
        // listener.
        if (requestCode == 100 && data != null) {
            ArrayList<SubAnsInfoBean> list = (ArrayList<SubAnsInfoBean>) data.getSerializableExtra("list");
            confirmButton.setText("确定(" + list.size() + ")");
            if (list.size() == 0) {
                confirmButton.setText("确定");
            }
            adapter.replaceSelected(list);
        }
    }

    //邀请页面，可以传入问题id，不传则不邀请
    public static void startForQuestion(BaseActivity activity, int requestCode, int questionId, boolean choose) {
        Intent intent = new Intent(activity, SubAnsExpertInvitationActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("choose", choose);
        activity.startActivityForResult(intent, requestCode);
    }


    //邀请页面，可以传入列表数据，不传可以直接开启，传就是在该页面恢复原始选择状态
    public static void startWithList(BaseActivity activity, int requestCode, ArrayList<SubAnsInfoBean> list) {
        Intent intent = new Intent(activity, SubAnsExpertInvitationActivity.class);
        intent.putExtra("list", list);
        activity.startActivityForResult(intent, requestCode);
    }
}
